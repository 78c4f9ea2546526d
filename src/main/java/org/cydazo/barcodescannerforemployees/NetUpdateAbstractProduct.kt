/*
 * Updates an existing abstract product on the server by sending its image file and fields as one
 * multipart POST with the Net receiver's bearer token and language headers, then passes the raw
 * response to the callback. The part layout is the same as in the create request; only the
 * endpoint differs.
 */
package org.cydazo.barcodescannerforemployees

import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import org.cydazo.barcodescannerforemployees.dataclasses.AbstractProduct

suspend fun Net.sendUpdateAbstractProduct(imageFile: File, groupId: Int, abstractProduct: AbstractProduct,
    callback: (Response) -> Unit) {
    val client = OkHttpClient()

    val body = MultipartBody.Builder().setType("multipart/form-data".toMediaType())
        .addFormDataPart("file", imageFile.name,
            imageFile.asRequestBody("image/png".toMediaTypeOrNull()))
        .addFormDataPart("groupId", groupId.toString())
        .addFormDataPart("localId", abstractProduct.id.toString())
        .addFormDataPart("barcode", abstractProduct.barcode)
        .addFormDataPart("name", abstractProduct.name)
        .addFormDataPart("net_weight", abstractProduct.netWeight.toString())
        .addFormDataPart("category", abstractProduct.category.toString())
        .addFormDataPart("unit", abstractProduct.unit.toString())
        .build()
    val request = Request.Builder()
        .url("https://$server/api/abstractproduct/update")
        .post(body)
        .addHeader("Authorization","Bearer $token")
        .addHeader("accept-language", language)
        .build()

    val response: Response = client.newCall(request).execute()
    callback(response)
}
