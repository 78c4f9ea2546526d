/*
 * Drives the shelf tab and AddProductActivity on the local data from offline(), which holds an
 * unexpired Milk and an expired Bread. shelf opens MainActivity on tab 1 and waits for both cards.
 * The tests then add, update and delete items through the screens and read ProductDAO to see what
 * was saved. day renders seconds in the dd.MM.yyyy form that the cards use, so dates can be
 * compared as text.
 */
package org.cydazo.barcodescannerforemployees

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.DatePicker
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.zxing.client.android.Intents
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.roundToInt
import org.cydazo.barcodescannerforemployees.activities.AddAbstractProductActivity
import org.cydazo.barcodescannerforemployees.activities.AddProductActivity
import org.cydazo.barcodescannerforemployees.activities.FindBarcodelessAbstractProduct
import org.cydazo.barcodescannerforemployees.activities.MainActivity
import org.cydazo.barcodescannerforemployees.database.ProductDAO
import org.cydazo.barcodescannerforemployees.dataclasses.AbstractProduct
import org.cydazo.barcodescannerforemployees.dataclasses.Product
import org.cydazo.barcodescannerforemployees.fragments.ShelfFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.texts

/** Jobs 12 to 15, offline: the shelf tab and the product screen. */
@RunWith(RobolectricTestRunner::class)
class ShelfTest {
    private fun shelf(): MainActivity {
        val main = start(MainActivity::class.java)
        main.findViewById<ViewPager>(R.id.tab_viewpager).currentItem = 1
        // Cards are filled after the tab opens, so the wait ends once both are there.
        waitFor { main.tab<ShelfFragment>().items(R.id.contentGridLayout).size == 2 }
        return main
    }

    /**
     * Seconds are multiplied by 1000 for Date, and the day is taken in the local time zone.
     */
    private fun day(seconds: Long) = SimpleDateFormat("dd.MM.yyyy").format(Date(seconds * 1000))

    @Test
    fun theShelfTabListsProductsWithDatesAndFreshness() {
        offline()
        val items = shelf().tab<ShelfFragment>().items(R.id.contentGridLayout)
        val milk = texts(items[0])
        // A positive width shows that the card was laid out, not only filled.
        assertTrue(items[0].findViewById<TextView>(R.id.productNameView).width > 0)
        assertEquals(listOf("Milk", "1.0", "l", "Dairy", "3", "${day(NOW - 10 * DAY)} – ${day(NOW + 30 * DAY)}"), milk.take(6))
        // Freshness is the share of the 40-day span still left. Milk was made 10 days before NOW
        // and expires 30 days after, so the value is about 75%.
        val percent = ((NOW + 30 * DAY - System.currentTimeMillis() / 1000) * 100.0 / (40 * DAY)).roundToInt()
        // The card was drawn a moment earlier, when slightly more time was left, so one point more
        // is accepted as well.
        assertTrue(milk[6], milk[6] == "$percent%" || milk[6] == "${percent + 1}%")
        val freshness = items[0].findViewById<TextView>(R.id.freshnessPercentTextView)
        assertEquals(app.getColor(R.color.full_freshness), freshness.currentTextColor)
        assertEquals(listOf("Bread", "500.0", "g", "Bakery", "1"), texts(items[1]).take(5))
        val expired = items[1].findViewById<TextView>(R.id.freshnessPercentTextView)
        assertEquals("Expired", expired.text)
        assertEquals(app.getColor(R.color.expired_freshness), expired.currentTextColor)
    }

    @Test
    fun addingAProductChecksEachPartAndSavesItWithItsShelfLife() {
        val db = offline()
        val main = shelf()
        main.click(R.id.new_element_fab)
        val add = next(main, AddProductActivity::class.java)
        // Amount 0 is typed first. The screen reports missing parts one at a time: the abstract
        // product first, then the dates, and only then the amount.
        add.type(R.id.amountTextEdit, "0")
        add.click(R.id.saveProductButton)
        waitForToast(app.getString(R.string.abstract_product_request))
        add.click(R.id.noBarcodeButton)
        // The no-barcode button opens the barcodeless list and waits for its result.
        val find = shadowOf(add).nextStartedActivityForResult.intent
        assertEquals(FindBarcodelessAbstractProduct::class.java.name, find.component!!.className)
        shadowOf(add).receiveResult(find, Activity.RESULT_OK,
            Intent().putExtra("abstractProduct", AbstractProduct(2, "", "Bread", 500.0, "breadhash", 2, 1)))
        assertEquals("Bread", texts(add.findViewById(R.id.abstractProductView))[0])
        add.click(R.id.saveProductButton)
        waitForToast(app.getString(R.string.shell_life_or_expiry_date_request))
        add.click(R.id.shelfLifeRadio)
        add.click(R.id.saveProductButton)
        waitForToast(app.getString(R.string.product_amount_request))
        add.type(R.id.amountTextEdit, "4")
        add.type(R.id.shelfLifeTextEdit, "2")
        add.click(R.id.saveProductButton)
        assertTrue(add.isFinishing)
        // offline() already holds two items, so the new one gets id 3.
        val saved = ProductDAO(db).getSortedListOfProducts(0, "", "").single { it.id == 3 }
        // Formatting today and parsing it back gives local midnight, which is the production date
        // the screen is expected to save.
        val produced = SimpleDateFormat("dd.MM.yyyy").parse(day(System.currentTimeMillis() / 1000))!!.time / 1000
        // A shelf life of 2 counts in months, so the expiry is the production date plus two
        // calendar months.
        val expires = Calendar.getInstance().apply { timeInMillis = produced * 1000; add(Calendar.MONTH, 2) }
        assertEquals("2 4 $produced ${expires.timeInMillis / 1000}",
            "${saved.abstractProductId} ${saved.amount} ${saved.dateOfProduction} ${saved.dateOfExpiry}")
    }

