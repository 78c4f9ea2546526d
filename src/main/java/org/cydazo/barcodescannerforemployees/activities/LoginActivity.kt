/*
 * Shows a sign-in screen where the user enters a server address, credentials and a language, then
 * logs in, registers or continues offline. Each path writes its results into the shared
 * preferences from getPreferences (language, server, token, userId, groups, currentGroup) and then
 * opens MainActivity or GroupActivity, mostly through goToActivity. Each click builds a fresh Net,
 * checks serverIsAvailable first, and calls login or registerAccount only when the server answers.
 * Their callbacks switch to the UI thread for the progress dialog and toasts. After login, the
 * user's groups are fetched to pick the next screen.
 */
package org.cydazo.barcodescannerforemployees.activities

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import org.cydazo.barcodescannerforemployees.Net
import org.cydazo.barcodescannerforemployees.R
import org.cydazo.barcodescannerforemployees.databinding.ActivityLoginBinding
import org.cydazo.barcodescannerforemployees.getPreferences
import org.cydazo.barcodescannerforemployees.noInternetConnectionAvailableNotification
import org.cydazo.barcodescannerforemployees.parseIntArray
import org.json.JSONObject

class LoginActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLoginBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The dialog cannot be cancelled, so the user cannot close it while requests are running,
        // and both button handlers share it.
        val progressDialog = ProgressDialog(this).apply {
            setMessage(getString(R.string.loading_please_wait))
            setCancelable(false)
            setTitle(getString(R.string.loading))
        }

        fillUpLanguagesSpinner()

        val preferences = getPreferences(this)

        // Keeps a named reference to the activity for use inside the nested network callbacks.
        val activity = this

        binding.loginButton.setOnClickListener {
            val server: String = binding.serverTextEdit.text.toString()
            val username: String = binding.usernameTextEdit.text.toString()
            val password: String = binding.passwordTextEdit.text.toString()

            // The spinner position indexes the same languages array that fillUpLanguagesSpinner
            // used to fill it, so the selection maps straight to its string.
            val language = activity.resources.getStringArray(R.array.languages)[binding.languageSpinner.selectedItemPosition]

            preferences
                .edit()
                .putString(
                    "language",
                    language
                )
                .apply()

            val net = Net()
            // Reads back the value just saved, because apply updates the in-memory preferences at
            // once. The "en-US" default is only used if the key is missing.
            net.language = preferences.getString(
                "language",
                "en-US"
            )!!
            net.server = server

            // Login is attempted only after the server answers. Otherwise the no-connection
            // notification is shown and nothing is saved beyond the language.
            net.serverIsAvailable(activity){ serverIsOnline ->
                if (!serverIsOnline) {
                    noInternetConnectionAvailableNotification(activity)
                }else{
                    activity.runOnUiThread{progressDialog.show()}
                    net.login(username, password){ response ->
                        val responseBody = response.body!!.string()

                        // Any status other than 200 shows the raw response body as a toast and
                        // leaves the user on this screen.
                        if (response.code != 200){
                            activity.runOnUiThread {
                                progressDialog.dismiss()
                                Toast.makeText(
                                    activity,
                                    responseBody,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }else{
                            // A 200 response is expected to be a JSON object with "token" and
                            // "id". The id is turned into text and parsed as an Int, so an id of
                            // 42 becomes "42" and then 42.
                            val json = JSONObject(responseBody)
                            preferences
                                .edit()
                                .putString(
                                    "token",
                                    "${json["token"]}"
                                )
                                .apply()
                            // The token is copied onto this Net instance before getMyGroups is
                            // called on it.
                            net.token = "${json["token"]}"
                            preferences
                                .edit()
                                .putInt(
                                    "userId",
                                    Integer.parseInt("${json["id"]}")
                                )
                                .apply()
                            preferences
                                .edit()
                                .putString(
                                    "server",
                                    server
                                )
                                .apply()
                            // The dialog is dismissed first, so it closes whichever branch
                            // follows.
                            net.getMyGroups {
                                activity.runOnUiThread {
                                    progressDialog.dismiss()
                                }

                                val result = it.body!!.string()
                                // An empty body or an empty JSON array means the user belongs to
                                // no group, so they are sent to GroupActivity instead of
                                // MainActivity.
                                if (result == "" || result == "[]") {
                                    activity.goToActivity("GroupActivity")
                                    return@getMyGroups
                                }

                                // If parseIntArray yields [3, 7], "groups" becomes the set {"3",
                                // "7"} and "currentGroup" becomes "3". The first element is taken
                                // from the list, because the stored set keeps no order.
                                val groups = parseIntArray(result)
                                preferences
                                    .edit()
                                    .putStringSet(
                                        "groups",
                                        groups.map { gId ->  gId.toString() }.toSet()
                                    )
                                    .apply()
                                preferences
                                    .edit()
                                    .putString(
                                        "currentGroup",
                                        groups[0].toString()
                                    )
                                    .apply()
                                activity.goToActivity("MainActivity")
                            }
                        }
                    }
                }
            }
        }
        // Unlike login, registration saves the language and server before the server is checked.
        binding.registerButton.setOnClickListener {
            val server: String = binding.serverTextEdit.text.toString()
            val username: String = binding.usernameTextEdit.text.toString()
            val password: String = binding.passwordTextEdit.text.toString()

            val language = activity.resources.getStringArray(R.array.languages)[binding.languageSpinner.selectedItemPosition]

            preferences
                .edit()
                .putString(
                    "language",
                    language
                )
                .apply()

            preferences
                .edit()
                .putString(
                    "server",
                    server
                )
                .apply()

            // The language comes straight from the spinner here rather than being read back from
            // preferences.
            val net = Net()
            net.language = language
            net.server = server

            net.serverIsAvailable(activity){ serverIsOnline ->
                if (!serverIsOnline) {
                    noInternetConnectionAvailableNotification(activity)
                }else{
                    net.registerAccount(username, password){ response1 ->
                        val responseBody1 = response1.body!!.string()

                        // On 200 the body is the new user id as plain integer text, which is
                        // parsed and stored.
                        if (response1.code == 200) {
                            preferences
                                .edit()
                                .putInt(
                                    "userId",
                                    Integer.parseInt(responseBody1)
                                )
                                .apply()

                            // Logs in at once with the same credentials to get a token and saves
                            // it before moving to GroupActivity.
                            net.login(username, password){ response2 ->
                                val responseBody2 = response2.body!!.string()

                                val json = JSONObject(responseBody2)
                                preferences
                                    .edit()
                                    .putString(
                                        "token",
                                        "${json["token"]}"
                                    )
                                    .apply()
                                preferences
                                    .edit()
                                    .putString(
                                        "server",
                                        server
                                    )
                                    .apply()
                                activity.runOnUiThread { progressDialog.dismiss() }
                                activity.goToActivity("GroupActivity")
                            }
                        }else{
                            // If registration fails, the server's response body is shown as a
                            // toast.
                            activity.runOnUiThread {
                                Toast.makeText(
                                    activity,
                                    responseBody1,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }
            }
        }
        // Offline mode makes no network calls. It stores "offline" both as the current group and
        // as the only member of the group set.
        binding.offlineButton.setOnClickListener {
            preferences.edit()
                .putString("currentGroup", "offline")
                .apply()

            preferences.edit()
                .putStringSet("groups", setOf("offline"))
                .apply()

            // Finishing removes this screen from the back stack, so back does not return to it.
            startActivity(Intent(activity, MainActivity::class.java))
            finish()
        }
    }
    /**
     * Fills the spinner from R.array.languages. This order must match the index lookups in both
     * button handlers.
     */
    private fun fillUpLanguagesSpinner(){
        val languages = resources.getStringArray(R.array.languages)

        ArrayAdapter(this, androidx.appcompat.R.layout.support_simple_spinner_dropdown_item, languages).apply {
            setDropDownViewResource(
                androidx.appcompat.R.layout.support_simple_spinner_dropdown_item
            )
        }.also { adapter ->
            binding.languageSpinner.adapter = adapter
        }
    }
    /**
     * Maps a screen name to its activity class, with unknown names falling back to LoginActivity.
     * It runs on the UI thread so network callbacks can call it, and finish closes this screen
     * after the new one starts.
     */
    fun goToActivity(activityName: String) = runOnUiThread {
        startActivity(Intent(
            this,
            when (activityName) {
                "MainActivity" -> MainActivity::class.java
                "GroupActivity" -> GroupActivity::class.java
                "LoginActivity" -> LoginActivity::class.java
                else -> LoginActivity::class.java
            }
        ))
        finish()
    }
}
