/*
 * Picks the first screen at launch and then finishes itself. MainActivity is the default. A user
 * who is in no group and not offline goes to GroupActivity. A user with no token who is not
 * offline goes to LoginActivity, and this choice overrides the group check. Group membership comes
 * from the cached "groups" set when it is non-empty; otherwise it is asked from the server, and
 * the answer is cached together with a chosen current group. Because the decision may arrive in a
 * network callback, the activity is started and finished on the UI thread.
 */
package org.cydazo.barcodescannerforemployees.activities

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import org.cydazo.barcodescannerforemployees.Net
import org.cydazo.barcodescannerforemployees.getPreferences
import org.cydazo.barcodescannerforemployees.parseStringList

class NavigatorActivity : Activity() {
    lateinit var sharedPreferences: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.sharedPreferences = getPreferences(this)
        var intent = Intent(this, MainActivity::class.java)

        // With an empty token and no offline mark, isInGroup answers false at once. The intent
        // first becomes GroupActivity and then LoginActivity, so LoginActivity wins.
        this.isInGroup { isInAGroup ->
            if (!isInAGroup && !this.isOffline())
                intent = Intent(this, GroupActivity::class.java)

            if (!this.isAuthenticated() && !this.isOffline())
                intent = Intent(this, LoginActivity::class.java)

            this.runOnUiThread {
                this@NavigatorActivity.startActivity(intent)
                this@NavigatorActivity.finish()
            }
        }
    }

    /**
     * The value "offline" in currentGroup marks offline mode, which suppresses both redirects.
     */
    private fun isOffline(): Boolean {
        return sharedPreferences.getString("currentGroup", "")!! == "offline"
    }

    private fun isAuthenticated(): Boolean
        = sharedPreferences.getString("token", "") != ""

    /**
     * The callback runs synchronously for a non-empty cached set or an empty token; otherwise it
     * runs from the getMyGroups reply.
     */
    private fun isInGroup(callback: (Boolean)->Unit) {
        val myGroups = this.sharedPreferences.getStringSet("groups", setOf<String>())!!
        if (myGroups.isEmpty()) {
            val token = sharedPreferences.getString("token", "")!!
            if (token == "") {
                callback(false)
                return
            }

            val net = Net()
            net.language = sharedPreferences.getString("language", "")!!
            net.server = sharedPreferences.getString("server", "")!!
            net.token = sharedPreferences.getString("token", "")!!

            net.getMyGroups { response ->
                val bodyString = response.body!!.string()
                // An empty body or "[]" counts as no groups without being parsed.
                if (bodyString == "" || bodyString == "[]") {
                    callback(false)
                    return@getMyGroups
                }
                val arr = parseStringList(bodyString)
                if (arr.isNotEmpty()) {
                    // All ids are cached and the first becomes the current group, so the next
                    // launch takes the cached path below.
                    this.sharedPreferences.edit()
                        .putStringSet("groups", arr.toSet())
                        .apply()
                    this.sharedPreferences.edit()
                        .putString("currentGroup", arr[0])
                        .apply()
                    callback(true)
                } else
                    callback(false)
            }
            return
        }
        // A non-empty cached set counts as membership without contacting the server.
        callback(true)
    }
}
