/*
 * Sends one product to the server's product-create endpoint as a form post. It carries the
 * product's group, abstract product id, amount and both dates, plus the session bearer token and
 * language header, then hands the raw response to the callback.
 */
package org.cydazo.barcodescannerforemployees

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.cydazo.barcodescannerforemployees.dataclasses.Product

internal suspend fun uploadProductRequest(
    product: Product, groupId: Int, net: Net, callback: (response: Response) -> Unit
) {
    val client = OkHttpClient()

    val reqBody = FormBody.Builder()
        .add("localId", product.id.toString())
        .add("groupId", groupId.toString())
        .add("abstract_product_id", product.abstractProductId.toString())
        .add("amount", product.amount.toString())
        .add("date_of_production", product.dateOfProduction.toString())
        .add("expiry_date", product.dateOfExpiry.toString()).build()

    val request = Request.Builder().url("https://${net.server}/api/product/create").post(reqBody)
        .addHeader("Authorization", "Bearer ${net.token}")
        .addHeader("accept-language", net.language)
        .build()
    // execute blocks the calling thread despite suspend, and an IOException skips the callback.
    val response: Response = client.newCall(request).execute()
    // The callback receives an unclosed response and owns it.
    callback(response)
}
