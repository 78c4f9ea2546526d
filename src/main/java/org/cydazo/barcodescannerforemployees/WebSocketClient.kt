/*
 * Keeps one WebSocket connection to a server open and applies the create, update and delete
 * messages it pushes to the local database of the group each message names, then refreshes the
 * main screen. connect builds the client, and on opening sends the token and group as JSON and
 * starts a keepalive thread; onMessage parses every message and dispatches on its action and item.
 * Abstract products are stored only after their image has been downloaded into the app's pictures
 * directory. When the server starts closing, connect runs again unless close() has set the closed
 * flag.
 */
package org.cydazo.barcodescannerforemployees

import android.content.Context
import android.util.Log
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.cydazo.barcodescannerforemployees.activities.MainActivity
import org.cydazo.barcodescannerforemployees.database.AbstractProductDAO
import org.cydazo.barcodescannerforemployees.database.CategoryDAO
import org.cydazo.barcodescannerforemployees.database.DBStorageController
import org.cydazo.barcodescannerforemployees.database.ProductDAO
import org.cydazo.barcodescannerforemployees.dataclasses.AbstractProduct
import org.cydazo.barcodescannerforemployees.dataclasses.Category
import org.cydazo.barcodescannerforemployees.dataclasses.Product
import org.json.JSONObject

/**
 * The message handlers cast context to MainActivity, so any other Context makes them throw after
 * the database change has been made.
 */
class WebSocketClient(val context: Context, private val server: String) {
    private lateinit var webSocket: WebSocket
    private var token: String? = null
    private var currentGroup: String? = null
    // Set by close(), so the peer's close reply does not open a new connection.
    @Volatile private var closed = false
    /**
     * Every call builds a new OkHttpClient and socket; onClosing calls it again with the same
     * arguments.
     */
    fun connect(token: String, currentGroup: String) {
        this.token = token
        this.currentGroup = currentGroup
        val client = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(10, TimeUnit.SECONDS)
            .callTimeout(1, TimeUnit.MINUTES)
            .build()
        val request = Request.Builder().url("wss://$server").build()
        val listener = object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                // Replaces the stored socket with the one that actually opened, so sendMessage and
                // close reach it.
                this@WebSocketClient.webSocket = webSocket
                // The first message on every connection carries the token and group; the keepalive
                // starts only after it has been queued.
                val message = "{\"token\":\"$token\",\"currentGroup\":\"$currentGroup\"}"
                sendMessage(message)
                keepAlive()
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                // JSONObject.get throws if any of the four keys is missing, and the casts throw if
                // a value has another type; an unknown action or item matches no branch and
                // changes nothing.
                val json = JSONObject(text)
                val item: String = json.get("item") as String
                val data: JSONObject = json.get("data") as JSONObject
                val action: String = json.get("action") as String
                val groupId: String = json.get("groupId") as String
                // Storage is opened for the message's own groupId, not for currentGroup.
                val dbStorageController = DBStorageController(context, groupId)
                val abstractProductDAO = AbstractProductDAO(dbStorageController)
                val productDAO = ProductDAO(dbStorageController)
                val categoryDAO = CategoryDAO(dbStorageController)
                when (action) {
                    "create" -> when (item) {
                        "abstractproduct" -> {
                            val ap = AbstractProduct.CREATOR.createFromJSON(data)
                            val net = Net()
                            net.server = server
                            net.token = token
                            val imagesDirectory = File(context.filesDir, "pictures")
                            imagesDirectory.mkdirs()
                            // A null from imageFileIn returns from onMessage, so the product is
                            // neither downloaded nor stored.
                            val image = imageFileIn(imagesDirectory, data.get("image_filename")) ?: return
                            // The record is added inside the download callback, so it appears only
                            // once the image file exists.
                            net.downloadImage("https://${net.server}/api/abstractproduct/getImage/$groupId/${data.get("local_id")}", image) {
                                abstractProductDAO.addAbstractProduct(ap)
                                (context as MainActivity).updateAll()
                            }
                        }
                        "category" -> {
                            val c = Category.CREATOR.createFromJSON(data)
                            categoryDAO.addCategory(c)
                            (context as MainActivity).updateAll()
                        }
                        "product" -> {
                            val p = Product.CREATOR.createFromJSON(data)
                            productDAO.insertNewProduct(p)
                            (context as MainActivity).updateAll()
                        }
                    }
                    "update" -> when (item) {
                        "abstractproduct" -> {
                            val ap = AbstractProduct.CREATOR.createFromJSON(data)
                            val net = Net()
                            net.server = server
                            net.token = token
                            val imagesDirectory = File(context.filesDir, "pictures")
                            imagesDirectory.mkdirs()
                            val image = imageFileIn(imagesDirectory, data.get("image_filename")) ?: return
                            // As with create, the update is written only after the new image has
                            // been downloaded over the old file of the same name.
                            net.downloadImage("https://${net.server}/api/abstractproduct/getImage/$groupId/${data.get("local_id")}", image) {
                                abstractProductDAO.updateAbstractProduct(ap)
                                (context as MainActivity).updateAll()
                            }
                        }
                        "category" -> {
                            val c = Category.CREATOR.createFromJSON(data)
                            categoryDAO.updateCategory(c)
                            (context as MainActivity).updateAll()
                        }
                        "product" -> {
                            val p = Product.CREATOR.createFromJSON(data)
                            productDAO.updateProduct(p)
                            (context as MainActivity).updateAll()
                        }
                    }
                    "delete" -> {
                        // local_id must arrive as a JSON string holding an integer; a number value
                        // fails the cast, and "12a" fails toInt.
                        val localId = data.get("local_id") as String
                        when (item) {
                            "abstractproduct" -> {
                                abstractProductDAO.eraseAbstractProduct(localId.toInt(), context)
                                (context as MainActivity).updateAll()
                            }
                            "category" -> {
                                categoryDAO.eraseCategory(localId.toInt(), context)
                                (context as MainActivity).updateAll()
                            }
                            "product" -> {
                                productDAO.eraseProduct(localId.toInt())
                                (context as MainActivity).updateAll()
                            }
                        }
                    }
                }
            }

