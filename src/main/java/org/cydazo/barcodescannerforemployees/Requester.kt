package org.cydazo.barcodescannerforemployees

import android.content.Context
import android.widget.Toast

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley

public class Requester(public var siteName: String, public var endpoint: String) {
    public var response: String = ""

    /**
     * Sends the barcode as a POST form field to siteName/endpoint. The answer arrives
     * asynchronously, so response is not yet set when this returns. The queue is stopped once the
     * answer or the failure has come, so its threads end.
     */
    public fun request(context: Context, barcode: String): Unit {
        val url = "$siteName/$endpoint"
        val queue = Volley.newRequestQueue(context)
        // An empty body is stored as "Not found 404". A failure shows a toast and leaves response
        // unchanged.
        val postRequest = object : StringRequest(
            Request.Method.POST, url,
            Response.Listener<String> { response ->
                this@Requester.response = if (response == "") "Not found 404" else response
                queue.stop()
            },
            Response.ErrorListener { error ->
                Toast.makeText(context, "Cannot make request", Toast.LENGTH_LONG).show()
                queue.stop()
            }
        ) {
            override fun getHeaders(): MutableMap<String, String> {
                // The referer is siteName with a trailing slash.
                val headers = mapOf("referer" to "$siteName/")
                return headers as MutableMap<String, String>
            }

            override fun getParams(): MutableMap<String, String> {
                val params = mutableMapOf("barcode" to barcode)
                return params
            }
        }
        queue.add(postRequest)
    }
}
