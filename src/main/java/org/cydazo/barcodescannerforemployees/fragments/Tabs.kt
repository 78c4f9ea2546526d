package org.cydazo.barcodescannerforemployees.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast
import androidx.fragment.app.Fragment
import org.cydazo.barcodescannerforemployees.Net
import org.cydazo.barcodescannerforemployees.R
import org.cydazo.barcodescannerforemployees.activities.MainActivity
import org.cydazo.barcodescannerforemployees.getPreferences
import org.cydazo.barcodescannerforemployees.views.selectedItems

/**
 * Runs [request] with a Net set up from the saved token, server and language when a server group
 * is current; offline it does nothing.
 */
internal fun sendIfOnline(context: Context, request: Net.(groupId: Int) -> Unit) {
    val preferences = getPreferences(context)
    val currentGroup = preferences.getString("currentGroup", "offline")!!
    if (currentGroup == "offline") return
    val net = Net()
    net.token = preferences.getString("token", "")!!
    net.server = preferences.getString("server", "")!!
    net.language = preferences.getString("language", "en-US")!!
    net.request(currentGroup.toInt())
}

/**
 * Fills a sort spinner from [sortTypes]; choosing another sort calls [onSort].
 */
internal fun Spinner.setUpSort(sortTypes: Int, onSort: () -> Unit) {
    adapter = ArrayAdapter.createFromResource(
        context, sortTypes, androidx.appcompat.R.layout.support_simple_spinner_dropdown_item
    )
    var sorted = selectedItemPosition
    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (position == sorted) return
            sorted = position
            onSort()
        }
        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }
}

/**
 * Removes the items selected in [list] with [remove], then refreshes every tab of MainActivity,
 * since the others show what was removed too; elsewhere only the fragment's own list.
 */
internal inline fun <reified T : View> Fragment.removeSelected(list: ViewGroup, updateContent: () -> Unit, remove: (T) -> Unit) {
    val selected = list.selectedItems<T>()
    if (selected.isEmpty()) return toast(R.string.nothing_to_delete)
    selected.forEach(remove)
    (activity as? MainActivity)?.updateAll() ?: updateContent()
}

/**
 * Opens [screen] for the first item selected in [list], with the extra [name] holding [item] of it
 * and, when given, the extra "action".
 */
internal inline fun <reified T : View> Fragment.updateSelected(
    list: ViewGroup, screen: Class<*>, name: String, action: String? = null, item: (T) -> Parcelable?
) {
    val selected = list.selectedItems<T>().firstOrNull() ?: return toast(R.string.nothing_to_update)
    val extras = Bundle()
    action?.let { extras.putString("action", it) }
    extras.putParcelable(name, item(selected))
    startActivity(Intent(requireContext(), screen).putExtras(extras))
}

internal fun Fragment.toast(text: Int) =
    Toast.makeText(requireContext(), getString(text), Toast.LENGTH_SHORT).show()
