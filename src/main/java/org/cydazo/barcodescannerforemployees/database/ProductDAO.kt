/*
 * Stores and queries rows of the products table, each tied to an abstract product through
 * ABSTRACT_PRODUCT_ID, via the shared DBStorageController. Writes map a Product onto
 * ContentValues, and reads walk a cursor, copy columns into Products or a counter, and close it
 * before returning. The sorted list combines an SQL ORDER BY, which for name and category looks up
 * the linked abstract_products row, with a final in-memory sort by freshness. AbstractProductDAO
 * calls eraseProduct once for each linked row when it erases an abstract product.
 */
package org.cydazo.barcodescannerforemployees.database

import android.content.ContentValues
import android.provider.BaseColumns
import org.cydazo.barcodescannerforemployees.dataclasses.Product

class ProductDAO(private val dbHelper: DBStorageController) {

    // Method to delete a product by its ID
    fun eraseProduct(id: Int) {
        // _ID is the primary key, so at most one row is deleted. An unknown id deletes nothing,
        // and the returned count is ignored.
        val db = dbHelper.writableDatabase
        db.delete(
            ProductContract.ProductEntry.TABLE_NAME,
            "${BaseColumns._ID}=$id",
            null
        )
    }

    // Method to insert a new product into the database
    fun insertNewProduct(product: Product): Long {
        val db = dbHelper.writableDatabase
        val values = ContentValues()
        // A positive id is kept and any other id lets SQLite assign one. The result is the new row
        // id, or -1 if the insert fails.
        if (product.id > 0) values.put(BaseColumns._ID, product.id)
        values.put(ProductContract.ProductEntry.ABSTRACT_PRODUCT_ID, product.abstractProductId)
        values.put(ProductContract.ProductEntry.AMOUNT, product.amount)
        values.put(ProductContract.ProductEntry.DATE_OF_PRODUCTION, product.dateOfProduction)
        values.put(ProductContract.ProductEntry.EXPIRY_DATE, product.dateOfExpiry)
        return db.insert(ProductContract.ProductEntry.TABLE_NAME, null, values)
    }

    // Method to find the amount of products with a specific expiry date
    fun findAmountOfProductsWithExpiryDate(date: Long): Int {
        // The result is the number of matching rows, not a sum of their AMOUNT values: two rows
        // with amounts 4 and 6 on the same expiry date give 2.
        val db = dbHelper.readableDatabase
        var counter = 0
        val cursor = db.query(
            ProductContract.ProductEntry.TABLE_NAME,
            arrayOf(
                ProductContract.ProductEntry.ABSTRACT_PRODUCT_ID,
                ProductContract.ProductEntry.AMOUNT,
                ProductContract.ProductEntry.DATE_OF_PRODUCTION
            ),
            ProductContract.ProductEntry.EXPIRY_DATE + " = ?",
            arrayOf(date.toString()),
            null,
            null,
            null
        )
        while (cursor.moveToNext()) {
            counter++
        }
        cursor.close()
        return counter
    }

    // Method to find all distinct expiry dates of products
    fun findAllExpiryDates(): MutableSet<Long> {
        // The ascending ORDER BY plus mutableSetOf, which keeps insertion order, gives the
        // distinct dates from earliest to latest: stored 5, 3, 5 yield {3, 5}.
        val db = dbHelper.readableDatabase
        val dateList = mutableSetOf<Long>()
        val cursor = db.query(
            ProductContract.ProductEntry.TABLE_NAME,
            arrayOf(
                ProductContract.ProductEntry.EXPIRY_DATE
            ),
            null,
            null,
            null,
            null,
            ProductContract.ProductEntry.EXPIRY_DATE + " ASC"
        )
        while (cursor.moveToNext()) {
            dateList.add(cursor.getLong(cursor.getColumnIndexOrThrow(ProductContract.ProductEntry.EXPIRY_DATE)))
        }
        cursor.close()
        return dateList
    }

