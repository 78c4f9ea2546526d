/*
 * Every request is handled under one lock on the server object. Its route is the method plus the
 * first two path segments, or three when the third is not numeric. Only status, register and login
 * work without a Bearer token. A Refusal becomes its HTTP status with the message as the body.
 * Saved items are string maps keyed by local id, and synchronize returns them with MD5 hashes. A
 * WebSocket client is counted once it sends a hello JSON with its token and currentGroup, and
 * keepalive messages are ignored.
 */
package stubs

import java.io.FileInputStream
import java.math.BigInteger
import java.net.URLDecoder
import java.security.KeyPair
import java.security.KeyStore
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stand-in for the app's server, which this project does not hold: HTTPS and WSS on loopback
 * answering the API that Net.kt, its send* and *Request helpers, ChangeGroupPasswordAction,
 * DownloadImage and WebSocketClient call. Users, tokens, groups and each group's categories,
 * abstract products (with their pictures) and products live in memory. Each create, update and
 * delete is pushed over the WebSocket to the group's other connected clients.
 */
class StandInServer {
    private class User(var name: String, var password: String)
    private class Group(var name: String, var password: String, var admin: Int) {
        val members = mutableSetOf(admin)
        val categories = sortedMapOf<Int, Map<String, String>>()
        val abstractProducts = sortedMapOf<Int, Map<String, String>>()
        val pictures = mutableMapOf<Int, ByteArray>()
        val products = sortedMapOf<Int, Map<String, String>>()
    }
    private class Client(val socket: WebSocket, val token: String, val group: Int)
    private class Refusal(val code: Int, message: String) : Exception(message)

    private val users = mutableMapOf<Int, User>()
    private val tokens = mutableMapOf<String, Int>()
    private val groups = mutableMapOf<Int, Group>()
    private val clients = mutableListOf<Client>()
    private val server = MockWebServer()

    /** host:port, what the app's server field takes. */
    val address get() = "localhost:${server.port}"

