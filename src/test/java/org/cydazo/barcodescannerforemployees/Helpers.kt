package org.cydazo.barcodescannerforemployees

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import android.widget.EditText
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.cydazo.barcodescannerforemployees.database.AbstractProductDAO
import org.cydazo.barcodescannerforemployees.database.CategoryDAO
import org.cydazo.barcodescannerforemployees.database.DBStorageController
import org.cydazo.barcodescannerforemployees.database.ProductDAO
import org.cydazo.barcodescannerforemployees.dataclasses.AbstractProduct
import org.cydazo.barcodescannerforemployees.dataclasses.Category
import org.cydazo.barcodescannerforemployees.dataclasses.Product
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.StandInServer

val app get() = RuntimeEnvironment.getApplication()

fun preferences() = getPreferences(app)

/** Runs the main looper until [done] holds, while the network threads do their part. */
fun waitFor(what: String = "condition", done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    fail("timed out waiting for $what")
}

private val controllers = mutableMapOf<Activity, ActivityController<*>>()

fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T {
    val controller = Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup()
    controllers[controller.get()] = controller
    return controller.get()
}

/** Back on [activity] after another screen closed. */
fun resume(activity: Activity) {
    controllers.getValue(activity).pause().resume()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Closes [activity] for good, as leaving or recreating it does. */
fun destroy(activity: Activity) {
    controllers.getValue(activity).pause().stop().destroy()
}

/** Presses a button of the dialog on screen. */
fun press(button: Int) {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The activity that [from] started, started in turn, checked to be of [type]. */
fun <T : Activity> next(from: Activity, type: Class<T>): T {
    waitFor("${type.simpleName} to start") { shadowOf(from).peekNextStartedActivity() != null }
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(type.name, intent.component!!.className)
    return start(type, intent)
}

fun waitForToast(text: String) = waitFor("toast \"$text\"") { ShadowToast.showedToast(text) }

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

fun Activity.click(id: Int) {
    findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

class Session(val token: String, val userId: Int, val groupId: Int?)

/** Calls the server stand-in directly, as another client would; the answer's bytes as ISO-8859-1 text. */
fun call(server: StandInServer, path: String, token: String? = null, form: Map<String, String>? = null, delete: Boolean = false): String {
    val request = Request.Builder().url("https://${server.address}/$path")
    if (delete) request.delete()
    token?.let { request.addHeader("Authorization", "Bearer $it") }
    form?.let { fields -> request.post(FormBody.Builder().apply { fields.forEach { (k, v) -> add(k, v) } }.build()) }
    return String(OkHttpClient().newCall(request.build()).execute().use { it.body!!.bytes() }, Charsets.ISO_8859_1)
}

/**
 * Registers [name] on the server and logs in; with [group], creates that group (password "pw")
 * or joins it. With [save] the session becomes the app's, as LoginActivity and GroupActivity leave it.
 */
fun account(server: StandInServer, name: String, group: String? = null, save: Boolean = true): Session {
    call(server, "api/user/register", form = mapOf("username" to name, "password" to "secret"))
    val login = JSONObject(call(server, "api/user/login", form = mapOf("username" to name, "password" to "secret")))
    val token = login.getString("token")
    var groupId: Int? = null
    if (group != null) {
        val existing = call(server, "api/group/byName/$group", token).toIntOrNull()
        groupId = existing ?: call(server, "api/group/create/$group", token, emptyMap()).toInt()
        if (existing == null) call(server, "api/group/password/$groupId", token, mapOf("password" to "pw"))
        else call(server, "api/group/join/$groupId", token, mapOf("password" to "pw"))
    }
    if (save) preferences().edit().putString("token", token).putInt("userId", login.getInt("id"))
        .putString("server", server.address).putString("language", "en-US")
        .putStringSet("groups", groupId?.let { setOf(it.toString()) } ?: emptySet())
        .putString("currentGroup", groupId?.toString() ?: "").apply()
    return Session(token, login.getInt("id"), groupId)
}

/**
 * The offline database, current, holding categories Dairy (1) and Bakery (2); abstract products
 * Milk (1: Dairy, 1 l, a barcode and a picture with its thumbnail) and Bread (2: Bakery, 500 g, no
 * barcode); and on the shelf, 3 of Milk expiring in 30 days (produced 10 days ago) and 1 of Bread
 * expired yesterday (produced 5 days ago).
 */
fun offline(): DBStorageController {
    preferences().edit().putString("currentGroup", "offline").putStringSet("groups", setOf("offline")).apply()
    return fill("offline")
}

/** The same data in the database of [group]. */
fun fill(group: String): DBStorageController {
    val db = DBStorageController(app, group)
    CategoryDAO(db).addCategory(Category(0, "Dairy"))
    CategoryDAO(db).addCategory(Category(0, "Bakery"))
    AbstractProductDAO(db).addAbstractProduct(AbstractProduct(0, "4600000000001", "Milk", 1.0, "milkhash", 1, 2))
    AbstractProductDAO(db).addAbstractProduct(AbstractProduct(0, "", "Bread", 500.0, "breadhash", 2, 1))
    ProductDAO(db).insertNewProduct(Product(0, 1, 3, NOW - 10 * DAY, NOW + 30 * DAY))
    ProductDAO(db).insertNewProduct(Product(0, 2, 1, NOW - 5 * DAY, NOW - DAY))
    picture(File(app.filesDir, "pictures/milkhash.png"))
    picture(File(app.cacheDir, "thumbnails/milkhash.webp"))
    return db
}

const val DAY = 86400L
val NOW = System.currentTimeMillis() / 1000 / DAY * DAY

/** A small real picture, as the camera leaves one. */
fun picture(file: File): File {
    file.parentFile!!.mkdirs()
    ImageIO.write(BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "png", file)
    return file
}

inline fun <reified T : Fragment> FragmentActivity.tab(): T = supportFragmentManager.fragments.filterIsInstance<T>().single()

/** The items a tab lists, by the texts they show. */
fun Fragment.items(list: Int): List<View> = requireView().findViewById<ViewGroup>(list).let { group ->
    (0 until group.childCount).map { group.getChildAt(it) }
}

/** Posts a multipart form with a picture, as the app uploads an abstract product. */
fun upload(server: StandInServer, path: String, token: String, fields: Map<String, String>, picture: File): String {
    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("file", picture.name, picture.asRequestBody("image/png".toMediaType()))
    fields.forEach { (k, v) -> body.addFormDataPart(k, v) }
    val request = Request.Builder().url("https://${server.address}/$path").post(body.build())
        .addHeader("Authorization", "Bearer $token").build()
    return OkHttpClient().newCall(request).execute().use { it.body!!.string() }
}
