/*
 * Sends a group rename as a form POST to the server, authenticated with the Net receiver's bearer
 * token and language, and passes the raw response to the callback.
 */
package org.cydazo.barcodescannerforemployees

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

suspend fun Net.sendRenameGroup(newName: String, groupId: Int, callback: (Response) -> Unit) {
    val client = OkHttpClient()

    val body = FormBody.Builder()
        .add("name", newName)
        .build()

    val request = Request.Builder()
        .url("https://$server/api/group/rename/$groupId")
        .post(body)
        .addHeader("Authorization","Bearer $token")
        .addHeader("accept-language", language)
        .build()

    val response: Response = client.newCall(request).execute()

    callback(response)
}
