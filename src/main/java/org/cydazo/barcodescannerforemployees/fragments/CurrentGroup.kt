package org.cydazo.barcodescannerforemployees.fragments

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast
import androidx.fragment.app.Fragment
import org.cydazo.barcodescannerforemployees.Net
import org.cydazo.barcodescannerforemployees.activities.MainActivity
import org.cydazo.barcodescannerforemployees.getPreferences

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
 * After a removal: every tab of MainActivity is refreshed, since the others show what was removed
 * too; elsewhere only the fragment's own list.
 */
internal fun Fragment.refreshAfterRemoval(updateContent: () -> Unit) {
    (activity as? MainActivity)?.updateAll() ?: updateContent()
}

internal fun Fragment.toast(text: Int) =
    Toast.makeText(requireContext(), getString(text), Toast.LENGTH_SHORT).show()
