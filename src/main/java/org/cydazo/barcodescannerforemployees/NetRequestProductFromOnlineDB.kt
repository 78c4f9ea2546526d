/*
 * Looks up a barcode by POSTing it as a form field to a fixed external site rather than the
 * receiver's server, with no bearer token, and passes the raw response to the callback.
 */
package org.cydazo.barcodescannerforemployees

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

suspend fun Net.sendRequestProductFromOnlineDB(barcode: String, callback: (Response) -> Unit) {
    val client = OkHttpClient()

    val body = FormBody.Builder()
        .add("barcode", barcode)
        .build()

    val request = Request.Builder()
        .url("https://ean-online.ru/match.php")
        .post(body)
        .addHeader("referer","https://ean-online.ru")
        .addHeader("accept-language", language)
        .build()

    val response: Response = client.newCall(request).execute()

    callback(response)
}
