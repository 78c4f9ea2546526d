package org.cydazo.barcodescannerforemployees.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import org.cydazo.barcodescannerforemployees.activities.ManageGroupActivity
import org.cydazo.barcodescannerforemployees.databinding.GroupMemberViewBinding

/**
 * One member of a group by name; ManageGroupActivity reads userId back from the pressed view.
 */
class GroupMemberView(context: Context, activity: ManageGroupActivity, username: String, val userId: Int) :
    LinearLayout(context) {
    init {
        GroupMemberViewBinding.inflate(LayoutInflater.from(context), this, true).userNameTextView.text = username
    }
}