    fun start(port: Int = 0): StandInServer {
        server.useHttps(tls().sslSocketFactory(), false)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@StandInServer) {
                try {
                    if (request.getHeader("Upgrade") == "websocket") MockResponse().withWebSocketUpgrade(SocketListener())
                    else MockResponse().setBody(answer(request))
                } catch (refusal: Refusal) {
                    MockResponse().setResponseCode(refusal.code).setBody(refusal.message!!)
                }
            }
        }
        server.start(port)
        return this
    }

    fun shutdown() = server.shutdown()

    /** How many clients have the WebSocket open. */
    val connected get() = synchronized(this) { clients.size }

    private fun answer(request: RecordedRequest): Buffer {
        val path = request.path!!.removePrefix("/").split("/").map { URLDecoder.decode(it, "UTF-8") }
        // A numeric third segment is an id: DELETE api/category/<groupId>/<localId>
        val route = "${request.method} ${path.take(if (path.getOrNull(2)?.toIntOrNull() != null) 2 else 3).joinToString("/")}"
        if (route == "GET status") return text("online")
        val form = if (request.method == "POST") form(request) else emptyMap()
        when (route) {
            "POST api/user/register" -> {
                if (users.values.any { it.name == form["username"] }) throw Refusal(409, "This username is taken")
                val id = users.size + 1
                users[id] = User(form["username"]!!, form["password"]!!)
                return text(id)
            }
            "POST api/user/login" -> {
                val id = users.entries.firstOrNull { it.value.name == form["username"] && it.value.password == form["password"] }?.key
                    ?: throw Refusal(401, "Wrong username or password")
                val token = UUID.randomUUID().toString()
                tokens[token] = id
                return text(JSONObject().put("token", token).put("id", id))
            }
        }
        val token = request.getHeader("Authorization")?.removePrefix("Bearer ")
        val me = tokens[token] ?: throw Refusal(401, "Not logged in")
        val id = path.getOrNull(3)?.toIntOrNull()
        return when (route) {
            "GET api/user/myGroups" -> text(JSONArray(groups.filterValues { me in it.members }.keys.sorted()))
            "GET api/user/byId" -> text(users[id]?.name ?: throw Refusal(404, "No such user"))
            "POST api/user/changeUsername" -> {
                if (users.values.any { it.name == form["username"] }) throw Refusal(409, "This username is taken")
                users[me]!!.name = form["username"]!!
                text("Username changed")
            }
            "POST api/user/changePassword" -> text("Password changed").also { users[me]!!.password = form["password"]!! }
            "GET api/user/synchronize" -> text(synchronize(member(id, me)))
            "POST api/group/create" -> {
                val name = path[3]
                if (groups.values.any { it.name == name }) throw Refusal(409, "This group name is taken")
                val newId = groups.size + 1
                groups[newId] = Group(name, "", me)
                text(newId)
            }
            "GET api/group/byName" -> text(groups.entries.firstOrNull { it.value.name == path[3] }?.key
                ?: throw Refusal(404, "No group has this name"))
            "GET api/group/byId" -> text(group(id).name)
            "GET api/group/adminId" -> text(group(id).admin)
            "GET api/group/getUsers" -> text(JSONArray(member(id, me).members.sorted()))
            "POST api/group/password" -> text("Password set").also { admin(id, me).password = form["password"]!! }
            "POST api/group/join" -> {
                val group = group(id)
                if (group.password != form["password"]) throw Refusal(403, "Wrong group password")
                group.members.add(me)
                text("You joined ${group.name}")
            }
            "POST api/group/rename" -> text("Group renamed").also { admin(id, me).name = form["name"]!! }
            "POST api/group/transferOwnership" -> {
                val group = admin(id, me)
                val newAdmin = form["userId"]!!.toInt()
                if (newAdmin !in group.members) throw Refusal(404, "Not a member of this group")
                group.admin = newAdmin
                text("Ownership transferred")
            }
            "GET api/group/leave" -> text("You left ${member(id, me).name}").also { group(id).members.remove(me) }
            "POST api/category/create", "POST api/category/update" -> {
                val groupId = form["groupId"]!!.toInt()
                val category = mapOf("local_id" to form["localId"]!!, "name" to form["categoryName"]!!)
                member(groupId, me).categories[category.getValue("local_id").toInt()] = category
                push(token!!, groupId, "category", path[2], category)
                text("Category saved")
            }
            "POST api/abstractproduct/create", "POST api/abstractproduct/update" -> {
                val groupId = form["groupId"]!!.toInt()
                val localId = form["localId"]!!.toInt()
                val group = member(groupId, me)
                val abstractProduct = listOf("barcode", "name", "net_weight", "category", "unit").associateWith { form[it]!! } +
                    mapOf("local_id" to localId.toString(), "image_filename" to form["file.name"]!!.substringBeforeLast("."))
                group.abstractProducts[localId] = abstractProduct
                group.pictures[localId] = form["file"]!!.toByteArray(Charsets.ISO_8859_1)
                push(token!!, groupId, "abstractproduct", path[2], abstractProduct)
                text("Product saved")
            }
            "GET api/abstractproduct/getImage" ->
                Buffer().write(member(id, me).pictures[path[4].toInt()] ?: throw Refusal(404, "No such picture"))
            "POST api/product/create", "POST api/product/update" -> {
                val groupId = form["groupId"]!!.toInt()
                val product = mapOf(
                    "local_id" to form["localId"]!!, "abstract_product_id" to form["abstract_product_id"]!!,
                    "amount" to form["amount"]!!, "date_of_production" to form["date_of_production"]!!,
                    "expiry_date" to form["expiry_date"]!!
                )
                member(groupId, me).products[product.getValue("local_id").toInt()] = product
                push(token!!, groupId, "product", path[2], product)
                text("Item saved")
            }
            "DELETE api/category", "DELETE api/abstractproduct", "DELETE api/product" -> {
                val groupId = path[2].toInt()
                val group = member(groupId, me)
                val localId = path[3].toInt()
                when (path[1]) {
                    "category" -> {
                        group.categories.remove(localId)
                        group.abstractProducts.filterValues { it["category"] == localId.toString() }.keys
                            .forEach { deleteAbstractProduct(group, it) }
                    }
                    "abstractproduct" -> deleteAbstractProduct(group, localId)
                    else -> group.products.remove(localId)
                }
                push(token!!, groupId, path[1], "delete", mapOf("local_id" to localId.toString()))
                text("Deleted")
            }
            else -> throw Refusal(404, "Unknown request")
        }
    }

    private fun deleteAbstractProduct(group: Group, localId: Int) {
        group.abstractProducts.remove(localId)
        group.pictures.remove(localId)
        group.products.values.removeAll { it["abstract_product_id"] == localId.toString() }
    }

    private fun group(id: Int?) = groups[id] ?: throw Refusal(404, "No such group")

    private fun member(id: Int?, user: Int) = group(id).also {
        if (user !in it.members) throw Refusal(403, "You are not a member of this group")
    }

    private fun admin(id: Int?, user: Int) = group(id).also {
        if (it.admin != user) throw Refusal(403, "Only the group's admin can do this")
    }

    /** The JSON the app reads for an item, dates as ISO-8601 UTC text. */
    private fun json(item: String, fields: Map<String, String>) = JSONObject().also { json ->
        fields.forEach { (key, value) ->
            json.put(key, if (key.startsWith("date") || key.startsWith("expiry")) isoDate(value) else value.toIntOrNull() ?: value)
        }
        if (item == "abstractproduct") json.put("net_weight", fields.getValue("net_weight").toDouble())
    }

    private fun synchronize(group: Group) = JSONObject()
        .put("categories", JSONArray(group.categories.values.map {
            json("category", it).put("hash", md5("${it["local_id"]}:${it["name"]}"))
        }))
        .put("abstract_products", JSONArray(group.abstractProducts.values.map {
            val weight = it.getValue("net_weight").toDouble()
            val shownWeight = if (weight % 1 == 0.0) weight.toInt().toString() else weight.toString()
            json("abstractproduct", it).put("hash", md5(
                "${it["local_id"]}:${it["barcode"]}:${it["name"]}:$shownWeight:${it["image_filename"]}:${it["category"]}:${it["unit"]}"
            ))
        }))
        .put("products", JSONArray(group.products.values.map {
            json("product", it).put("hash", md5(
                "${it["local_id"]}:${it["abstract_product_id"]}:${it["amount"]}:${it["date_of_production"]}:${it["expiry_date"]}"
            ))
        }))

    private fun push(token: String, groupId: Int, item: String, action: String, fields: Map<String, String>) {
        val message = JSONObject().put("item", item).put("action", action).put("groupId", groupId.toString())
            .put("data", if (action == "delete") JSONObject(fields) else json(item, fields)).toString()
        clients.filter { it.group == groupId && it.token != token }.forEach { it.socket.send(message) }
    }

    private inner class SocketListener : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            if (text == "keepalive") return
            val hello = JSONObject(text)
            val token = hello.getString("token")
            synchronized(this@StandInServer) {
                if (tokens.containsKey(token)) clients.add(Client(webSocket, token, hello.getString("currentGroup").toInt()))
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            synchronized(this@StandInServer) { clients.removeAll { it.socket == webSocket } }
            webSocket.close(1000, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            synchronized(this@StandInServer) { clients.removeAll { it.socket == webSocket } }
        }
    }

    companion object {
        private fun text(value: Any) = Buffer().writeUtf8(value.toString())

        fun md5(text: String) =
            String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toByteArray())))

        private fun isoDate(epochSeconds: String) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(epochSeconds.toLong() * 1000))

        /** A form or multipart body as name to value; a file part also gives "<name>.name". */
        private fun form(request: RecordedRequest): Map<String, String> {
            val body = request.body.clone()
            val type = request.getHeader("Content-Type")?.toMediaType() ?: return emptyMap()
            if (type.subtype != "form-data") return body.readUtf8().split("&").filter { it.isNotEmpty() }
                .associate { field -> field.split("=", limit = 2).map { URLDecoder.decode(it, "UTF-8") }.let { it[0] to it.getOrElse(1) { "" } } }
            val form = mutableMapOf<String, String>()
            MultipartReader(body, type.parameter("boundary")!!).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val disposition = part.headers["Content-Disposition"]!!
                    val name = Regex("name=\"([^\"]*)\"").find(disposition)!!.groupValues[1]
                    Regex("filename=\"([^\"]*)\"").find(disposition)?.let { form["$name.name"] = it.groupValues[1] }
                    form[name] = part.body.readString(Charsets.ISO_8859_1)
                }
            }
            return form
        }

        /** The TLS certificate made at build time (target/server.p12, system property stub.keystore). */
        fun tls(): HandshakeCertificates {
            val store = KeyStore.getInstance("PKCS12")
            FileInputStream(System.getProperty("stub.keystore", "target/server.p12")).use { store.load(it, "changeit".toCharArray()) }
            val certificate = store.getCertificate("server") as X509Certificate
            val key = store.getKey("server", "changeit".toCharArray()) as PrivateKey
            return HandshakeCertificates.Builder()
                .heldCertificate(HeldCertificate(KeyPair(certificate.publicKey, key), certificate))
                .build()
        }
    }
}

/** Starts the server stand-in alone, on port 8443 (or the one given), until the process ends. */
fun main(args: Array<String>) {
    val server = StandInServer().start(args.firstOrNull()?.toInt() ?: 8443)
    println("Server stand-in at ${server.address}")
    Thread.currentThread().join()
}
