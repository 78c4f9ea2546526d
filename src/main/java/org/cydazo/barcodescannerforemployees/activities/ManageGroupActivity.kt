/*
 * Lets a user manage one group whose id comes from the launching intent: it lists the group's
 * members, renames the group, leaves it and, for the group admin, offers a long-press menu on each
 * member. onCreate must set up sharedPreferences and net before setUpMembers or the admin check
 * runs, since both read them. Every server call replies through a callback, and any toast or view
 * work in those callbacks goes through runOnUiThread. The admin check runs again whenever it is
 * needed: at start to hide the rename button, on each member long-press, and after an ownership
 * transfer.
 */
package org.cydazo.barcodescannerforemployees.activities

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.cydazo.barcodescannerforemployees.Net
import org.cydazo.barcodescannerforemployees.R
import org.cydazo.barcodescannerforemployees.databinding.ActivityManageGroupBinding
import org.cydazo.barcodescannerforemployees.getPreferences
import org.cydazo.barcodescannerforemployees.parseIntArray
import org.cydazo.barcodescannerforemployees.views.GroupMemberView

class ManageGroupActivity : AppCompatActivity() {
    lateinit var binding: ActivityManageGroupBinding
    var groupId = 0
    lateinit var sharedPreferences: SharedPreferences
    lateinit var net: Net
    private var isAdmin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityManageGroupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // getInt gives 0 when the "groupId" key is missing, while the !! throws if the intent
        // carries no extras at all.
        groupId = intent.extras!!.getInt("groupId")
        sharedPreferences = getPreferences(this)
        net = Net()
        // The !! calls hold only because each getString is given a non-null default: an empty
        // token and server, and "en-US" for language.
        net.token = sharedPreferences.getString("token", "")!!
        net.server = sharedPreferences.getString("server", "")!!
        net.language = sharedPreferences.getString("language", "en-US")!!
        // Members load only after net has its token, server and language, since every request
        // relies on them.
        setUpMembers()
        binding.renameButton.setOnClickListener {
            val activity = this
            val editText = EditText(activity)
            AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.new_group_name))
                .setView(editText)
                .setPositiveButton(activity.getString(R.string.ok)){ _, _ ->
                    val newName = editText.text.toString()
                    // The reply body is shown as the toast text whatever its status, so server
                    // error messages reach the user unchanged.
                    activity.net.renameGroup(groupId, newName){ response ->
                        activity.runOnUiThread {
                            Toast.makeText(
                                activity,
                                response.body!!.string(),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
                .setNegativeButton(activity.getString(R.string.cancel)){ _, _ -> }
                .show()
        }
        binding.leaveButton.setOnClickListener {
            val activity = this
            activity.net.leaveGroup(groupId){ response ->
                activity.runOnUiThread {
                    Toast.makeText(
                        this,
                        response.body!!.string(),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // The local group list changes only on a 200 reply; any other status leaves
                // preferences untouched and the screen open.
                if (response.code == 200){
                    // The returned set is copied into a mutable set before editing, because
                    // Android's SharedPreferences does not allow changes to the returned instance.
                    // Example: a stored set {"3","7"} becomes {"7"} after leaving group 3.
                    val groups = activity.sharedPreferences.getStringSet("groups", setOf())!!.toMutableSet()
                    groups.remove(groupId.toString())
                    activity.sharedPreferences.edit().putStringSet("groups", groups).apply()
                    activity.sharedPreferences.edit().putString("currentGroup", "").apply()
                    // With no groups left, currentGroup stays blank and GroupActivity opens in
                    // place of this screen.
                    if (groups.isEmpty()){
                        activity.runOnUiThread {
                            activity.startActivity(Intent(activity, GroupActivity::class.java))
                            activity.finish()
                        }
                    } else {
                        // The first group in the set's iteration order becomes currentGroup and
                        // replaces the blank written above; for example, {"7"} makes "7" current.
                        activity.sharedPreferences.edit().putString("currentGroup", groups.toList()[0]).apply()
                        activity.runOnUiThread { activity.finish() }
                    }
                }
            }
        }
        setUpAdminRelatedButtons()
    }

    fun setUpMembers(){
        // A reload lists the members anew instead of adding them to those already shown.
        binding.groupsContent.removeAllViews()
        // Member ids come first, then one username request per id. Each view is appended when its
        // name reply arrives, so the display order follows reply order rather than id order.
        net.getUsersInGroup(groupId){response ->
            val body = response.body!!.string()
            // An error reply, such as "Not logged in" for an unknown token, lists no members.
            val ids = if (response.code == 200) parseIntArray(body) else IntArray(0)
            for (i in ids){
                net.getUsernameById(i){
                    val activity = this
                    val memberView = GroupMemberView(activity, this, it.body!!.string(), i)
                    // The handler returns true at once to consume the long press. The admin check
                    // and the menu follow asynchronously, so a long press by a non-admin does
                    // nothing visible.
                    memberView.setOnLongClickListener { view ->
                        // Only the group admin gets the member actions menu
                        activity.amIAnAdminIn(activity.groupId){ isAdmin ->
                            if (isAdmin){
                                activity.runOnUiThread {
                                    val popupMenu = PopupMenu(activity, memberView)
                                    popupMenu.inflate(R.menu.user_pop_menu)
                                    popupMenu.setOnMenuItemClickListener {
                                        if (it.itemId == R.id.kick) {
                                            activity.setUpMembers()
                                            return@setOnMenuItemClickListener false
                                        }
                                        // Transfer asks for confirmation, sends the pressed
                                        // member's userId, shows the server's reply and runs the
                                        // admin check again, so the rename button hides once this
                                        // user is no longer admin.
                                        if (it.itemId == R.id.transfer_ownership){
                                            val transferConfirmation = AlertDialog.Builder(activity)
                                            transferConfirmation.setMessage(
                                                activity.getString(R.string.transfer_ownership_confirmation))
                                                .setPositiveButton(R.string.yes){ _, _ ->
                                                    activity.net.transfer_ownership(activity.groupId, (view as GroupMemberView).userId){
                                                        activity.runOnUiThread {
                                                            Toast.makeText(activity, it.body!!.string(),
                                                                Toast.LENGTH_SHORT).show()
                                                            activity.setUpAdminRelatedButtons()
                                                        }
                                                    }
                                                }
                                                .setNegativeButton(R.string.no){ _, _ ->  }
                                                .show()
                                            return@setOnMenuItemClickListener true
                                        }
                                        return@setOnMenuItemClickListener false
                                    }
                                    activity.runOnUiThread { popupMenu.show() }
                                }
                            }
                        }
                        return@setOnLongClickListener true
                    }
                    activity.runOnUiThread {
                        binding.groupsContent.addView(memberView)
                    }
                }
            }
        }
    }

    /**
     * Builds its own Net from the same stored token, server and language. It passes the result to
     * callback from inside the network reply, so callers must switch to the UI thread before
     * touching views.
     */
    fun amIAnAdminIn(groupId: Int, callback: (Boolean) -> Unit){
        val net = Net()
        net.token = sharedPreferences.getString("token", "")!!
        net.server = sharedPreferences.getString("server", "")!!
        net.language = sharedPreferences.getString("language", "en-US")!!
        net.getGroupAdminId(groupId){
            // The user counts as admin only when the stored "userId" (0 if never saved) equals the
            // server's reply read as an integer; a non-numeric body, such as an error, counts as no.
            callback(sharedPreferences.getInt("userId", 0) == it.body!!.string().toIntOrNull())
        }
    }

    /**
     * Only ever hides the rename button. Nothing here makes it visible again, so once hidden it
     * stays gone for the life of this activity.
     */
    fun setUpAdminRelatedButtons(){
        amIAnAdminIn(groupId){
            runOnUiThread {
                if (!it){
                    binding.renameButton.visibility = View.GONE
                }
            }
        }
    }
}
