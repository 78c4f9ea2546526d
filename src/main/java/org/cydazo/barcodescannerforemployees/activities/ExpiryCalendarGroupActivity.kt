/*
 * Shows the shelf list for one expiry date by hosting a ShelfFragment built from the required
 * "date" extra inside the content container.
 */
package org.cydazo.barcodescannerforemployees.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.cydazo.barcodescannerforemployees.R
import org.cydazo.barcodescannerforemployees.databinding.ActivityExpiryCalendarGroupBinding
import org.cydazo.barcodescannerforemployees.fragments.ShelfFragment

class ExpiryCalendarGroupActivity : AppCompatActivity() {
    private lateinit var binding: ActivityExpiryCalendarGroupBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExpiryCalendarGroupBinding.inflate(layoutInflater)
        val date = intent.extras!!.getLong("date")

        // commit only schedules the transaction, so the container added by setContentView below is
        // in place by the time the replace runs.
        val beginTransaction = supportFragmentManager.beginTransaction()
        val fragment = ShelfFragment.newInstance(date)
        beginTransaction.replace(R.id.content, fragment)
        beginTransaction.commit()
        setContentView(binding.root)
    }


}
