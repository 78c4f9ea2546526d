/*
 * Checks that what the add, edit and delete screens save shows up on a StandInServer. Each test
 * gets a fresh server and an account in a group. remote reads one array out of that group's
 * synchronize answer, so the server's state can be compared after each step. The server learns of
 * a save only after the screen acts, so most checks poll with waitFor instead of asserting at
 * once. seeded first puts a category, an abstract product with its picture and one item on the
 * server, then opens MainActivity, which pulls them in.
 */
package org.cydazo.barcodescannerforemployees

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.widget.Spinner
import androidx.viewpager.widget.ViewPager
import com.google.zxing.client.android.Intents
import java.io.File
import org.cydazo.barcodescannerforemployees.activities.AddAbstractProductActivity
import org.cydazo.barcodescannerforemployees.activities.AddCategoryActivity
import org.cydazo.barcodescannerforemployees.activities.AddProductActivity
import org.cydazo.barcodescannerforemployees.activities.MainActivity
import org.cydazo.barcodescannerforemployees.database.AbstractProductDAO
import org.cydazo.barcodescannerforemployees.database.DBStorageController
import org.cydazo.barcodescannerforemployees.fragments.CategoriesFragment
import org.cydazo.barcodescannerforemployees.fragments.ShelfFragment
import org.cydazo.barcodescannerforemployees.fragments.StorageFragment
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.LookupStandIn
import stubs.StandInServer

/** Jobs 8 to 11, 13 to 15, 17 and 18 online: what the screens save reaches the server. */
@RunWith(RobolectricTestRunner::class)
class OnlineItemsTest {
    private val server = StandInServer().start()
    /**
     * me carries the token that every call uses; groupId must be set, since the account is made in
     * the group "shop".
     */
    private val me = account(server, "tom", "shop")
    private val group = me.groupId!!

    @After
    fun stop() = server.shutdown()

    /**
     * Each check fetches the whole group again, so it sees only what the server holds at that
     * moment.
     */
    private fun remote(items: String): JSONArray =
        JSONObject(call(server, "api/user/synchronize/$group", me.token)).getJSONArray(items)

    /** Milk in Dairy with one item on the shelf, on the server and, once synchronised, here. */
    private fun seeded(): MainActivity {
        // The localId values tie the rows together: the abstract product names category 1, and the
        // item names abstract product 1.
        call(server, "api/category/create", me.token, mapOf("localId" to "1", "categoryName" to "Dairy", "groupId" to "$group"))
        upload(server, "api/abstractproduct/create", me.token, mapOf("groupId" to "$group", "localId" to "1",
            "barcode" to "4600000000001", "name" to "Milk", "net_weight" to "1.0", "category" to "1", "unit" to "2"),
            picture(File(app.cacheDir, "milkhash.png")))
        // The item has three pieces, made at NOW and expiring nine days later.
        call(server, "api/product/create", me.token, mapOf("localId" to "1", "groupId" to "$group", "abstract_product_id" to "1",
            "amount" to "3", "date_of_production" to "$NOW", "expiry_date" to "${NOW + 9 * DAY}"))
        val main = start(MainActivity::class.java)
        // The storage tab shows one card only after the synchronisation has brought Milk down.
        waitFor("the synchronisation") { main.tab<StorageFragment>().items(R.id.contentGridLayout).size == 1 }
        return main
    }

    @Test
    fun addingAnAbstractProductOnlineUploadsItWithItsPicture() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val add = start(AddAbstractProductActivity::class.java, Intent().putExtra("action", "new"))
        add.click(R.id.takePictureButton)
        // The picture file is written before the camera result is delivered, so it exists when the
        // screen gets that result.
        picture(File(add.filesDir, "image.png"))
        shadowOf(add).receiveResult(shadowOf(add).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        // Ticking no-barcode leaves the barcode empty, and the server then reports it as an empty
        // string.
        add.findViewById<android.widget.CheckBox>(R.id.noBarcodeCheckBox).performClick()
        add.type(R.id.productName, "Cake")
        add.type(R.id.netWeight, "2")
        add.click(R.id.saveButton)
        waitForToast("Product saved")
        assertTrue(add.isFinishing)
        val cake = remote("abstract_products").getJSONObject(0)
        // This is the first abstract product in a fresh group, so its local id is 1.
        assertEquals(listOf("Cake", "", 2.0, 1), listOf(cake["name"], cake["barcode"], cake.getDouble("net_weight"), cake["local_id"]))
        val local = AbstractProductDAO(DBStorageController(app, "$group")).findAbstractProductById(1)!!
        assertEquals(local.imageHash, cake["image_filename"])
        assertEquals(local.calculateHash(), cake["hash"])
        // ISO-8859-1 maps each char back to exactly one byte, so the byte count equals the image's
        // size in bytes.
        assertEquals(File(app.filesDir, "pictures/${local.imageHash}.png").length().toInt(),
            call(server, "api/abstractproduct/getImage/$group/1", me.token).toByteArray(Charsets.ISO_8859_1).size)
    }