            // token and currentGroup here are the parameters of the connect call that built this
            // listener.
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                Log.d("QWERTYUIOP", "Closing ws. Reason: $reason")
                // Reconnects with the same token and group that were passed to this connect call,
                // unless the app closed the connection itself.
                if (!closed) connect(token, currentGroup)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                Log.d("QWERTYUIOP", "Connection failed: ${t.message}")
                // A failure only notifies; unlike onClosing it starts no new connection.
                noInternetConnectionAvailableNotification(context)
            }
        }
        // Kept at once, so close() also reaches a connection that has not opened yet.
        webSocket = client.newWebSocket(request, listener)
    }
    // Sends a keepalive message every 30 seconds to hold the connection open
    private fun keepAlive() {
        // Copied so that this thread keeps using its own socket after a reconnect has replaced the
        // field.
        val socket = webSocket
        Thread {
            // Each connection's thread sends on its own socket and ends once that socket is closing
            // or closed, when send returns false; a reconnect starts its own.
            do {
                Thread.sleep(30000)
            } while (socket.send("keepalive"))
        }.start()
    }
    /**
     * name may be any value; its string form plus ".png" becomes the file name.
     */
    private fun imageFileIn(imagesDirectory: File, name: Any): File? {
        val file = File(imagesDirectory, "$name.png")
        // The trailing separator makes the prefix check exact: with pictures at
        // /data/files/pictures, "../pictures2/x" resolves to /data/files/pictures2/x.png, which
        // starts with "/data/files/pictures" but not with "/data/files/pictures/", so it is
        // rejected.
        val base = imagesDirectory.canonicalPath + File.separator
        return if (file.canonicalPath.startsWith(base)) file else null
    }
    fun sendMessage(message: String) {
        // Calling this before connect throws, because webSocket is lateinit; the Boolean result of
        // send is dropped.
        webSocket.send(message)
    }
    fun close() {
        // connect never resets this flag, so after close() no later connection is reopened when
        // the server closes it.
        closed = true
        webSocket.close(1000, "Closing WebSocket connection")
    }
}
