/*
 * Lets the user create or join a group by name and password, then opens MainActivity with that
 * group stored as current. Each button builds a fresh Net client from the saved "language",
 * "server" and "token" preferences and checks the server before any request. Requests are chained
 * through callbacks, and dialog and toast changes inside them go through runOnUiThread. One
 * non-cancelable progress dialog is shown after the server check and dismissed on each outcome. On
 * success the group id is added to the "groups" string set and saved as "currentGroup".
 */
package org.cydazo.barcodescannerforemployees.activities

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import org.cydazo.barcodescannerforemployees.Net
import org.cydazo.barcodescannerforemployees.R
import org.cydazo.barcodescannerforemployees.databinding.ActivityGroupBinding
import org.cydazo.barcodescannerforemployees.getPreferences
import org.cydazo.barcodescannerforemployees.noInternetConnectionAvailableNotification

class GroupActivity: AppCompatActivity() {

    private lateinit var binding: ActivityGroupBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityGroupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Create progress dialog
        val dialog = ProgressDialog(this)
        dialog.setMessage(getString(R.string.loading_please_wait))
        // Back cannot close the dialog, so each request outcome below must dismiss it itself.
        dialog.setCancelable(false)
        dialog.setTitle(getString(R.string.loading))

        val preferences = getPreferences(this)

        // Create group
        binding.createGroupButton.setOnClickListener {
            // Create request
            val groupName = binding.groupNameTextEdit.text.toString()
            val groupPassword = binding.groupPasswordTextEdit.text.toString()
            val net = Net()
            // With a default given, getString returns that default when the key is absent: "en-US"
            // for language, and an empty string for server and token.
            net.language = preferences.getString("language", "en-US")!!
            net.server = preferences.getString("server", "")!!
            net.token = preferences.getString("token", "")!!
            // On false, the notification is shown and the dialog is never opened, so nothing is
            // left to dismiss.
            net.serverIsAvailable(this) {
                // Check server connection
                if (!it) {
                    // Notification
                    noInternetConnectionAvailableNotification(this)
                    return@serverIsAvailable
                }
                runOnUiThread { dialog.show() }
                net.createGroup(groupName, groupPassword) {
                    // The body is read once as text because it serves two uses: the new group id
                    // on code 200, or the message shown to the user otherwise.
                    val responseBody = it.body!!.string()
                    if (it.code == 200) {
                        // Add group id into a list
                        val newGroupIdsList = preferences.getStringSet("groups", mutableSetOf())!!.toMutableSet()
                        // Being a set, the list ignores an id that is already stored.
                        newGroupIdsList.add(responseBody)

                        preferences.edit()
                            .putStringSet(
                                "groups",
                                newGroupIdsList
                            )
                            .apply()

                        // Set as current group
                        preferences.edit().putString("currentGroup", responseBody).apply()

                        // Open main activity
                        runOnUiThread {
                            val intent = Intent(this@GroupActivity,
                                MainActivity::class.java)
                            // The dialog is dismissed before finish so it does not outlive its
                            // activity, and finish keeps Back from returning to this screen.
                            startActivity(intent)
                            dialog.dismiss()
                            finish()
                        }
                    } else {
                        // Error message
                        runOnUiThread {
                            dialog.dismiss()
                            // Any non-200 reply is shown as the server sent it.
                            Toast.makeText(this, responseBody, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }

        // Join group
        binding.joinGroupButton.setOnClickListener {
            // Create request
            val groupName = binding.groupNameTextEdit.text.toString()
            val groupPassword = binding.groupPasswordTextEdit.text.toString()
            val net = Net()
            net.language = preferences.getString("language", "en-US")!!
            net.server = preferences.getString("server", "")!!
            net.token = preferences.getString("token", "")!!
            net.serverIsAvailable(this) {
                // Check server connection
                if (!it) {
                    noInternetConnectionAvailableNotification(this)
                    return@serverIsAvailable
                }
                runOnUiThread { dialog.show() }
                // The lookup answers with a String that is either the numeric group id or a text
                // message.
                net.getGroupId(groupName) { requestGroupIdResponse ->
                    var groupId: Int
                    try {
                        // Code response
                        groupId = requestGroupIdResponse.toInt()
                    } catch (e: Exception) {
                        // Text response
                        runOnUiThread {
                            dialog.dismiss()
                            Toast.makeText(this, requestGroupIdResponse, Toast.LENGTH_SHORT).show()
                        }
                        // The join is skipped, since it needs a numeric id from the lookup.
                        return@getGroupId
                    }
                    // The id from the lookup is sent together with the typed password; the group
                    // name is used only for the lookup.
                    net.joinGroup(groupId, groupPassword) {
                        val responseBody = it.body!!.string()
                        if (it.code == 200) {
                            val newGroupIdsList = preferences.getStringSet("groups", mutableSetOf())!!.toMutableSet()
                            // The id is stored in decimal text form, e.g. 42 becomes "42", the
                            // same string form the create path stores.
                            newGroupIdsList.add("$groupId")

                            preferences.edit()
                                .putStringSet(
                                    "groups",
                                    newGroupIdsList
                                )
                                .apply()

                            // The joined group becomes the current one, replacing any earlier
                            // choice.
                            preferences.edit().putString("currentGroup", "$groupId").apply()

                            // Open main activity
                            runOnUiThread {
                                val intent = Intent(this@GroupActivity,
                                    MainActivity::class.java)
                                startActivity(intent)
                                dialog.dismiss()
                                // After a join, the activity closes in the same order as after a
                                // create: start MainActivity, dismiss the dialog, finish.
                                finish()
                            }
                        } else {
                            // Error message
                            runOnUiThread {
                                dialog.dismiss()
                                Toast.makeText(this, responseBody, Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }
            }
        }
    }

}