    @Test
    fun aScannedBarcodeIsLookedUpAndParsedOrReportedMissing() {
        LookupStandIn.start()
        // The answer "Кефир 900 г" should fill the weight with 900.0, set unit index 1 in the
        // spinner and keep "Кефир " as the name.
        LookupStandIn.products["4600000000003"] = "Кефир 900 г"
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val add = start(AddAbstractProductActivity::class.java, Intent().putExtra("action", "new"))
        add.click(R.id.scan_button)
        shadowOf(add).receiveResult(shadowOf(add).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra(Intents.Scan.RESULT, "4600000000003"))
        waitFor { add.findViewById<EditText>(R.id.netWeight).text.toString() == "900.0" }
        assertEquals("Кефир ", add.findViewById<EditText>(R.id.productName).text.toString())
        assertEquals(1, add.findViewById<Spinner>(R.id.unitTypeSpinner).selectedItemPosition)
        // The second barcode is not in LookupStandIn's map, so the screen must show a toast and
        // clear the name that the first scan filled in.
        add.click(R.id.scan_button)
        shadowOf(add).receiveResult(shadowOf(add).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra(Intents.Scan.RESULT, "4600000000004"))
        waitForToast(app.getString(R.string.no_product_in_online_database))
        assertEquals("", add.findViewById<EditText>(R.id.productName).text.toString())
    }

    @Test
    fun editingAndDeletingAnAbstractProductReachTheServer() {
        val main = seeded()
        // A long click selects the card, and the update menu item then acts on that selection.
        main.tab<StorageFragment>().items(R.id.contentGridLayout)[0].performLongClick()
        shadowOf(main).clickMenuItem(R.id.action_update)
        val edit = next(main, AddAbstractProductActivity::class.java)
        edit.type(R.id.productName, "Whole milk")
        edit.click(R.id.saveButton)
        waitForToast("Product saved")
        assertEquals("Whole milk", remote("abstract_products").getJSONObject(0)["name"])
        // main is resumed before its cards are used again, because the edit screen was on top of
        // it.
        resume(main)
        main.tab<StorageFragment>().items(R.id.contentGridLayout)[0].performLongClick()
        shadowOf(main).clickMenuItem(R.id.action_delete)
        // Deleting an abstract product asks for confirmation first.
        press(DialogInterface.BUTTON_POSITIVE)
        waitFor("the server's deletion") { remote("abstract_products").length() == 0 }
        // Milk's one item goes with it on the server.
        assertEquals(0, remote("products").length())
    }

    @Test
    fun addingEditingAndDeletingAProductReachTheServer() {
        val main = seeded()
        // Tab 1 is the shelf, and its card appears only after the switch.
        main.findViewById<ViewPager>(R.id.tab_viewpager).currentItem = 1
        waitFor { main.tab<ShelfFragment>().items(R.id.contentGridLayout).size == 1 }
        main.tab<ShelfFragment>().items(R.id.contentGridLayout)[0].performLongClick()
        shadowOf(main).clickMenuItem(R.id.action_update)
        val edit = next(main, AddProductActivity::class.java)
        edit.type(R.id.amountTextEdit, "5")
        edit.click(R.id.saveProductButton)
        waitForToast("Item saved")
        assertEquals(5, remote("products").getJSONObject(0)["amount"])
        // A null product extra opens the screen for a new item.
        val add = start(AddProductActivity::class.java, Intent().putExtra("product", null as org.cydazo.barcodescannerforemployees.dataclasses.Product?))
        add.click(R.id.noBarcodeButton)
        shadowOf(add).receiveResult(shadowOf(add).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("abstractProduct", AbstractProductDAO(DBStorageController(app, "$group")).findAbstractProductById(1)))
        add.click(R.id.shelfLifeRadio)
        add.type(R.id.shelfLifeTextEdit, "1")
        add.click(R.id.saveProductButton)
        // Two products means the seeded item plus this new one.
        waitFor("the upload") { remote("products").length() == 2 }
        resume(main)
        // Both items are selected. Deleting items needs no confirmation, unlike deleting abstract
        // products and categories.
        main.tab<ShelfFragment>().items(R.id.contentGridLayout).forEach { it.performLongClick() }
        shadowOf(main).clickMenuItem(R.id.action_delete)
        waitFor("the server's deletion") { remote("products").length() == 0 }
    }

    @Test
    fun addingRenamingAndDeletingACategoryReachTheServer() {
        val main = seeded()
        // Tab 2 holds the categories.
        main.findViewById<ViewPager>(R.id.tab_viewpager).currentItem = 2
        main.click(R.id.new_element_fab)
        val add = next(main, AddCategoryActivity::class.java)
        add.type(R.id.newCategoryName, "Bakery")
        add.click(R.id.saveButton)
        // Two categories means Dairy plus Bakery.
        waitFor("the upload") { remote("categories").length() == 2 }
        resume(main)
        val categories = { main.tab<CategoriesFragment>().items(R.id.categoriesLayout) }
        categories()[1].performLongClick()
        shadowOf(main).clickMenuItem(R.id.action_update)
        val rename = next(main, AddCategoryActivity::class.java)
        rename.type(R.id.newCategoryName, "Bread")
        rename.click(R.id.saveButton)
        // The second category is Bakery, and renaming it keeps its place in the server's list.
        waitFor("the rename") { remote("categories").getJSONObject(1)["name"] == "Bread" }
        resume(main)
        // Deleting Dairy leaves Bread alone and takes Milk, which belongs to Dairy, off the
        // server.
        categories()[0].performLongClick()
        shadowOf(main).clickMenuItem(R.id.action_delete)
        press(DialogInterface.BUTTON_POSITIVE)
        waitFor("the server's deletion") { remote("categories").length() == 1 }
        assertEquals(0, remote("abstract_products").length())
    }
}