    // Method to update an existing product in the database
    fun updateProduct(product: Product) {
        // All columns, including _ID with its own value, are rewritten for the row whose id
        // matches. If no row matches, nothing changes.
        val db = dbHelper.writableDatabase
        val values = ContentValues()
        values.put(BaseColumns._ID, product.id)
        values.put(ProductContract.ProductEntry.ABSTRACT_PRODUCT_ID, product.abstractProductId)
        values.put(ProductContract.ProductEntry.AMOUNT, product.amount)
        values.put(ProductContract.ProductEntry.DATE_OF_PRODUCTION, product.dateOfProduction)
        values.put(ProductContract.ProductEntry.EXPIRY_DATE, product.dateOfExpiry)

        db.update(
            ProductContract.ProductEntry.TABLE_NAME, values,
            BaseColumns._ID + " = ?",
            arrayOf(product.id.toString()))
    }

    // Method to get a sorted list of products based on a filter
    fun getSortedListOfProducts(selectedSort: Int, filterBy: String, filter: String): MutableList<Product> {
        val db = dbHelper.readableDatabase
        var productlist: MutableList<Product> = mutableListOf()
        val projection = arrayOf(
            BaseColumns._ID,
            ProductContract.ProductEntry.ABSTRACT_PRODUCT_ID,
            ProductContract.ProductEntry.AMOUNT,
            ProductContract.ProductEntry.DATE_OF_PRODUCTION,
            ProductContract.ProductEntry.EXPIRY_DATE
        )

        var selection: String? = null
        var selectionArgs: Array<String>? = null
        var sortOrder: String = ""

        // Sorts 0 and 1 use a correlated subquery because products rows hold neither name nor
        // category. Inside the subquery, _ID resolves to abstract_products._id, and
        // ABSTRACT_PRODUCT_ID, which abstract_products lacks, resolves to the outer products row.
        // Value 2 or any other unlisted value leaves sortOrder empty, so no ORDER BY is added.
        when (selectedSort) {
            0 -> sortOrder = "(SELECT ${AbstractProductContract.AbstractProductEntry.PRODUCT_NAME} FROM ${AbstractProductContract.AbstractProductEntry.TABLE_NAME} WHERE ${BaseColumns._ID} = ${ProductContract.ProductEntry.ABSTRACT_PRODUCT_ID}) ASC"
            1 -> sortOrder = "(SELECT ${AbstractProductContract.AbstractProductEntry.CATEGORY} FROM ${AbstractProductContract.AbstractProductEntry.TABLE_NAME} WHERE ${BaseColumns._ID} = ${ProductContract.ProductEntry.ABSTRACT_PRODUCT_ID}) ASC"
            3 -> sortOrder = ProductContract.ProductEntry.DATE_OF_PRODUCTION + " ASC"
            4 -> sortOrder = ProductContract.ProductEntry.EXPIRY_DATE + " ASC"
        }
        // Only "expiryDate" filters, binding filter as the expiry value. Any other filterBy leaves
        // selection null and returns every row.
        when (filterBy) {
            "expiryDate" -> {
                selection = ProductContract.ProductEntry.EXPIRY_DATE + " = ?"
                selectionArgs = arrayOf(filter)
            }
            "" -> selectionArgs = null
        }
        val cursor = db.query(
            ProductContract.ProductEntry.TABLE_NAME,
            projection,
            selection,
            selectionArgs,
            null,
            null,
            sortOrder
        )
        var id: Int
        var abstractProductId: Int
        var amount: Int
        var dateOfProduction: Long
        var dateOfExpiry: Long

        while (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID))
            abstractProductId = cursor.getInt(cursor.getColumnIndexOrThrow(ProductContract.ProductEntry.ABSTRACT_PRODUCT_ID))
            amount = cursor.getInt(cursor.getColumnIndexOrThrow(ProductContract.ProductEntry.AMOUNT))
            dateOfProduction = cursor.getLong(cursor.getColumnIndexOrThrow(ProductContract.ProductEntry.DATE_OF_PRODUCTION))
            dateOfExpiry = cursor.getLong(cursor.getColumnIndexOrThrow(ProductContract.ProductEntry.EXPIRY_DATE))
            productlist.add(Product(id, abstractProductId, amount, dateOfProduction, dateOfExpiry))
        }
        cursor.close()
        // sortByDescending is stable, so freshness decides the final order, and the SQL ordering
        // survives only among products with equal freshness.
        productlist.sortByDescending { it.freshness }
        return productlist
    }
}
