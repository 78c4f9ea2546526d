/*
 * Checks the categories tab and the category screen on the offline helper's data, Dairy and
 * Bakery. The categories helper opens the tab and waits for its list before each test goes on.
 * Results are read back from the screen and straight from the DAOs, and for deletion also from the
 * picture and thumbnail files the helper wrote.
 */
package org.cydazo.barcodescannerforemployees

import android.content.DialogInterface
import androidx.viewpager.widget.ViewPager
import java.io.File
import org.cydazo.barcodescannerforemployees.activities.AddCategoryActivity
import org.cydazo.barcodescannerforemployees.activities.MainActivity
import org.cydazo.barcodescannerforemployees.database.AbstractProductDAO
import org.cydazo.barcodescannerforemployees.database.CategoryDAO
import org.cydazo.barcodescannerforemployees.database.ProductDAO
import org.cydazo.barcodescannerforemployees.fragments.CategoriesFragment
import org.cydazo.barcodescannerforemployees.fragments.StorageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.texts

/** Jobs 16 to 18, offline: the categories tab and the category screen. */
@RunWith(RobolectricTestRunner::class)
class CategoriesTest {
    /**
     * Tab 2 is the categories tab. The list may still be empty right after setup, so the helper
     * waits for items.
     */
    private fun categories(): MainActivity {
        val main = start(MainActivity::class.java)
        main.findViewById<ViewPager>(R.id.tab_viewpager).currentItem = 2
        waitFor { main.tab<CategoriesFragment>().items(R.id.categoriesLayout).isNotEmpty() }
        return main
    }

    @Test
    fun theCategoriesTabCountsProductsAndATapFiltersTheStorageTab() {
        val db = offline()
        // Rye goes to category 2, Bakery, so Bakery's count becomes 2 while Dairy keeps its 1.
        AbstractProductDAO(db).addAbstractProduct(org.cydazo.barcodescannerforemployees.dataclasses.AbstractProduct(0, "1", "Rye", 1.0, "", 2, 4))
        val main = categories()
        val items = main.tab<CategoriesFragment>().items(R.id.categoriesLayout)
        assertEquals(listOf(listOf("Dairy", "1"), listOf("Bakery", "2")), items.map { texts(it) })
        // A tap on Bakery switches to tab 0, storage, which then lists only Bakery's abstract
        // products.
        items[1].performClick()
        assertEquals(0, main.findViewById<ViewPager>(R.id.tab_viewpager).currentItem)
        assertEquals(listOf("Bread", "Rye"),
            main.tab<StorageFragment>().items(R.id.contentGridLayout).map { texts(it)[0] })
    }

    @Test
    fun addingAndRenamingACategorySavesIt() {
        val db = offline()
        val main = categories()
        main.click(R.id.new_element_fab)
        val add = next(main, AddCategoryActivity::class.java)
        // With an empty name, saving is refused with a toast and the screen stays open.
        add.click(R.id.saveButton)
        waitForToast(app.getString(R.string.category_name_required))
        add.type(R.id.newCategoryName, "Frozen")
        add.click(R.id.saveButton)
        assertTrue(add.isFinishing)
        // The tab reloads when the main screen resumes, and the new category appears third.
        resume(main)
        assertEquals("Frozen", texts(main.tab<CategoriesFragment>().items(R.id.categoriesLayout)[2])[0])
        // A long press selects Dairy, so the update action in the menu opens the same screen for
        // renaming it.
        main.tab<CategoriesFragment>().items(R.id.categoriesLayout)[0].performLongClick()
        shadowOf(main).clickMenuItem(R.id.action_update)
        val rename = next(main, AddCategoryActivity::class.java)
        rename.type(R.id.newCategoryName, "Milk products")
        rename.click(R.id.saveButton)
        assertTrue(rename.isFinishing)
        // Renaming keeps the category's place, first in the list.
        assertEquals(listOf("Milk products", "Bakery", "Frozen"), CategoryDAO(db).getAllCategories().map { it.name })
    }

    @Test
    fun deletingSelectedCategoriesErasesTheirProductsItemsAndPictures() {
        val db = offline()
        val main = categories()
        // Deleting the selected Dairy takes with it Milk's abstract product, its shelf row, its
        // picture and its thumbnail. Only Bread, with abstract id 2, remains.
        main.tab<CategoriesFragment>().items(R.id.categoriesLayout)[0].performLongClick()
        shadowOf(main).clickMenuItem(R.id.action_delete)
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf("Bakery"), CategoryDAO(db).getAllCategories().map { it.name })
        assertEquals(listOf("Bread"), AbstractProductDAO(db).getSortedListOfAbstractProducts(0, "", arrayOf("")).map { it.name })
        assertEquals(listOf(2), ProductDAO(db).getSortedListOfProducts(0, "", "").map { it.abstractProductId })
        assertFalse(File(app.filesDir, "pictures/milkhash.png").exists())
        assertFalse(File(app.cacheDir, "thumbnails/milkhash.webp").exists())
        // The tab shows the single category that is left.
        assertEquals(1, main.tab<CategoriesFragment>().items(R.id.categoriesLayout).size)
    }
}
