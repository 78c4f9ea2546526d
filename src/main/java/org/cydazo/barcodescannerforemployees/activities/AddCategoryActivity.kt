/*
 * Creates a new category or renames an existing one, writes it to the local database through
 * CategoryDAO and, when an online group is selected, sends the change to the server via Net. The
 * caller must pass a Category extra under "category"; id 0 means create, and any other id means
 * update. Both the database the DAO opens and the group id come from the "currentGroup"
 * preference. Offline, the screen closes right after the local write; online, notifyUserAndExit
 * closes it once the server responds, showing the response body.
 */
package org.cydazo.barcodescannerforemployees.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import okhttp3.Response
import org.cydazo.barcodescannerforemployees.Net
import org.cydazo.barcodescannerforemployees.R
import org.cydazo.barcodescannerforemployees.database.CategoryDAO
import org.cydazo.barcodescannerforemployees.database.DBStorageController
import org.cydazo.barcodescannerforemployees.dataclasses.Category
import org.cydazo.barcodescannerforemployees.getPreferences

class AddCategoryActivity : Activity() {

    /**
     * Works on whichever database "currentGroup" names, "offline" when nothing is stored.
     */
    private lateinit var DAO: CategoryDAO
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Made non-cancelable below, so the user cannot dismiss it while a server request is pending.
     */
    private lateinit var loadingDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_add_category)

        loadingDialog = ProgressDialog(this)
        loadingDialog.setMessage(getString(R.string.loading_please_wait))
        loadingDialog.setCancelable(false)
        loadingDialog.setTitle(getString(R.string.loading))

        sharedPreferences = getPreferences(this@AddCategoryActivity)
        val currentDatabaseType = sharedPreferences.getString("currentGroup", "offline")!!
        val dbstoragecontroller = DBStorageController(this@AddCategoryActivity, currentDatabaseType)
        DAO = CategoryDAO(dbstoragecontroller)

        // Required extra: the screen cannot start without a Category stored under "category".
        val data = intent.extras!!.get("category") as Category

        val newCategoryName = findViewById<EditText>(R.id.newCategoryName)
        newCategoryName.setText(data.name)

        val net = Net()
        net.token = sharedPreferences.getString("token", "")!!
        net.server = sharedPreferences.getString("server", "")!!
        net.language = sharedPreferences.getString("language", "")!!
        // Group id 0 means the offline database: nothing is sent to the server
        val currentGroupId = if (sharedPreferences.getString("currentGroup", "offline")!! != "offline") sharedPreferences.getString("currentGroup", "")!!.toInt() else 0

        findViewById<Button>(R.id.saveButton).setOnClickListener {
            // Only a completely empty name is rejected; a name of spaces passes this check.
            if (newCategoryName.text.toString() == "") {
                Toast.makeText(this, getString(R.string.category_name_required), Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            loadingDialog.show()
            // Example: opened with Category(0, "") this inserts a new row; opened with a category
            // of id 5 it updates row 5.
            if (data.id == 0) {
                val category = Category(0, newCategoryName.text.toString())
                // The row id returned by addCategory is written back into the object before the
                // object is passed to uploadCategory.
                category.id = DAO.addCategory(category).toInt()
                // Only positive group ids reach the server, e.g. a stored currentGroup of "12"
                // sends the category to group 12.
                if (currentGroupId > 0) {
                    net.uploadCategory(currentGroupId, category, this::notifyUserAndExit)
                }
            } else {
                data.name = newCategoryName.text.toString()
                DAO.updateCategory(data)
                if (currentGroupId > 0) {
                    net.updateCategory(currentGroupId, data, this::notifyUserAndExit)
                }
            }
            // The offline path closes at once; the online path leaves the dialog showing until
            // notifyUserAndExit runs.
            if (currentGroupId == 0) {
                loadingDialog.dismiss()
                finish()
            }
        }

    }

    /**
     * Shared callback for upload and update: shows the server's response body as a toast, then
     * dismisses the loading dialog and closes the screen.
     */
    fun notifyUserAndExit(response: Response) {
        runOnUiThread {
            Toast.makeText(this, response.body!!.string(), Toast.LENGTH_SHORT).show()
        }
        loadingDialog.dismiss()
        finish()
    }
}
