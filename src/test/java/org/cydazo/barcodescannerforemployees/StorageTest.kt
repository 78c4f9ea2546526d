/*
 * Drives the offline storage screens against the local database that offline() returns. It covers
 * listing, sorting and category filtering in the storage tab, the add screen's step-by-step checks
 * and picture files, the dialog for a known barcode, updating and deleting through selection mode,
 * and picking a barcodeless product. The asserts show the seeded data: Bread and Milk, where Milk
 * is abstract product 1 with barcode 4600000000001, net weight 1.0, unit l and category Dairy, and
 * Bread is in category 2.
 */
package org.cydazo.barcodescannerforemployees

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.provider.MediaStore
import android.widget.Spinner
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.zxing.client.android.Intents
import java.io.File
import org.cydazo.barcodescannerforemployees.activities.AddAbstractProductActivity
import org.cydazo.barcodescannerforemployees.activities.FindBarcodelessAbstractProduct
import org.cydazo.barcodescannerforemployees.activities.MainActivity
import org.cydazo.barcodescannerforemployees.database.AbstractProductDAO
import org.cydazo.barcodescannerforemployees.database.CategoryDAO
import org.cydazo.barcodescannerforemployees.database.DBStorageController
import org.cydazo.barcodescannerforemployees.database.ProductDAO
import org.cydazo.barcodescannerforemployees.dataclasses.AbstractProduct
import org.cydazo.barcodescannerforemployees.dataclasses.Category
import org.cydazo.barcodescannerforemployees.fragments.StorageFragment
import org.cydazo.barcodescannerforemployees.views.AbstractProductView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.texts

/** Jobs 7, 8, 10 and 11, offline: the storage tab and the abstract product screen. */
@RunWith(RobolectricTestRunner::class)
class StorageTest {
    /**
     * The first visible text of a storage item is the abstract product's name, as the Milk assert
     * below shows.
     */
    private fun names(main: MainActivity) =
        main.tab<StorageFragment>().items(R.id.contentGridLayout).map { texts(it)[0] }

    @Test
    fun theStorageTabListsSortsAndFiltersAbstractProducts() {
        offline()
        val main = start(MainActivity::class.java)
        assertEquals(listOf("Bread", "Milk"), names(main))
        val milk = main.tab<StorageFragment>().items(R.id.contentGridLayout)[1]
        // An item's texts in screen order are name, net weight, unit and category name.
        assertEquals(listOf("Milk", "1.0", "l", "Dairy"), texts(milk))
        // A positive width shows the name view was laid out and not squeezed to nothing.
        assertTrue(milk.findViewById<TextView>(R.id.productNameView).width > 0)
        main.tab<StorageFragment>().requireView().findViewById<Spinner>(R.id.spinner).setSelection(1)
        // The second sort option puts Milk first, and the list is polled with waitFor rather than
        // read once.
        waitFor { names(main) == listOf("Milk", "Bread") }
        // Drop filters lists every one again after a category's filter.
        main.filterAbstractProductsByCategory(2)
        assertEquals(listOf("Bread"), names(main))
        main.tab<StorageFragment>().requireView().findViewById<android.view.View>(R.id.dropFiltersButton).performClick()
        // Dropping the filter keeps the chosen sort, so Milk still leads.
        assertEquals(listOf("Milk", "Bread"), names(main))
    }

    @Test
    fun addingAnAbstractProductOfflineSavesItsPictureThumbnailAndRow() {
        val db = offline()
        // Category ids have a gap once Dairy (1) is gone: the spinner lists Bakery (2), Fruit (3).
        CategoryDAO(db).addCategory(Category(0, "Fruit"))
        CategoryDAO(db).eraseCategory(1, app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val main = start(MainActivity::class.java)
        main.click(R.id.new_element_fab)
        val add = next(main, AddAbstractProductActivity::class.java)
        // Each save with a field missing shows that field's request toast and keeps the screen
        // open; the order checked is picture, barcode, name, net weight.
        add.click(R.id.saveButton)
        waitForToast(app.getString(R.string.product_picture_request))
        add.click(R.id.takePictureButton)
        val camera = shadowOf(add).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The picture is written to filesDir/image.png before the OK result arrives; saving must
        // later take it from there.
        picture(File(add.filesDir, "image.png"))
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null)
        add.click(R.id.saveButton)
        waitForToast(app.getString(R.string.product_barcode_request))
        add.type(R.id.barcodeTextEdit, "4600000000002")
        add.click(R.id.saveButton)
        waitForToast(app.getString(R.string.product_name_request))
        add.type(R.id.productName, "Butter")
        add.click(R.id.saveButton)
        waitForToast(app.getString(R.string.product_net_weight_request))
        add.type(R.id.netWeight, "200")
        add.findViewById<Spinner>(R.id.unitTypeSpinner).setSelection(1)
        // Position 1 is Fruit, so the row must store category 3; position plus one would give 2,
        // Bakery. Unit position 1 is stored as unit 1.
        add.findViewById<Spinner>(R.id.categorySpinner).setSelection(1)
        add.click(R.id.saveButton)
        assertTrue(add.isFinishing)
        val butter = AbstractProductDAO(db).findAbstractProductByBarcode("4600000000002")!!
        // A net weight typed as 200 is stored as the Double 200.0.
        assertEquals(listOf("Butter", "200.0", "1", "3"), listOf(butter.name, "${butter.netWeight}", "${butter.unit}", "${butter.category}"))
        val edit = start(AddAbstractProductActivity::class.java, Intent().putExtra("action", "update").putExtra("abstractProduct", butter))
        assertEquals("Fruit", edit.findViewById<Spinner>(R.id.categorySpinner).selectedItem)
        // Saving moves the picture to pictures/<imageHash>.png, writes a WebP thumbnail to the
        // cache and leaves no image.png behind.
        assertTrue(File(app.filesDir, "pictures/${butter.imageHash}.png").exists())
        assertTrue(File(app.cacheDir, "thumbnails/${butter.imageHash}.webp").exists())
        assertFalse(File(app.filesDir, "image.png").exists())
        // The storage tab is selected and main resumed before Butter appears there, since the save
        // happened in another activity.
        main.findViewById<ViewPager>(R.id.tab_viewpager).currentItem = 0
        resume(main)
        assertTrue("Butter" in names(main))
    }

