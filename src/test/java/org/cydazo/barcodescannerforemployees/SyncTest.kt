/*
 * Runs the app against StandInServer with two accounts in one group. The owner is not saved as the
 * app's session and plays the other member by calling the API directly, while me is the app's user
 * and db is the group's local database. The server pushes each change to the group's connected
 * clients except the sender's token, so the owner's calls reach the app over its WebSocket. The
 * tests cover the opening sync, closing the socket with the main screen, and live changes.
 */
package org.cydazo.barcodescannerforemployees

import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import java.io.File
import org.cydazo.barcodescannerforemployees.activities.MainActivity
import org.cydazo.barcodescannerforemployees.database.AbstractProductDAO
import org.cydazo.barcodescannerforemployees.database.CategoryDAO
import org.cydazo.barcodescannerforemployees.database.DBStorageController
import org.cydazo.barcodescannerforemployees.database.ProductDAO
import org.cydazo.barcodescannerforemployees.dataclasses.Category
import org.cydazo.barcodescannerforemployees.dataclasses.Product
import org.cydazo.barcodescannerforemployees.fragments.CategoriesFragment
import org.cydazo.barcodescannerforemployees.fragments.ShelfFragment
import org.cydazo.barcodescannerforemployees.fragments.StorageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StandInServer
import stubs.texts

/** Jobs 21 and 22: synchronising with the server and another member's live changes. */
@RunWith(RobolectricTestRunner::class)
class SyncTest {
    private val server = StandInServer().start()
    private val owner = account(server, "rae", "shop", save = false)
    private val me = account(server, "sam", "shop")
    private val group = owner.groupId!!
    private val db = DBStorageController(app, group.toString())

    @After
    fun stop() = server.shutdown()

    /**
     * The local id is the server's key, so create and update on the same id replace one entry.
     */
    private fun category(id: Int, name: String, action: String = "create") = call(server, "api/category/$action", owner.token,
        mapOf("localId" to "$id", "categoryName" to name, "groupId" to "$group"))

    /**
     * The uploaded file abc123.png gives the server image filename abc123, which the app saves as
     * pictures/abc123.png.
     */
    private fun milk(name: String, action: String = "create") = upload(server, "api/abstractproduct/$action", owner.token,
        mapOf("groupId" to "$group", "localId" to "1", "barcode" to "4600000000001", "name" to name,
            "net_weight" to "1.0", "category" to "1", "unit" to "2"), picture(File(app.cacheDir, "abc123.png")))

    /**
     * Dates are epoch seconds: the server multiplies them by 1000 to write ISO-8601, and the sync
     * test reads the same seconds back.
     */
    private fun product(amount: Int, action: String = "create") = call(server, "api/product/$action", owner.token,
        mapOf("localId" to "1", "groupId" to "$group", "abstract_product_id" to "1", "amount" to "$amount",
            "date_of_production" to "${NOW - DAY}", "expiry_date" to "${NOW + 9 * DAY}"))

    // The opening sync erases the stale category 99, so live changes are sent only once its older snapshot is applied.
    private fun online(): MainActivity {
        CategoryDAO(db).addCategory(Category(99, "Stale"))
        return start(MainActivity::class.java).also {
            // Category 99 vanishing marks the opening sync as applied; only then is exactly one
            // WebSocket client expected.
            waitFor("the sync") { CategoryDAO(db).getAllCategories().none { it.id == 99 } }
            waitFor("the WebSocket") { server.connected == 1 }
        }
    }

    @Test
    fun synchronisingAddsUpdatesByHashAndErases() {
        category(1, "Dairy")
        category(2, "Bakery")
        milk("Milk")
        product(3)
        // Local category 2 differs from the server's Bakery, whose hash is md5 of "2:Bakery", so
        // the sync overwrites it; category 3 and item 5 exist only locally and get erased.
        CategoryDAO(db).addCategory(Category(2, "Old bakery"))
        CategoryDAO(db).addCategory(Category(3, "Gone"))
        ProductDAO(db).insertNewProduct(Product(5, 1, 1, NOW, NOW))
        val main = online()
        waitFor("the picture") { AbstractProductDAO(db).findAbstractProductById(1) != null }
        assertEquals(listOf("Dairy", "Bakery"), CategoryDAO(db).getAllCategories().map { it.name })
        val products = ProductDAO(db).getSortedListOfProducts(0, "", "")
        // Only the server's item 1 is left, with amount 3 and the dates in the epoch seconds that
        // were sent.
        assertEquals("1 3 ${NOW - DAY} ${NOW + 9 * DAY}", products.joinToString { "${it.id} ${it.amount} ${it.dateOfProduction} ${it.dateOfExpiry}" })
        assertTrue(File(app.filesDir, "pictures/abc123.png").length() > 0)
        waitFor("the tabs") { main.tab<StorageFragment>().items(R.id.contentGridLayout).map { texts(it)[0] } == listOf("Milk") }
        val thumbnail = main.tab<StorageFragment>().items(R.id.contentGridLayout)[0].findViewById<ImageView>(R.id.productPicture)
        assertNotNull(thumbnail.drawable)
    }

    @Test
    fun aClosedMainScreenClosesItsWebSocketForGood() {
        destroy(online())
        waitFor("the WebSocket to close") { server.connected == 0 }
        // A reconnect would have said hello again by now.
        Thread.sleep(2000)
        assertEquals(0, server.connected)
    }

    @Test
    fun anotherMembersCategoriesArriveLive() {
        val main = online()
        // Page 2 of the view pager is the categories tab.
        main.findViewById<ViewPager>(R.id.tab_viewpager).currentItem = 2
        val names = { main.tab<CategoriesFragment>().items(R.id.categoriesLayout).map { texts(it)[0] } }
        category(1, "Dairy")
        waitFor { names() == listOf("Dairy") }
        category(1, "Milk products", "update")
        waitFor { names() == listOf("Milk products") }
        // A numeric third path segment makes the server route this as DELETE api/category with
        // group and local id.
        call(server, "api/category/$group/1", owner.token, delete = true)
        waitFor { names().isEmpty() }
    }

    @Test
    fun anotherMembersAbstractProductsAndItemsArriveLive() {
        // Milk refers to category 1, so that category exists locally before the push arrives.
        CategoryDAO(db).addCategory(Category(1, "Dairy"))
        val main = online()
        val storage = { main.tab<StorageFragment>().items(R.id.contentGridLayout).map { texts(it)[0] } }
        milk("Milk")
        waitFor { storage() == listOf("Milk") }
        assertTrue(File(app.filesDir, "pictures/abc123.png").exists())
        milk("Whole milk", "update")
        waitFor { storage() == listOf("Whole milk") }
        main.findViewById<ViewPager>(R.id.tab_viewpager).currentItem = 1
        // On the shelf tab the fifth visible text of an item is its amount.
        val shelf = { main.tab<ShelfFragment>().items(R.id.contentGridLayout).map { texts(it)[4] } }
        product(3)
        waitFor { shelf() == listOf("3") }
        product(8, "update")
        waitFor { shelf() == listOf("8") }
        // Deleting the item leaves Milk in storage; deleting Milk afterwards empties the storage
        // tab.
        call(server, "api/product/$group/1", owner.token, delete = true)
        waitFor { shelf().isEmpty() }
        call(server, "api/abstractproduct/$group/1", owner.token, delete = true)
        waitFor { storage().isEmpty() }
    }
}
