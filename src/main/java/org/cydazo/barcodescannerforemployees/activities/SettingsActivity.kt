/*
 * Edits the image compression factor and the current group. The seek bar's zero-based progress is
 * stored plus one. When online, each cached group id has its name requested, and every reply
 * triggers a rebuild of the spinner from the names gathered so far, sorted by id. On save with a
 * selection, the chosen name is resolved back to an id through Net. Both values are then stored
 * and the activity finishes with RESULT_OK. Cancel finishes with RESULT_CANCELED and stores
 * nothing.
 */
package org.cydazo.barcodescannerforemployees.activities

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import org.cydazo.barcodescannerforemployees.Net
import org.cydazo.barcodescannerforemployees.databinding.ActivitySettingsBinding
import org.cydazo.barcodescannerforemployees.getPreferences

class SettingsActivity : AppCompatActivity() {
    lateinit var binding: ActivitySettingsBinding
    lateinit var myGroups: List<String>
    lateinit var currentGroup: String
    lateinit var sharedPreferences: SharedPreferences
    lateinit var namesMap: MutableMap<Int, String>
    lateinit var groupsNames: MutableList<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sharedPreferences = getPreferences(this)

        // A set has no defined order, so this list is used only to issue requests and never to
        // order the spinner.
        myGroups = sharedPreferences.getStringSet("groups", setOf<String>())!!.toList()
        currentGroup = sharedPreferences.getString("currentGroup", "offline")!!

        val net = Net()
        net.token = sharedPreferences.getString("token", "")!!
        net.language = sharedPreferences.getString("language", "")!!
        net.server = sharedPreferences.getString("server", "")!!

        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpImageCompressionSeekBar()

        if (!isOffline()) {
            // Keys are the ids converted with toInt, so the stored ids must be numeric strings.
            this.namesMap = mutableMapOf()
            myGroups.forEach { id ->
                net.getGroupName(id.toInt()) { name ->
                    namesMap[id.toInt()] = name

                    // The spinner is rebuilt after each name arrives. With three groups it is
                    // built three times, and the last build holds all three names.
                    fillUpCurrentGroupSpinner()
                }
            }
        } else {
            binding.currentGroupSetting.visibility = View.GONE
        }

        binding.saveButton.setOnClickListener {
            // Offline, or before any group name has arrived, there is no group to look up: only the
            // compression is saved.
            if (isOffline() || binding.currentGroupSpinner.selectedItem == null) {
                sharedPreferences.edit()
                    .putInt("imageCompression", binding.imageCompressionFactorSeekBar.progress + 1)
                    .apply()
                this.setResult(Activity.RESULT_OK)
                this.finish()
                return@setOnClickListener
            }
            // The id arrives as a string in the callback. Both preferences are written only inside
            // this callback, so nothing is saved until the lookup replies.
            net.getGroupId(binding.currentGroupSpinner.selectedItem.toString()) { id ->
                sharedPreferences.edit()
                    .putString("currentGroup", id)
                    .apply()

                sharedPreferences.edit()
                    .putInt("imageCompression", binding.imageCompressionFactorSeekBar.progress + 1)
                    .apply()

                this@SettingsActivity.runOnUiThread {
                    this.setResult(Activity.RESULT_OK)
                    this.finish()
                }
            }
        }

        binding.cancelButton.setOnClickListener {
            this.setResult(Activity.RESULT_CANCELED)
            this.finish()
        }
    }

    /**
     * This reads the preference rather than the currentGroup field, with the same "offline"
     * default, so a preference changed elsewhere is seen here.
     */
    private fun isOffline() =
        sharedPreferences.getString("currentGroup", "offline") == "offline"

    private fun setUpImageCompressionSeekBar() {
        val currentImageCompression = sharedPreferences.getInt("imageCompression", 1)

        // For example, a stored factor of 1 shows progress 0, and progress 4 is saved as 5.
        binding.imageCompressionFactorSeekBar.progress = currentImageCompression - 1
    }

    private fun fillUpCurrentGroupSpinner() {
        this.runOnUiThread {
            if (currentGroup == "offline")
                binding.currentGroupSetting.visibility = View.GONE

            groupsNames = mutableListOf()
            groupsNames.clear()
            // Sorting by id keeps the order stable whatever order the replies came in. For
            // example, names for ids 7 and then 3 are listed as 3, 7.
            val sortedNamesMap = namesMap.toList().sortedBy { it.first }.toMap()
            sortedNamesMap.forEach { (_, name) ->
                groupsNames.add(name)
            }

            val adapter =
                ArrayAdapter(
                    this,
                    androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                    groupsNames
                )
            adapter.setDropDownViewResource(androidx.appcompat.R.layout.support_simple_spinner_dropdown_item)
            binding.currentGroupSpinner.adapter = adapter
            // The selection is applied once the current group's name has arrived, at its place
            // among the id-sorted names.
            val position = sortedNamesMap.keys.map { it.toString() }.indexOf(currentGroup)
            // With keys [3, 7] and currentGroup "7", position 1 is selected. An id whose name has
            // not arrived gives -1, which leaves the spinner's default selection.
            if (position >= 0)
                binding.currentGroupSpinner.setSelection(position)
        }
    }
}
