/*
 * Asks the server to hand ownership of a group to another user: a form POST with the target user
 * id in the body and the group id in the path, carrying the receiver's token and language headers.
 */
package org.cydazo.barcodescannerforemployees

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

suspend fun Net.sendTransferOwnership(userId: Int, groupId: Int, callback: (Response) -> Unit) {
    val client = OkHttpClient()

    val body = FormBody.Builder()
        .add("userId", userId.toString())
        .build()

    val request = Request.Builder()
        .url("https://$server/api/group/transferOwnership/$groupId")
        .post(body)
        .addHeader("Authorization","Bearer $token")
        .addHeader("accept-language", language)
        .build()

    val response: Response = client.newCall(request).execute()

    callback(response)
}
