/*
 * Sends a category to the server's category-create endpoint as a form post, with the session
 * bearer token and language header, and passes the raw response to the callback.
 */
package org.cydazo.barcodescannerforemployees

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.cydazo.barcodescannerforemployees.dataclasses.Category

internal suspend fun uploadCategoryRequest(
    category: Category, groupId: Int, net: Net, callback: (response: Response) -> Unit
) {
    val client = OkHttpClient()

    val reqBody = FormBody.Builder()
        .add("localId", category.id.toString())
        .add("categoryName", category.name)
        .add("groupId", groupId.toString()).build()

    val request = Request.Builder()
        .url("https://${net.server}/api/category/create")
        .post(reqBody)
        .addHeader("Authorization", "Bearer ${net.token}")
        .addHeader("accept-language", net.language)
        .build()
    // execute blocks the calling thread and throws IOException on network failure, in which case
    // the callback never runs.
    val response: Response = client.newCall(request).execute()
    // The response is not closed here, so the callback owns it.
    callback(response)
}
