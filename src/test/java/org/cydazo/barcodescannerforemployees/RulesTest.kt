/*
 * Checks the helpers that the screens and the synchronisation rest on, mostly without any screen.
 * They cover the product-name parser, the readers of server texts and dates, freshness, the DAOs'
 * sorting and filtering, and cursor closing. They also cover two controllers creating one database
 * at the same moment, the package-root storage controller, the loading dialog and the barcode
 * Requester. Tests that call offline() work on its local data; the others build what they need
 * themselves.
 */
package org.cydazo.barcodescannerforemployees

import android.content.ContentValues
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import java.io.File
import java.util.concurrent.CyclicBarrier
import kotlin.concurrent.thread
import org.cydazo.barcodescannerforemployees.database.AbstractProductDAO
import org.cydazo.barcodescannerforemployees.database.DBStorageController
import org.cydazo.barcodescannerforemployees.database.ProductDAO
import org.cydazo.barcodescannerforemployees.dataclasses.Product
import org.cydazo.barcodescannerforemployees.views.ProductView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.android.volley.NetworkDispatcher
import org.robolectric.shadows.ShadowCloseGuard
import stubs.LookupStandIn

/** Job 29's lone public calls, and the rules the other jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /**
     * Reduces each parse to its name, weight and unit index, so each case fits on one line.
     */
    private fun parsed(text: String) = Parser().parse(text).let { listOf(it.name, it.netWeight, it.unit) }

    @Test
    fun theParserReadsEachUnitAndLeavesATextWithoutWeight() {
        // These cases show the unit indexes: kg is 0, g is 1, l is 2, ml is 3 and pieces is 4,
        // matched regardless of case. The name is kept up to and including the space before the
        // number.
        assertEquals(listOf("Мука ", 2.0, 0), parsed("Мука 2 кг"))
        assertEquals(listOf("Кефир ", 900.0, 1), parsed("Кефир 900 г"))
        assertEquals(listOf("Сок ", 1.0, 2), parsed("Сок 1 л"))
        assertEquals(listOf("Вода ", 500.0, 3), parsed("Вода 500 мл"))
        assertEquals(listOf("Яйца ", 10.0, 4), parsed("Яйца 10 шт"))
        assertEquals(listOf("Масло ", 5.0, 0), parsed("Масло 5 Кг"))
        // When no weight is found the name comes back empty too, with weight 0.0 and unit 4.
        assertEquals(listOf("", 0.0, 4), parsed("Хлеб"))
        // A decimal comma counts the same as a point, so "1,5" reads as 1.5.
        assertEquals(listOf("Сыр ", 1.5, 0), parsed("Сыр 1,5 кг"))
        assertEquals(listOf("Сок ", 0.9, 2), parsed("Сок 0.9 л"))
        // Only a number followed by a unit is taken; "2,5%" has no unit after it, so it stays in
        // the name.
        assertEquals(listOf("Молоко 2,5% ", 930.0, 3), parsed("Молоко 2,5% 930 мл"))
    }

    @Test
    fun serverTextsAreReadAsTheSyncNeedsThem() {
        assertEquals(1709251200L, convertToUnixEpochTimestamp("2024-03-01T00:00:00.000Z"))
        // Dates are read as whole seconds since the epoch. Expiry minus production here is 864000
        // seconds, which is ten days.
        val product = Product.createFromJSON(JSONObject("""{"local_id":4,"abstract_product_id":2,"amount":3,
            "date_of_production":"2024-03-01T00:00:00.000Z","expiry_date":"2024-03-11T00:00:00.000Z"}"""))
        assertEquals("4 2 3 1709251200 1710115200",
            "${product.id} ${product.abstractProductId} ${product.amount} ${product.dateOfProduction} ${product.dateOfExpiry}")
        assertEquals(listOf(4, 9), parseIntArray("[4,9]").toList())
        // parseStringList drops the space after each comma.
        assertEquals(listOf("4", "9"), parseStringList("[4, 9]"))
        assertEquals("5d41402abc4b2a76b9719d911017c592", md5("hello"))
        // A category's hash is the md5 of its id and name joined by a colon, the same text the
        // server hashes.
        assertEquals(stubs.StandInServer.md5("3:Milk"), org.cydazo.barcodescannerforemployees.dataclasses.Category(3, "Milk").calculateHash())
    }

    @Test
    fun freshnessFallsFromFullThroughHalfToExpired() {
        val now = System.currentTimeMillis() / 1000
        // A point halfway between production and expiry gives 0.5; the tolerance allows for the
        // clock moving between readings.
        assertEquals(0.5, calculateProductFreshness(now - 100, now + 100), 0.02)
        // Once expiry has passed, the value drops below zero.
        assertTrue(calculateProductFreshness(now - 100, now - 1) < 0)
        offline()
        val activity = start(FragmentActivity::class.java)
        // The item was made 30 days ago and expires in 10, so 10 of 40 days remain. That shows as
        // 25% in the half-freshness colour.
        val half = ProductView(activity, Product(9, 1, 1, now - 30 * DAY, now + 10 * DAY))
        val freshness = half.findViewById<TextView>(R.id.freshnessPercentTextView)
        assertEquals("25%", freshness.text)
        assertEquals(app.getColor(R.color.half_freshness), freshness.currentTextColor)
    }

    @Test
    fun theDaosSortAndFilter() {
        val db = offline()
        val abstractProducts = AbstractProductDAO(db)
        // Apple goes into category 1 with a barcode of thirteen spaces, alongside the Milk and
        // Bread from offline().
        abstractProducts.addAbstractProduct(org.cydazo.barcodescannerforemployees.dataclasses.AbstractProduct(0, "             ", "Apple", 1.0, "", 1, 4))
        // Sort 0 orders by name.
        assertEquals(listOf("Apple", "Bread", "Milk"), abstractProducts.getSortedListOfAbstractProducts(0, "", arrayOf("")).map { it.name })
        assertEquals(listOf("Milk", "Apple", "Bread"), abstractProducts.getSortedListOfAbstractProducts(1, "", arrayOf("")).map { it.name })
        // The category filter keeps Apple and Milk, which are both in category 1.
        assertEquals(listOf("Apple", "Milk"), abstractProducts.getSortedListOfAbstractProducts(0, "category", arrayOf("1")).map { it.name })
        // Each argument is a barcode that counts as missing, so Apple's blank barcode is caught
        // along with Bread's.
        assertEquals(listOf("Apple", "Bread"),
            abstractProducts.getSortedListOfAbstractProducts(0, "barcodeless", arrayOf("", "             ", " ")).map { it.name })
        val products = ProductDAO(db)
        // This item gets id 3 and expired a day ago, on the same day as one of the existing items.
        products.insertNewProduct(Product(0, 1, 2, NOW - 5 * DAY, NOW - DAY))
        // Each expiry date is listed once, including the one that two items share.
        assertEquals(listOf(NOW - DAY, NOW + 30 * DAY), products.findAllExpiryDates().toList())
        assertEquals(2, products.findAmountOfProductsWithExpiryDate(NOW - DAY))
        // Filtering on that date finds items 2 and 3; they are sorted here because their order is
        // not what is being checked.
        assertEquals(listOf(2, 3), products.getSortedListOfProducts(4, "expiryDate", "${NOW - DAY}").map { it.id }.sorted())
        // Every sort ends ordered by freshness, the freshest first.
        for (sort in 0..4) assertEquals(1, products.getSortedListOfProducts(sort, "", "").first().id)
    }

    @Test
    fun lookUpsAndErasesCloseTheirCursors() {
        val db = offline()
        val controller = org.cydazo.barcodescannerforemployees.DBStorageController(app)
        val root = controller.writableDatabase
        val lookUps = {
            controller.findAbstractProductByBarcode(root, "46")
            controller.findAbstractProductById(root, 1)
            controller.getAllAbstractProductInCategory(root, 1)
            controller.getCategoryNameById(root, 1)
            AbstractProductDAO(db).getAllAbstractProductInCategory(1)
            AbstractProductDAO(db).findAbstractProductByBarcode("4600000000001")
            AbstractProductDAO(db).findAbstractProductById(1)
            AbstractProductDAO(db).getSortedListOfAbstractProducts(0, "", arrayOf(""))
        }
        // The first run may open things that rightly stay open, so the guard errors after it form
        // the baseline.
        lookUps()
        // A cursor left open keeps its window's guard open.
        val open = ShadowCloseGuard.getErrors().size
        // A second run and two erases must not add a single guard error.
        lookUps()
        AbstractProductDAO(db).eraseAbstractProduct(1, app)
        controller.eraseCategory(root, 1, app)
        assertEquals(open, ShadowCloseGuard.getErrors().size)
    }

    @Test
    fun twoControllersOpeningOneFreshDatabaseAtOnceCreateItOnce() {
        val failures = mutableListOf<Throwable>()
        // Rounds repeat for two seconds to raise the odds that both threads reach the database's
        // creation at the same moment.
        val end = System.currentTimeMillis() + 2000
        var round = 0
        while (System.currentTimeMillis() < end) {
            // A new name each round gives a database that does not exist yet.
            val group = "race${round++}"
            val barrier = CyclicBarrier(2)
            (1..2).map {
                thread {
                    // Both threads wait here and are released together.
                    barrier.await()
                    val controller = DBStorageController(app, group)
                    try {
                        controller.writableDatabase
                    } catch (e: Exception) {
                        // Both threads share this list, so each add is done under a lock.
                        synchronized(failures) { failures.add(e) }
                    }
                    // The controller is closed whether or not opening failed, so no connection
                    // carries over into the next round.
                    controller.close()
                }
            }.forEach { it.join() }
        }
        // The message reports how many rounds were run.
        assertEquals("in $round rounds", listOf<Throwable>(), failures)
    }

    @Test
    fun thePackageRootStorageControllerErasesDownToItemsAndPictures() {
        val controller = org.cydazo.barcodescannerforemployees.DBStorageController(app)
        val db = controller.writableDatabase
        // These are the first rows, so the category and the abstract product both get id 1 and
        // Milk sits in category 1.
        db.insert(CategoriesContract.CategoryEntry.TABLE_NAME, null, ContentValues().apply { put(CategoriesContract.CategoryEntry.CATEGORY_NAME, "Dairy") })
        db.insert(AbstractProductContract.AbstractProductEntry.TABLE_NAME, null, ContentValues().apply {
            put(AbstractProductContract.AbstractProductEntry.BARCODE, "46")
            put(AbstractProductContract.AbstractProductEntry.PRODUCT_NAME, "Milk")
            put(AbstractProductContract.AbstractProductEntry.PRODUCT_NET_WEIGHT, 1.0)
            put(AbstractProductContract.AbstractProductEntry.IMAGE_FILENAME, "milkhash")
            put(AbstractProductContract.AbstractProductEntry.CATEGORY, 1)
            put(AbstractProductContract.AbstractProductEntry.UNIT, 2)
        })
        // The item is inserted with an amount of 3, then updated through its id 1 to 5, which the
        // raw query below confirms.
        controller.insertNewProduct(db, Product(0, 1, 3, NOW, NOW + DAY))
        controller.updateProduct(db, Product(1, 1, 5, NOW, NOW + DAY))
        // The file is named after Milk's image filename, inside the pictures folder, so erasing
        // can find it.
        val picture = picture(File(app.filesDir, "pictures/milkhash.png"))
        assertEquals("Dairy", controller.getCategoryNameById(db, 1))
        assertEquals(1, controller.getAmountOfAbstractProductsInCategory(db, 1))
        assertEquals("Milk", controller.findAbstractProductByBarcode(db, "46")!!.name)
        assertEquals(listOf("46"), controller.getAllAbstractProductInCategory(db, 1).map { it.barcode })
        assertEquals(5, db.rawQuery("SELECT amount FROM products", null).use { it.moveToFirst(); it.getInt(0) })
        // Erasing the category reaches down to Milk, its item and its picture. Looking up the
        // missing category's name then gives an empty text.
        controller.eraseCategory(db, 1, app)
        assertNull(controller.findAbstractProductById(db, 1))
        assertEquals("", controller.getCategoryNameById(db, 1))
        assertEquals(0, db.rawQuery("SELECT * FROM products", null).use { it.count })
        assertFalse(picture.exists())
    }

    @Test
    fun theLoadingDialogShows() {
        val activity = start(FragmentActivity::class.java)
        // show commits the fragment later, so the test waits for it to appear.
        LoadingDialog().show(activity.supportFragmentManager, "loading")
        waitFor { activity.supportFragmentManager.findFragmentByTag("loading") != null }
        assertTrue((activity.supportFragmentManager.findFragmentByTag("loading") as LoadingDialog).dialog!!.isShowing)
    }

    @Test
    fun theRequesterPostsABarcodeToTheLookUp() {
        LookupStandIn.start()
        LookupStandIn.products["4600000000005"] = "Сыр 200 г"
        // An empty answer is reported as "Not found 404".
        LookupStandIn.products["4600000000006"] = ""
        val requester = Requester("https://ean-online.ru", "match.php")
        requester.request(app, "4600000000005")
        waitFor { requester.response == "Сыр 200 г" }
        requester.request(app, "4600000000006")
        waitFor { requester.response == "Not found 404" }
        // This barcode is not in LookupStandIn's map, so the request fails and a toast says so.
        requester.request(app, "4600000000007")
        waitForToast("Cannot make request")
        // Each request's queue stops once answered, so no dispatcher thread is left.
        waitFor("the queues to stop") { Thread.getAllStackTraces().keys.none { it is NetworkDispatcher } }
    }
}
