/*
 * Pushes a product's fields to the product update endpoint as a form POST, authenticated with the
 * receiver's bearer token, and passes the raw response to the callback.
 */
package org.cydazo.barcodescannerforemployees

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.cydazo.barcodescannerforemployees.dataclasses.Product

suspend fun Net.sendUpdateProduct(product: Product, groupId: Int,
    callback: (Response) -> Unit) {
    val client = OkHttpClient()

    val body = FormBody.Builder()
        .add("localId", product.id.toString())
        .add("groupId", groupId.toString())
        .add("abstract_product_id", product.abstractProductId.toString())
        .add("amount", product.amount.toString())
        .add("date_of_production", product.dateOfProduction.toString())
        .add("expiry_date", product.dateOfExpiry.toString())
        .build()

    val request = Request.Builder()
        .url("https://$server/api/product/update")
        .post(body)
        .addHeader("Authorization", "Bearer $token")
        .addHeader("accept-language", language)
        .build()

    val response: Response = client.newCall(request).execute()

    callback(response)
}
