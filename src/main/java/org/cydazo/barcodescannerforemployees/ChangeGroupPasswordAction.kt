/*
 * Sends a new password for one group to the server as a form POST, with the bearer token and
 * language taken from the passed Net. The response is stored in the shared reference and then
 * handed to the callback.
 */
package org.cydazo.barcodescannerforemployees

import kotlin.jvm.internal.Ref
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

internal class ChangeGroupPasswordAction(
    private val password: String,
    private val net: Net,
    private val response: Ref.ObjectRef<Response?>,
    private val callback: (Response) -> Unit
    ) : (String) -> Unit {
    override fun invoke(groupId: String) {
        val client = OkHttpClient()
        val requestBody = FormBody.Builder()
            .add("password", password)
            .build()
        val request =
            Request.Builder().url("https://${net.server}/api/group/password/$groupId").post(requestBody)
                .addHeader("Authorization", "Bearer ${net.token}")
                .addHeader("accept-language", net.language).build()
        // The reference is set before the callback runs, so code that reads it during or after the
        // callback finds this response.
        response.element = client.newCall(request).execute()
        callback(response.element!!)
    }
}
