package org.cydazo.barcodescannerforemployees

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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

fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()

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

/** Calls the server stand-in directly, as another client would. */
fun call(server: StandInServer, path: String, token: String? = null, form: Map<String, String>? = null): String {
    val request = Request.Builder().url("https://${server.address}/$path")
    token?.let { request.addHeader("Authorization", "Bearer $it") }
    form?.let { fields -> request.post(FormBody.Builder().apply { fields.forEach { (k, v) -> add(k, v) } }.build()) }
    return OkHttpClient().newCall(request.build()).execute().use { it.body!!.string() }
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
