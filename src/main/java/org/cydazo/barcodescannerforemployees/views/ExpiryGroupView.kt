/*
 * Builds one row of the expiry calendar for a date held in seconds: it shows the date as
 * day.month.year, shows how many products the current group's database holds with that expiry
 * date, and hands the same seconds value back to the calendar activity when tapped.
 */
package org.cydazo.barcodescannerforemployees.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Date
import org.cydazo.barcodescannerforemployees.R
import org.cydazo.barcodescannerforemployees.activities.ExpiryCalendarActivity
import org.cydazo.barcodescannerforemployees.database.ProductDAO

/**
 * One expiry date with the number of products that expire on it; a tap shows those products.
 */
class ExpiryGroupView(context: Context, activity: ExpiryCalendarActivity, date: Long) : LinearLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.expiry_group_view, this, true)
        findViewById<TextView>(R.id.representingDateTextView).text =
            SimpleDateFormat("dd.MM.yyyy").format(Date(date * 1000))
        findViewById<TextView>(R.id.amountOfProducts).text =
            ProductDAO(currentDatabase(context)).findAmountOfProductsWithExpiryDate(date).toString()
        setOnClickListener { activity.displayDate(date) }
    }
}
