package org.cydazo.barcodescannerforemployees.database

import android.content.ContentValues
import android.content.Context
import android.provider.BaseColumns
import org.cydazo.barcodescannerforemployees.dataclasses.Category

/**
 * Manages categories; erasing one also erases its abstract products and, through them, their
 * products and images.
 */
class CategoryDAO(private val dbHelper: DBStorageController) {

    // Method to delete a category by its ID
    fun eraseCategory(id: Int, context: Context) {
        // Create an instance of AbstractProductDAO to manage abstract products in the category
        val abstractProductDAO = AbstractProductDAO(dbHelper)
        val db = dbHelper.writableDatabase
        // Get all abstract products in the specified category
        val categoryAbstractProducts = abstractProductDAO.getAllAbstractProductInCategory(id)
        // Erase each abstract product in the category
        for (i in categoryAbstractProducts) {
            // The schema has no foreign keys, so children are removed here before the category
            // row; a failure partway leaves some children gone and the category kept.
            abstractProductDAO.eraseAbstractProduct(i.id, context)
        }
        // Delete the category from the database
        db.delete(
            CategoriesContract.CategoryEntry.TABLE_NAME,
            "${BaseColumns._ID}=$id",
            null
        )
    }

    // Method to get the name of a category by its ID
    fun getCategoryNameById(id: Int): String {
        val db = dbHelper.readableDatabase
        // Query to retrieve the category name based on the provided ID
        var cursor = db.query(
            CategoriesContract.CategoryEntry.TABLE_NAME,
            arrayOf(
                CategoriesContract.CategoryEntry.CATEGORY_NAME
            ),
            BaseColumns._ID + " = ?",
            arrayOf(id.toString()),
            null,
            null,
            null
        )
        // Returned unchanged when no row has this id.
        var categoryName = ""
        // Iterate through cursor and get the category name
        while (cursor.moveToNext()) {
            categoryName = cursor.getString(
                cursor.getColumnIndexOrThrow(
                    CategoriesContract.CategoryEntry.CATEGORY_NAME
                )
            )
        }
        cursor.close()
        return categoryName
    }

    // Method to add a new category to the database
    fun addCategory(category: Category): Long {
        val db = dbHelper.writableDatabase
        val values = ContentValues()
        // Same id rule as the other inserts: 0 or less lets SQLite assign the rowid.
        if (category.id > 0) values.put(BaseColumns._ID, category.id)
        values.put(CategoriesContract.CategoryEntry.CATEGORY_NAME, category.name)
        return db.insert(CategoriesContract.CategoryEntry.TABLE_NAME, null, values)
    }

    // Method to get a list of all categories in the database
    fun getAllCategories(): List<Category> {
        val db = dbHelper.readableDatabase
        // Initialize the list to hold category objects
        val categoriesList = mutableListOf<Category>()
        // Ordered by _id ascending, not by name.
        var cursor = db.query(
            CategoriesContract.CategoryEntry.TABLE_NAME,
            arrayOf(
                BaseColumns._ID,
                CategoriesContract.CategoryEntry.CATEGORY_NAME
            ),
            null,
            null,
            null,
            null,
            BaseColumns._ID + " ASC"
        )
        // Iterate through cursor and build list of Category objects
        while (cursor.moveToNext()) {
            val categoryId = cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID))
            val categoryName = cursor.getString(cursor.getColumnIndexOrThrow(CategoriesContract.CategoryEntry.CATEGORY_NAME))
            categoriesList.add(Category(categoryId, categoryName))
        }
        cursor.close()
        return categoriesList
    }

    // Method to update an existing category in the database
    fun updateCategory(category: Category) {
        val db = dbHelper.writableDatabase
        val values = ContentValues()
        // Only the name is written; the id just selects the row.
        values.put(CategoriesContract.CategoryEntry.CATEGORY_NAME, category.name)
        db.update(
            CategoriesContract.CategoryEntry.TABLE_NAME, values,
            BaseColumns._ID + " = ?",
            arrayOf(category.id.toString())
        )
    }
}
