/*
 * Downloads the resource at the given URL into a file, using the bearer token and language
 * headers. The callback runs once the bytes have been copied.
 */
package org.cydazo.barcodescannerforemployees

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

@Throws(IOException::class)
internal suspend fun Net.sendDownloadImage(url: String, file: File, callback: () -> Unit) {
    // The ten-minute read timeout applies to each socket read, not to the whole download.
    val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.MINUTES)
        .build()
    val request = Request.Builder().url(url).addHeader( "Authorization", 
    "Bearer $token").addHeader("accept-language", language).build()
    val response = client.newCall(request).execute()
    // On a non-success status the response is closed and an IOException is thrown, so the callback
    // is not called.
    if (!response.isSuccessful) response.use { throw IOException("Unexpected code $response") }
    val fileOutput = FileOutputStream(file)
    val bytesIn = response.body?.byteStream()
    bytesIn?.use {
        fileOutput.use {
            bytesIn.copyTo(fileOutput)
        }
    }
    callback()
}
