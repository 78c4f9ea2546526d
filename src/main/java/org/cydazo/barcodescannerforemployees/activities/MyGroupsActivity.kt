/*
 * Lists the signed-in user's groups. It copies the saved token, server and language into a Net,
 * asks for the user's group ids, then asks for each id's name and adds a GroupView for it to the
 * groups layout. The "new group" button, which opens GroupActivity, only gets its listener once
 * the group-list reply has arrived.
 */
package org.cydazo.barcodescannerforemployees.activities

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import org.cydazo.barcodescannerforemployees.Net
import org.cydazo.barcodescannerforemployees.R
import org.cydazo.barcodescannerforemployees.databinding.ActivityMyGroupsBinding
import org.cydazo.barcodescannerforemployees.getPreferences
import org.cydazo.barcodescannerforemployees.parseIntArray
import org.cydazo.barcodescannerforemployees.views.GroupView

class MyGroupsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMyGroupsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMyGroupsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val sharedPreferences = getPreferences(this)
        val net = Net()
        net.token = sharedPreferences.getString("token", "")!!
        net.server = sharedPreferences.getString("server", "")!!
        net.language = sharedPreferences.getString("language", "en-US")!!

        // The reply's status code decides whether the body is read as an id array, so any non-200
        // reply shows an empty list.
        net.getMyGroups { it ->
            val body = it.body!!.string()
            // An error reply, such as "Not logged in" for an unknown token, lists no groups.
            val groupIds = if (it.code == 200) parseIntArray(body) else IntArray(0)
            val groupsLayout = findViewById<LinearLayout>(R.id.groupsLayout)

            // Each id gets its own name request, and its view is appended when that callback runs,
            // so the on-screen order follows the order in which the replies are handled.
            groupIds.forEach { groupId ->
                net.getGroupName(groupId) { name ->
                    val groupView = GroupView(this@MyGroupsActivity, this@MyGroupsActivity, name, groupId)

                    // Views are added through runOnUiThread because the name callback is not
                    // assumed to run on the main thread.
                    runOnUiThread {
                        groupsLayout.addView(groupView)
                    }
                }
            }

            // Until the group-list reply arrives, tapping the button does nothing.
            binding.newGroup.setOnClickListener {
                runOnUiThread {
                    startActivity(Intent(this, GroupActivity::class.java))
                }
            }
        }
    }
}
