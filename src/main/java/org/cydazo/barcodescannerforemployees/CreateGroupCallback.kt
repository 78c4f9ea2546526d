/*
 * Wraps a callback so that it receives the stored response, whatever response it is invoked with.
 */
package org.cydazo.barcodescannerforemployees

import okhttp3.Response

internal class CreateGroupCallback(private val callback: (Response) -> Unit, private val response: Response) :
    (Response) -> Unit {
    override fun invoke(responseFromPassword: Response) {
        callback(this.response)
    }
}
