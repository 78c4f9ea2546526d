/*
 * Checks the offline expiry calendar and the full-size picture viewer on the offline helper's
 * data, with no server involved. The helper's shelf holds 3 of Milk expiring in 30 days and 1 of
 * Bread expired yesterday. The tests reach each screen through the real button or tap and then
 * follow the started intent with next.
 */
package org.cydazo.barcodescannerforemployees

import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import org.cydazo.barcodescannerforemployees.activities.ExpiryCalendarActivity
import org.cydazo.barcodescannerforemployees.activities.ExpiryCalendarGroupActivity
import org.cydazo.barcodescannerforemployees.activities.FullscreenActivity
import org.cydazo.barcodescannerforemployees.activities.MainActivity
import org.cydazo.barcodescannerforemployees.database.ProductDAO
import org.cydazo.barcodescannerforemployees.dataclasses.Product
import org.cydazo.barcodescannerforemployees.fragments.ShelfFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.texts

/** Jobs 19 and 20, offline: the expiry calendar and a picture at full size. */
@RunWith(RobolectricTestRunner::class)
class CalendarTest {
    @Test
    fun theCalendarCountsProductsByExpiryDateAndShowsADatesShelf() {
        val db = offline()
        // This adds 9 more of Bread with the same expiry, yesterday, so that date now counts 2
        // rows and the Milk date 1.
        ProductDAO(db).insertNewProduct(Product(0, 2, 9, NOW - 5 * DAY, NOW - DAY))
        val main = start(MainActivity::class.java)
        main.click(R.id.expiryCalendarFab)
        val calendar = next(main, ExpiryCalendarActivity::class.java)
        val rows = calendar.findViewById<android.widget.LinearLayout>(R.id.datesLinearLayout)
        // The earlier date comes first. In each row, text 0 is the date and text 1 is the count of
        // product rows.
        assertEquals(2, rows.childCount)
        assertEquals("2", texts(rows.getChildAt(0))[1])
        assertEquals("1", texts(rows.getChildAt(1))[1])
        rows.getChildAt(0).performClick()
        val date = next(calendar, ExpiryCalendarGroupActivity::class.java)
        // The date screen receives the expiry exactly as stored, in whole-day seconds.
        assertEquals(NOW - DAY, date.intent.getLongExtra("date", 0))
        waitFor { date.tab<ShelfFragment>().items(R.id.contentGridLayout).size == 2 }
        // Text 4 of a shelf item is its amount, so the two rows for yesterday show 1 and 9.
        assertEquals(listOf("1", "9"), date.tab<ShelfFragment>().items(R.id.contentGridLayout).map { texts(it)[4] }.sorted())
    }

    @Test
    fun aTappedPictureShowsFullSizeAndATapClosesIt() {
        offline()
        val main = start(MainActivity::class.java)
        // Tab 1 is the shelf. Its first item carries the only picture file the helper writes,
        // "milkhash".
        main.findViewById<ViewPager>(R.id.tab_viewpager).currentItem = 1
        waitFor { main.tab<ShelfFragment>().items(R.id.contentGridLayout).isNotEmpty() }
        main.tab<ShelfFragment>().items(R.id.contentGridLayout)[0].findViewById<ImageView>(R.id.productPicture).performClick()
        val fullscreen = next(main, FullscreenActivity::class.java)
        assertEquals("milkhash", fullscreen.intent.getStringExtra("imagehash"))
        // The viewer loads the file, so a drawable is present.
        assertNotNull(fullscreen.findViewById<ImageView>(R.id.fullscreenImageView).drawable)
        fullscreen.click(R.id.fullscreenImageView)
        assertTrue(fullscreen.isFinishing)
    }
}