    @Test
    fun aScannedKnownBarcodeOffersTheExistingProduct() {
        offline()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // This test puts no text in LookupStandIn.products for the barcode, so the outside look-up
        // has nothing to offer.
        stubs.LookupStandIn.start()
        val add = start(AddAbstractProductActivity::class.java, Intent().putExtra("action", "new"))
        add.click(R.id.scan_button)
        val scanner = shadowOf(add).nextStartedActivityForResult.intent
        // 4600000000001 is Milk's barcode in the offline data, so the scan hits an existing
        // abstract product.
        shadowOf(add).receiveResult(scanner, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "4600000000001"))
        // The dialog's negative button opens the existing product for editing, as the next
        // screen's name field shows.
        press(DialogInterface.BUTTON_NEGATIVE)
        val edit = next(add, AddAbstractProductActivity::class.java)
        assertEquals("Milk", edit.findViewById<android.widget.EditText>(R.id.productName).text.toString())
    }

    @Test
    fun updatingASelectedAbstractProductSavesIt() {
        val db = offline()
        val main = start(MainActivity::class.java)
        shadowOf(main).clickMenuItem(R.id.action_update)
        waitForToast(app.getString(R.string.nothing_to_update))
        val milk = main.tab<StorageFragment>().items(R.id.contentGridLayout)[1]
        // A long click selects Milk and turns selection mode on.
        milk.performLongClick()
        assertTrue(main.selectionMode)
        shadowOf(main).clickMenuItem(R.id.action_update)
        val edit = next(main, AddAbstractProductActivity::class.java)
        assertEquals("update", edit.intent.getStringExtra("action"))
        assertEquals("4600000000001", edit.findViewById<android.widget.EditText>(R.id.barcodeTextEdit).text.toString())
        assertEquals("1.0", edit.findViewById<android.widget.EditText>(R.id.netWeight).text.toString())
        edit.type(R.id.productName, "Whole milk")
        edit.click(R.id.saveButton)
        assertTrue(edit.isFinishing)
        assertEquals("Whole milk", AbstractProductDAO(db).findAbstractProductById(1)!!.name)
    }

    @Test
    fun deletingSelectedAbstractProductsErasesTheirItemsAndPictures() {
        val db = offline()
        val main = start(MainActivity::class.java)
        main.tab<StorageFragment>().items(R.id.contentGridLayout)[1].performLongClick()
        shadowOf(main).clickMenuItem(R.id.action_delete)
        press(DialogInterface.BUTTON_POSITIVE)
        assertNull(AbstractProductDAO(db).findAbstractProductById(1))
        // Only items of abstract product 2 remain, so Milk's items were erased with it.
        assertEquals(listOf(2), ProductDAO(db).getSortedListOfProducts(0, "", "").map { it.abstractProductId })
        assertFalse(File(app.filesDir, "pictures/milkhash.png").exists())
        assertFalse(File(app.cacheDir, "thumbnails/milkhash.webp").exists())
        assertEquals(listOf("Bread"), names(main))
        assertFalse(main.selectionMode)
    }

    @Test
    fun findingABarcodelessProductReturnsTheTappedOne() {
        offline()
        val find = start(FindBarcodelessAbstractProduct::class.java)
        val items = find.tab<StorageFragment>().items(R.id.contentGridLayout)
        // Milk, which has a barcode, is not offered; only Bread is.
        assertEquals(listOf("Bread"), items.map { texts(it)[0] })
        items[0].performClick()
        assertTrue(find.isFinishing)
        // Tapping finishes the screen with RESULT_OK and the tapped abstract product as the
        // parcelable extra abstractProduct.
        assertEquals(Activity.RESULT_OK, shadowOf(find).resultCode)
        assertEquals("Bread", shadowOf(find).resultIntent.getParcelableExtra<AbstractProduct>("abstractProduct")!!.name)
    }
}
