/*
 * Asks the server to change the signed-in user's password, sending it as form data with bearer
 * token and language headers. The server's response is then passed to the callback.
 */
package org.cydazo.barcodescannerforemployees

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

internal suspend fun Net.sendChangePassword(newPassword: String, callback: (Response) -> Unit) {
    val client = OkHttpClient()
    val requestBody: RequestBody = FormBody.Builder()
        .add("password", newPassword)
        .build()
    val request =
        Request.Builder().url("https://$server/api/user/changePassword").post(requestBody)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("accept-language", language).build()
    // The call runs synchronously, so the callback runs only after the server has answered.
    val response: Response = client.newCall(request).execute()
    callback(response)
}
