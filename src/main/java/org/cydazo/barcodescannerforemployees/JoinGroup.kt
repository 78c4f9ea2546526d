/*
 * Asks the server to add the signed-in user to the group with this id. The group password goes as
 * form data, with bearer token and language headers, and the response is passed to the callback.
 */
package org.cydazo.barcodescannerforemployees

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

internal suspend fun Net.sendJoinGroup(password: String, id: Int, callback: (Response) -> Unit) {
    val client = OkHttpClient()
    val requestBody: RequestBody = FormBody.Builder()
        .add("password", password)
        .build()
    val request =
        Request.Builder().url("https://$server/api/group/join/$id").post(requestBody)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("accept-language", language).build()
    val response: Response = client.newCall(request).execute()
    callback(response)
}
