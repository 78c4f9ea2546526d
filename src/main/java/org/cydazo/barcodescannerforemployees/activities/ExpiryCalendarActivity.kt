/*
 * Lists every expiry date returned by the product database, one ExpiryGroupView row per date, and
 * opens ExpiryCalendarGroupActivity for a date through displayDate. The database is chosen from
 * the "currentGroup" preference. onCreate must build productDAO before fillUp runs, because fillUp
 * queries it.
 */
package org.cydazo.barcodescannerforemployees.activities

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import org.cydazo.barcodescannerforemployees.R
import org.cydazo.barcodescannerforemployees.database.DBStorageController
import org.cydazo.barcodescannerforemployees.database.ProductDAO
import org.cydazo.barcodescannerforemployees.databinding.ActivityExpiryCalendarBinding
import org.cydazo.barcodescannerforemployees.getPreferences
import org.cydazo.barcodescannerforemployees.views.ExpiryGroupView

class ExpiryCalendarActivity : AppCompatActivity() {

    private lateinit var binding: ActivityExpiryCalendarBinding
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var productDAO: ProductDAO

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_expiry_dates)

        sharedPreferences = getPreferences(this@ExpiryCalendarActivity)
        // The stored group name selects which database DBStorageController opens; with no stored
        // value, "database" is passed.
        val currentDatabaseType = sharedPreferences.getString("currentGroup", "database")!!
        val dbstoragecontroller = DBStorageController(this@ExpiryCalendarActivity, currentDatabaseType)
        productDAO = ProductDAO(dbstoragecontroller)

        fillUp()
    }

    /**
     * Passes the date as the "date" Long extra that ExpiryCalendarGroupActivity reads; the same
     * bundle is also given as the start options.
     */
    fun displayDate(date: Long) {
        val intent = Intent(this@ExpiryCalendarActivity, ExpiryCalendarGroupActivity::class.java)
        val bundle = Bundle()
        bundle.putLong("date", date)
        intent.putExtras(bundle)
        ContextCompat.startActivity(this@ExpiryCalendarActivity, intent, bundle)
    }

    private fun fillUp() {
        // fillUp appends rows without clearing the layout, so calling it a second time would add
        // every date again.
        val dates = productDAO.findAllExpiryDates()
        val datesLinearLayout = findViewById<LinearLayout>(R.id.datesLinearLayout)
        // Each date becomes one row, in the iteration order of the returned collection.
        for (date in dates) {
            datesLinearLayout.addView(ExpiryGroupView(this@ExpiryCalendarActivity, this@ExpiryCalendarActivity, date))
        }
    }
}
