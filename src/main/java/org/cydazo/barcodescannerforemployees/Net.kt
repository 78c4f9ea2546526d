/*
 * Wraps calls to one HTTPS server in callback-style methods. Each method starts its own coroutine
 * on Dispatchers.IO, builds a fresh OkHttpClient, runs the request blocking on that worker thread
 * and passes the result to the callback. The fields server, token and language are read each time
 * a request is built, so changing them affects only later calls. Callbacks run on background
 * threads. The launched jobs are not returned, so callers cannot cancel or await them. createGroup
 * chains into changeGroupPassword, which resolves the group id by name through getGroupId.
 */
package org.cydazo.barcodescannerforemployees

import android.content.Context
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.cydazo.barcodescannerforemployees.dataclasses.AbstractProduct
import org.cydazo.barcodescannerforemployees.dataclasses.Category
import org.cydazo.barcodescannerforemployees.dataclasses.Product

class Net(
) {
    var server = "server.example"
    /**
     * Sent as "Bearer $token" in the Authorization header of every request built in this class
     * except the status check.
     */
    var token = ""
    /**
     * Sent verbatim as the accept-language header on the same requests that carry the token.
     */
    var language = "en-US"
    /**
     * The callback gets true only if the device reports connectivity and GET /status returns
     * exactly 200. Any other code, for example 204 or 503, or any exception while connecting gives
     * false.
     */
    fun serverIsAvailable(context: Context, callback: (status: Boolean) -> Unit) {
        var isOnline = false
        // With no connection the callback runs at once on the caller's thread and no request is
        // sent; otherwise it runs later on an IO worker thread.
        if (!isInternetConnectionAvailable(context)) {
            callback(isOnline)
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            val client = OkHttpClient()
            val request = Request.Builder()
                .url("https://$server/status")
                .get()
                .build()
            try {
                // use closes the response after the code is read, because the body is never
                // consumed.
                isOnline = client.newCall(request).execute().use { it.code == 200 }
            } catch (_: Exception) {
            }
            // This line is also reached after a caught exception, so each path calls the callback
            // exactly once.
            callback(isOnline)
        }
    }

    /**
     * Only moves the work onto an IO coroutine and passes the callback unchanged to
     * sendRequestProductFromOnlineDB; most wrappers below follow the same pattern.
     */
    fun requestProductFromOnlineDB(barcode: String, callback: (response: Response) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // Inside launch, plain `this` is the coroutine scope; the extension runs on the outer
            // Net.
            sendRequestProductFromOnlineDB(barcode, callback)
        }
    }

    fun registerAccount(
        username: String,
        password: String,
        callback: (response: Response) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            sendRegisterAccount(username, password, callback)
        }
    }

    fun login(username: String, password: String, callback: (response: Response) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            sendLogin(username, password, callback)
        }
    }

    /**
     * The helper receives the image file first, then the group id, then the product; keep this
     * order if either signature changes.
     */
    fun uploadAbstractProduct(
        groupId: Int,
        abstractProduct: AbstractProduct,
        imageFile: File,
        callback: (response: Response) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            sendUploadAbstractProduct(imageFile, groupId, abstractProduct, callback)
        }
    }

    fun changeUsername(newUsername: String, callback: (response: Response) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            sendChangeUsername(newUsername, callback)
        }
    }

    fun changePassword(newPassword: String, callback: (response: Response) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            sendChangePassword(newPassword, callback)
        }
    }

    /**
     * Makes a POST that creates the group. changeGroupPassword then sends a GET that resolves the
     * name to an id, and the resulting text goes to ChangeGroupPasswordAction.
     */
    fun createGroup(name: String, password: String, callback: (response: Response) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val client = OkHttpClient()
            // An empty form body is built because OkHttp's post requires a request body even when
            // all the data is in the URL path.
            val requestBody = FormBody.Builder().build()
            val request = Request.Builder()
                .url("https://$server/api/group/create/$name")
                .post(requestBody)
                .addHeader("Authorization", "Bearer $token")
                .addHeader("accept-language", language)
                .build()
            // The status of the creation call is not checked, so the password step runs whatever
            // it returned. The creation response, still unclosed, travels inside
            // CreateGroupCallback together with the caller's callback.
            val response = client.newCall(request).execute()
            // The group is created without a password; it is set afterwards
            changeGroupPassword(name, password, CreateGroupCallback(callback, response))
        }
    }

    fun joinGroup(id: Int, password: String, callback: (response: Response) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            sendJoinGroup(password, id, callback)
        }
    }

    fun changeGroupPassword(
        name: String,
        password: String,
        callback: (response: Response) -> Unit
    ) {
        // This coroutine ends once getGroupId has launched its own. The ObjectRef starts with a
        // null element and gives ChangeGroupPasswordAction a mutable slot for a Response.
        CoroutineScope(Dispatchers.IO).launch {
            // The group id is looked up by name before the password is changed
            getGroupId(name, ChangeGroupPasswordAction(password, this@Net, Ref.ObjectRef<Response?>(), callback))
        }
    }


    /**
     * The callback receives the raw body text as the id, with no parsing and no look at the status
     * code, so callers must validate what they get.
     */
    fun getGroupId(name: String, callback: (id: String) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val client = OkHttpClient()
            val request = Request.Builder()
                .url("https://$server/api/group/byName/$name")
                .get()
                .addHeader("Authorization", "Bearer $token")
                .addHeader("accept-language", language)
                .build()
            val response = client.newCall(request).execute()
            // string() reads the whole body and closes it. If the body is null, !! throws and ends
            // the coroutine without calling the callback.
            callback(response.body!!.string())
        }
    }

    /**
     * Mirrors getGroupId: the id goes in the path and the raw body text is passed back as the
     * name.
     */
    fun getGroupName(id: Int, callback: (name: String) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val client = OkHttpClient()
            val request = Request.Builder()
                .url("https://$server/api/group/byId/$id")
                .get()
                .addHeader("Authorization", "Bearer $token")
                .addHeader("accept-language", language)
                .build()
            val response = client.newCall(request).execute()
            callback(response.body!!.string())
        }
    }

    /**
     * This method and the later GET and DELETE wrappers hand over the Response unread, so the
     * callback must consume or close it to release the connection.
     */
    fun getUsersInGroup(groupId: Int, callback: (response: Response) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val client = OkHttpClient()
            val request = Request.Builder()
                .url("https://$server/api/group/getUsers/$groupId")
                .get()
                .addHeader("Authorization", "Bearer $token")
                .addHeader("accept-language", language)
                .build()
            val response = client.newCall(request).execute()
            callback(response)
        }
    }

    /**
     * No id is sent; the only user-specific input is the token header.
     */
    fun getMyGroups(callback: (response: Response) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val client = OkHttpClient()
            val request = Request.Builder()
                .url("https://$server/api/user/myGroups")
                .get()
                .addHeader("Authorization", "Bearer $token")
                .addHeader("accept-language", language)
                .build()
            val response = client.newCall(request).execute()
            callback(response)
        }
    }

    fun getUsernameById(userId: Int, callback: (response: Response) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val client = OkHttpClient()
            val request = Request.Builder()
                .url("https://$server/api/user/byId/$userId")
                .get()
                .addHeader("Authorization", "Bearer $token")
                .addHeader("accept-language", language)
                .build()
            val response = client.newCall(request).execute()
            callback(response)
        }
    }

    fun getGroupAdminId(groupId: Int, callback: (response: Response) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val client = OkHttpClient()
            val request = Request.Builder()
                .url("https://$server/api/group/adminId/$groupId")
                .get()
                .addHeader("Authorization", "Bearer $token")
                .addHeader("accept-language", language)
                .build()
            val response = client.newCall(request).execute()
            callback(response)
        }
    }

    /**
     * Uses the same argument reordering as uploadAbstractProduct when delegating.
     */
    fun updateAbstractProduct(
        groupId: Int,
        abstractProduct: AbstractProduct,
        imageFile: File,
        callback: (response: Response) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            sendUpdateAbstractProduct(imageFile, groupId, abstractProduct, callback)
        }
    }

    fun uploadCategory(groupId: Int, category: Category, callback: (response: Response) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // Unlike the send* helpers, uploadCategoryRequest takes this Net as an ordinary
            // argument, written this@Net, just before the callback.
            uploadCategoryRequest(category, groupId, this@Net, callback)
        }
    }

    fun updateCategory(groupId: Int, category: Category, callback: (response: Response) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            sendUpdateCategory(category, groupId, callback)
        }
    }

    fun uploadProduct(groupId: Int, product: Product, callback: (response: Response) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            uploadProductRequest(product, groupId, this@Net, callback)
        }
    }

    fun updateProduct(groupId: Int, product: Product, callback: (response: Response) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            sendUpdateProduct(product, groupId, callback)
        }
    }

    /**
     * A GET keyed only by group id; the response for that group is passed on unread.
     */
    fun synchronize(groupId: Int, callback: (response: Response) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val client = OkHttpClient()
            val request = Request.Builder()
                .url("https://$server/api/user/synchronize/$groupId")
                .get()
                .addHeader("Authorization", "Bearer $token")
                .addHeader("accept-language", language)
                .build()
            val response = client.newCall(request).execute()
            callback(response)
        }
    }

    /**
     * The callback takes no arguments, so it carries no sign of whether the download succeeded.
     */
    fun downloadImage(url: String, file: File, callback: () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            sendDownloadImage(url, file, callback)
        }
    }

    /**
     * All three delete methods address an item by group id plus localId in the path and differ
     * only in the resource segment: category, abstractproduct or product.
     */
    fun deleteCategory(groupId: Int, localId: Int, callback: (response: Response) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val client = OkHttpClient()
            val request = Request.Builder()
                .url("https://$server/api/category/$groupId/$localId")
                .delete()
                .addHeader("Authorization", "Bearer $token")
                .addHeader("accept-language", language)
                .build()
            val response = client.newCall(request).execute()
            callback(response)
        }
    }

    fun deleteAbstractProduct(groupId: Int, localId: Int, callback: (response: Response) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val client = OkHttpClient()
            val request = Request.Builder()
                .url("https://$server/api/abstractproduct/$groupId/$localId")
                .delete()
                .addHeader("Authorization", "Bearer $token")
                .addHeader("accept-language", language)
                .build()
            val response = client.newCall(request).execute()
            callback(response)
        }

    }

    fun deleteProduct(groupId: Int, localId: Int, callback: (response: Response) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val client = OkHttpClient()
            val request = Request.Builder()
                .url("https://$server/api/product/$groupId/$localId")
                .delete()
                .addHeader("Authorization", "Bearer $token")
                .addHeader("accept-language", language)
                .build()
            val response = client.newCall(request).execute()
            callback(response)
        }

    }

    /**
     * The helper gets the new name first and the group id second.
     */
    fun renameGroup(groupId: Int, newName: String, callback: (response: Response) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            sendRenameGroup(newName, groupId, callback)
        }

    }

    fun transfer_ownership(groupId: Int, userId: Int, callback: (response: Response) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // userId is passed before groupId, the reverse of this method's parameter order.
            sendTransferOwnership(userId, groupId, callback)
        }

    }

    /**
     * Leaving is sent as a GET; the only inputs are the group id in the path and the token.
     */
    fun leaveGroup(groupId: Int, callback: (response: Response) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val client = OkHttpClient()
            val request = Request.Builder()
                .url("https://$server/api/group/leave/$groupId")
                .get()
                .addHeader("Authorization", "Bearer $token")
                .addHeader("accept-language", language)
                .build()
            val response = client.newCall(request).execute()
            callback(response)
        }
    }
}
