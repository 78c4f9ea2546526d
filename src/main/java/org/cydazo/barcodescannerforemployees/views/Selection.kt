package org.cydazo.barcodescannerforemployees.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import org.cydazo.barcodescannerforemployees.R
import org.cydazo.barcodescannerforemployees.activities.MainActivity
import org.cydazo.barcodescannerforemployees.database.DBStorageController
import org.cydazo.barcodescannerforemployees.getActivity
import org.cydazo.barcodescannerforemployees.getPreferences

/**
 * On MainActivity's tabs a long press selects or unselects [item]; while MainActivity is in
 * selection mode a tap does the same. Otherwise a tap runs [action], the view's own action.
 */
internal fun View.selectable(item: View = this, action: () -> Unit) {
    setOnLongClickListener {
        item.toggleSelection()
        true
    }
    setOnClickListener {
        if ((getActivity(context) as? MainActivity)?.selectionMode == true) item.toggleSelection()
        else action()
    }
}

internal fun View.toggleSelection() {
    val mainActivity = getActivity(context) as? MainActivity ?: return
    isSelected = !isSelected
    setBackgroundResource(if (isSelected) R.drawable.outline_selected else R.drawable.outline)
    if (isSelected) mainActivity.addSelection() else mainActivity.removeSelection()
}

/**
 * The selected items of a list, in their order on screen.
 */
internal inline fun <reified T : View> ViewGroup.selectedItems(): List<T> =
    items().filterIsInstance<T>().filter { it.isSelected }

internal fun ViewGroup.items() = (0 until childCount).map { getChildAt(it) }

/**
 * Empties a list before it is filled anew, giving back the selection of every item it held.
 */
internal fun ViewGroup.clearItems() {
    for (item in items().filter { it.isSelected }) item.toggleSelection()
    removeAllViews()
}

/**
 * The database of the current group: "offline" or the group's id.
 */
internal fun currentDatabase(context: Context) =
    DBStorageController(context, getPreferences(context).getString("currentGroup", "offline")!!)