    @Test
    fun anExpiryDateTakesPlaceOfTheShelfLife() {
        val db = offline()
        val add = start(AddProductActivity::class.java, Intent().putExtra("product", null as Product?))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        add.click(R.id.scanButton)
        val scanner = shadowOf(add).nextStartedActivityForResult.intent
        // This is Milk's barcode in the local data, so its card fills in.
        shadowOf(add).receiveResult(scanner, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "4600000000001"))
        assertEquals("Milk", texts(add.findViewById(R.id.abstractProductView))[0])
        add.click(R.id.expiryDateRadio)
        // DatePicker counts months from 0, so 0 is January.
        add.findViewById<DatePicker>(R.id.expiryDatePicker).updateDate(2030, 0, 31)
        // With the expiry-date option chosen, the typed shelf life is not used; the picked date is
        // saved, and the untouched amount is saved as 1.
        add.type(R.id.shelfLifeTextEdit, "2")
        add.click(R.id.saveProductButton)
        assertTrue(add.isFinishing)
        val saved = ProductDAO(db).getSortedListOfProducts(0, "", "").single { it.id == 3 }
        assertEquals("1 1 ${SimpleDateFormat("dd.MM.yyyy").parse("31.01.2030")!!.time / 1000}",
            "${saved.abstractProductId} ${saved.amount} ${saved.dateOfExpiry}")
    }

    @Test
    fun anUnknownScannedBarcodeOffersToCreateItsAbstractProduct() {
        offline()
        stubs.LookupStandIn.start()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val add = start(AddProductActivity::class.java, Intent().putExtra("product", null as Product?))
        add.click(R.id.scanButton)
        val scanner = shadowOf(add).nextStartedActivityForResult.intent
        // This barcode is neither in the local data nor in LookupStandIn's map, so a dialog offers
        // to create its abstract product.
        shadowOf(add).receiveResult(scanner, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "4600000000009"))
        press(DialogInterface.BUTTON_POSITIVE)
        val create = next(add, AddAbstractProductActivity::class.java)
        assertEquals("new_from_barcode", create.intent.getStringExtra("action"))
        assertEquals("4600000000009", create.findViewById<TextView>(R.id.barcodeTextEdit).text.toString())
    }

    @Test
    fun updatingASelectedProductSavesIt() {
        val db = offline()
        val main = shelf()
        // With nothing selected, update only shows a toast.
        shadowOf(main).clickMenuItem(R.id.action_update)
        waitForToast(app.getString(R.string.nothing_to_update))
        main.tab<ShelfFragment>().items(R.id.contentGridLayout)[0].performLongClick()
        shadowOf(main).clickMenuItem(R.id.action_update)
        val edit = next(main, AddProductActivity::class.java)
        assertEquals("Milk", texts(edit.findViewById(R.id.abstractProductView))[0])
        // The screen starts at the product's own amount and dates, so what is not changed stays.
        assertEquals("3", edit.findViewById<android.widget.EditText>(R.id.amountTextEdit).text.toString())
        edit.type(R.id.amountTextEdit, "7")
        edit.click(R.id.saveProductButton)
        assertTrue(edit.isFinishing)
        val saved = ProductDAO(db).getSortedListOfProducts(0, "", "").single { it.id == 1 }
        // Only the amount changed, so both dates stay on their original days.
        assertEquals("7 ${day(NOW - 10 * DAY)} ${day(NOW + 30 * DAY)}",
            "${saved.amount} ${day(saved.dateOfProduction)} ${day(saved.dateOfExpiry)}")
    }

    @Test
    fun deletingSelectedProductsErasesThem() {
        val db = offline()
        val main = shelf()
        // With nothing selected, delete only shows a toast.
        shadowOf(main).clickMenuItem(R.id.action_delete)
        waitForToast(app.getString(R.string.nothing_to_delete))
        main.tab<ShelfFragment>().items(R.id.contentGridLayout)[1].performLongClick()
        // Deleting items takes effect at once with no confirmation, and the tab drops Bread's
        // card.
        shadowOf(main).clickMenuItem(R.id.action_delete)
        assertEquals(listOf(1), ProductDAO(db).getSortedListOfProducts(0, "", "").map { it.id })
        assertEquals(listOf("Milk"), main.tab<ShelfFragment>().items(R.id.contentGridLayout).map { texts(it)[0] })
    }
}
