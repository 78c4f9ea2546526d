/*
 * Shows one group's name as a row of the groups list. A tap starts the management screen and
 * passes the group's id in the "groupId" extra.
 */
package org.cydazo.barcodescannerforemployees.views

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.LinearLayout
import org.cydazo.barcodescannerforemployees.activities.ManageGroupActivity
import org.cydazo.barcodescannerforemployees.activities.MyGroupsActivity
import org.cydazo.barcodescannerforemployees.databinding.GroupViewBinding

/**
 * One of the user's groups; a tap opens its management screen.
 */
class GroupView(context: Context, activity: MyGroupsActivity, name: String, groupId: Int) : LinearLayout(context) {
    init {
        GroupViewBinding.inflate(LayoutInflater.from(context), this, true).nameTextView.text = name
        setOnClickListener {
            // The extra's key must match the key ManageGroupActivity reads; the test of the groups
            // list reads it under the same key.
            activity.startActivity(Intent(activity, ManageGroupActivity::class.java).putExtra("groupId", groupId))
        }
    }
}
