/*
 * Sends a category's local id and name, plus the group id, as a form POST to the category update
 * endpoint with the receiver's token and language headers, and hands the raw response to the
 * callback.
 */
package org.cydazo.barcodescannerforemployees

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.cydazo.barcodescannerforemployees.dataclasses.Category

suspend fun Net.sendUpdateCategory(category: Category, groupId: Int, callback: (Response) -> Unit) {
    val client = OkHttpClient()

    val body = FormBody.Builder()
        .add("localId", category.id.toString())
        .add("categoryName", category.name)
        .add("groupId", groupId.toString())
        .build()

    val request = Request.Builder()
        .url("https://$server/api/category/update")
        .post(body)
        .addHeader("Authorization", "Bearer $token")
        .addHeader("accept-language", language)
        .build()

    val response: Response = client.newCall(request).execute()

    callback(response)
}
