/*
 * Lets the signed-in user change their username or password on the server. onCreate builds one Net
 * client from stored preferences (server, language, token), and both save buttons share it. Each
 * button sends its text field's value, and the response callback hands the result to the UI thread
 * as a toast. A 200 response sends the user back to LoginActivity and closes this screen; any
 * other code shows the response body as the message.
 */
package org.cydazo.barcodescannerforemployees.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import org.cydazo.barcodescannerforemployees.Net
import org.cydazo.barcodescannerforemployees.R
import org.cydazo.barcodescannerforemployees.databinding.ActivityAccountSettingsBinding
import org.cydazo.barcodescannerforemployees.getPreferences

class AccountSettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAccountSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The client is configured once here, so changes to the stored server or token made after
        // onCreate are not seen by this screen.
        val sharedPreferences = getPreferences(this@AccountSettingsActivity)
        val net = Net()
        net.server = sharedPreferences.getString("server", "server.example")!!
        net.language = sharedPreferences.getString("language", "")!!
        net.token = sharedPreferences.getString("token", "")!!


        binding.saveUsernameButton.setOnClickListener {
            net.changeUsername(binding.newUsernameTextEdit.text.toString()) {
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // takes the error branch.
                if (it.code == 200) {
                    // Toasts and navigation are posted with runOnUiThread so they work whatever
                    // thread Net invokes the callback on.
                    runOnUiThread {
                        Toast.makeText(this, getString(R.string.username_changed), Toast.LENGTH_LONG).show()
                        // After a username change the user goes through LoginActivity again, and
                        // finish removes this screen from the back stack.
                        startActivity(Intent(this, LoginActivity::class.java))
                        finish()
                    }
                } else {
                    runOnUiThread {
                        // The server's response body text is used directly as the error message.
                        Toast.makeText(this, it.body!!.string(), Toast.LENGTH_LONG).show()
                    }
                }
            }
        }

        binding.savePasswordButton.setOnClickListener {
            net.changePassword(binding.newPasswordTextEdit.text.toString()) {
                if (it.code == 200) {
                    runOnUiThread {
                        Toast.makeText(this, getString(R.string.password_changed), Toast.LENGTH_LONG).show()
                        startActivity(Intent(this, LoginActivity::class.java))
                        finish()
                    }
                } else {
                    runOnUiThread {
                        Toast.makeText(this, it.body!!.string(), Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }
}
