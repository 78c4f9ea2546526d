/*
 * Creates a new account by posting the username and password as form data to the register
 * endpoint. The server's response is handed to the callback unchanged.
 */
package org.cydazo.barcodescannerforemployees

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

internal suspend fun Net.sendRegisterAccount(
    username: String,
    password: String,
    callback: (Response) -> Unit
) {
    val client = OkHttpClient()
    val requestBody: RequestBody = FormBody.Builder()
        .add("username", username)
        .add("password", password)
        .build()
    // No bearer token is attached, so this request works whatever token the Net holds.
    val request =
        Request.Builder().url("https://$server/api/user/register").post(requestBody)
            .addHeader("content-type", "application/x-www-form-urlencoded")
            .addHeader("accept-language", language).build()
    val response: Response = client.newCall(request).execute()
    callback(response)
}
