/*
 * Reads and writes rows of the abstract_products table through the shared DBStorageController,
 * turning each cursor row into an AbstractProduct and each AbstractProduct into ContentValues.
 * Every query method opens a cursor, copies the projected columns out row by row, and closes the
 * cursor before returning. Erasing reaches beyond this table: it removes the product's picture and
 * thumbnail files and passes each linked products row to ProductDAO before deleting its own row.
 * CategoryDAO relies on that by calling eraseAbstractProduct once for each product in a category
 * it erases.
 */
package org.cydazo.barcodescannerforemployees.database

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.provider.BaseColumns
import java.io.File
import org.cydazo.barcodescannerforemployees.dataclasses.AbstractProduct

/**
 * Holds no state except the helper, and every method fetches a readable or writable database from
 * it per call, so a new instance can be made wherever one is needed, as CategoryDAO and
 * eraseAbstractProduct do.
 */
class AbstractProductDAO(private val dbHelper: DBStorageController) {

    // Method to get all abstract products in a specific category
    fun getAllAbstractProductInCategory(id: Int): List<AbstractProduct> {
        // Rows are appended in cursor order. The query passes no ORDER BY, so the order is
        // whatever SQLite returns, and an unknown category gives an empty list.
        var abstractProductlist: MutableList<AbstractProduct> = mutableListOf()
        // The id is bound as text, e.g. 3 becomes "3", and the INTEGER affinity of the category
        // column makes SQLite compare it as the number 3.
        val db = dbHelper.readableDatabase
        // Query to retrieve all abstract products in the given category
        val cursor = db.query(
            AbstractProductContract.AbstractProductEntry.TABLE_NAME,
            arrayOf(
                BaseColumns._ID,
                AbstractProductContract.AbstractProductEntry.BARCODE,
                AbstractProductContract.AbstractProductEntry.PRODUCT_NAME,
                AbstractProductContract.AbstractProductEntry.IMAGE_FILENAME,
                AbstractProductContract.AbstractProductEntry.PRODUCT_NET_WEIGHT,
                AbstractProductContract.AbstractProductEntry.UNIT
            ),
            AbstractProductContract.AbstractProductEntry.CATEGORY + " = ?",
            arrayOf(id.toString()),
            null,
            null,
            null
        )
        // Iterate through cursor and build the list of AbstractProducts
        while (cursor.moveToNext()) {
            val abstractProductId = cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID))
            val barcode = cursor.getString(cursor.getColumnIndexOrThrow(AbstractProductContract.AbstractProductEntry.BARCODE))
            val productName = cursor.getString(cursor.getColumnIndexOrThrow(AbstractProductContract.AbstractProductEntry.PRODUCT_NAME))
            val netWeight = cursor.getDouble(cursor.getColumnIndexOrThrow(AbstractProductContract.AbstractProductEntry.PRODUCT_NET_WEIGHT))
            val imageFilename = cursor.getString(cursor.getColumnIndexOrThrow(AbstractProductContract.AbstractProductEntry.IMAGE_FILENAME))
            val unit: Int = cursor.getInt(cursor.getColumnIndexOrThrow(AbstractProductContract.AbstractProductEntry.UNIT))
            // The category column is not in the projection, so the id argument is used as each
            // product's category; the WHERE clause guarantees the two are equal.
            abstractProductlist.add(AbstractProduct(abstractProductId, barcode, productName, netWeight, imageFilename, id, unit))
        }
        cursor.close()
        return abstractProductlist
    }

    // Method to get the number of abstract products in a specific category
    fun getAmountOfAbstractProductsInCategory(id: Int): Int {
        // COUNT(*) always yields exactly one row, so longForQuery always has a value to read, and
        // a category with no products gives 0.
        val db = dbHelper.readableDatabase
        val query = "SELECT COUNT(*) FROM ${AbstractProductContract.AbstractProductEntry.TABLE_NAME} WHERE ${AbstractProductContract.AbstractProductEntry.CATEGORY} = ?"
        val count = DatabaseUtils.longForQuery(db, query, arrayOf(id.toString()))
        // The Long that SQLite returns is narrowed to Int here.
        return count.toInt()
    }

    // Method to delete an abstract product by its ID
    fun eraseAbstractProduct(id: Int, context: Context) {
        // The image filename is read before anything is deleted, because once the row is gone
        // nothing records which files belong to this product.
        val db = dbHelper.writableDatabase
        // Query to get the image filename of the abstract product
        var cursor = db.query(
            AbstractProductContract.AbstractProductEntry.TABLE_NAME,
            arrayOf(AbstractProductContract.AbstractProductEntry.IMAGE_FILENAME),
            BaseColumns._ID + " = ?",
            arrayOf(id.toString()),
            null,
            null,
            null
        )
        var photoHash: String = ""
        // Get the image filename from the cursor
        while (cursor.moveToNext()) {
            // _ID is the primary key, so at most one row matches and this loop body runs at most
            // once.
            photoHash = cursor.getString(cursor.getColumnIndexOrThrow(AbstractProductContract.AbstractProductEntry.IMAGE_FILENAME))
        }
        cursor.close()

        // Delete the image associated with the abstract product
        val picturesDir = File(context.filesDir, "pictures")
        // The full picture lives in internal file storage and the thumbnail in the cache, and both
        // use the stored filename as their base name: filename abc gives pictures/abc.png and
        // thumbnails/abc.webp.
        val thumbnailsDir = File(context.cacheDir, "thumbnails")

        val photoFile = File(picturesDir, photoHash + ".png")
        val thumbnailFile = File(thumbnailsDir, photoHash + ".webp")
        // File.delete returns false for a missing file, and that result is ignored, so a product
        // with no saved picture or no cached thumbnail is still erased without error.
        photoFile.delete()
        thumbnailFile.delete()

        // Delete all associated products from the products table
        cursor = db.query(
            ProductContract.ProductEntry.TABLE_NAME,
            arrayOf(
                BaseColumns._ID
            ),
            ProductContract.ProductEntry.ABSTRACT_PRODUCT_ID + " = ?",
            arrayOf(
                id.toString()
            ),
            null,
            null,
            null
        )
        // Each dependent products row is removed by its own id, one delete per row, and all of
        // them go before the abstract product row. As a result, no products row is left pointing
        // at the deleted abstract product.
        while (cursor.moveToNext()) {
            // A new ProductDAO is built for each row over the same helper. It holds nothing but
            // that helper, so this behaves like reusing one instance.
            ProductDAO(dbHelper).eraseProduct(
                cursor.getInt(
                    cursor.getColumnIndexOrThrow(
                        BaseColumns._ID
                    )
                )
            )
        }
        cursor.close()
        // Delete the abstract product entry from the abstract_products table
        db.delete(
            AbstractProductContract.AbstractProductEntry.TABLE_NAME,
            "${BaseColumns._ID}=$id",
            null
        )
    }

    // Method to find an abstract product by its barcode
    fun findAbstractProductByBarcode(barcode: String): AbstractProduct? {
        // The schema does not make barcode unique. When several rows share a barcode, the loop
        // overwrites the result and returns the last row the cursor yields; when none match, it
        // returns null.
        val db = dbHelper.readableDatabase
        // Barcode is left out of the projection because the returned object takes the argument
        // itself, which the WHERE clause guarantees equals the stored value.
        val projection = arrayOf(
            BaseColumns._ID,
            AbstractProductContract.AbstractProductEntry.PRODUCT_NAME,
            AbstractProductContract.AbstractProductEntry.IMAGE_FILENAME,
            AbstractProductContract.AbstractProductEntry.PRODUCT_NET_WEIGHT,
            AbstractProductContract.AbstractProductEntry.CATEGORY,
            AbstractProductContract.AbstractProductEntry.UNIT
        )
        val cursor = db.query(
            AbstractProductContract.AbstractProductEntry.TABLE_NAME,
            projection,
            AbstractProductContract.AbstractProductEntry.BARCODE + " = ?",
            arrayOf(barcode),
            null,
            null,
            null
        )

        var abstractProductId: Int
        var abstractProductName: String
        var abstractProductCategoryId: Int
        var abstractProductNetWeight: Double
        var abstractProductUnit: Int
        var image: String
        // This stays null unless the cursor yields a row, and that null is how an unknown barcode
        // is reported to the caller.
        var abstractProduct: AbstractProduct? = null
        // Iterate through cursor to retrieve the abstract product
        while (cursor.moveToNext()) {
            abstractProductId = cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID))
            abstractProductName = cursor.getString(cursor.getColumnIndexOrThrow(AbstractProductContract.AbstractProductEntry.PRODUCT_NAME))
            image = cursor.getString(cursor.getColumnIndexOrThrow(AbstractProductContract.AbstractProductEntry.IMAGE_FILENAME))
            abstractProductNetWeight = cursor.getDouble(cursor.getColumnIndexOrThrow(AbstractProductContract.AbstractProductEntry.PRODUCT_NET_WEIGHT))
            abstractProductCategoryId = cursor.getInt(cursor.getColumnIndexOrThrow(AbstractProductContract.AbstractProductEntry.CATEGORY))
            abstractProductUnit = cursor.getInt(cursor.getColumnIndexOrThrow(AbstractProductContract.AbstractProductEntry.UNIT))
            abstractProduct = AbstractProduct(abstractProductId, barcode, abstractProductName, abstractProductNetWeight, image, abstractProductCategoryId, abstractProductUnit)
        }
        cursor.close()
        return abstractProduct
    }

    // Method to find an abstract product by its ID
    fun findAbstractProductById(id: Int): AbstractProduct? {
        // Same shape as the barcode lookup but keyed on the primary key, so at most one row
        // matches. The returned object carries the id argument as its id.
        val db = dbHelper.readableDatabase
        val abstractProductCursor = db.query(
            AbstractProductContract.AbstractProductEntry.TABLE_NAME,
            arrayOf(
                BaseColumns._ID,
                AbstractProductContract.AbstractProductEntry.PRODUCT_NAME,
                AbstractProductContract.AbstractProductEntry.PRODUCT_NET_WEIGHT,
                AbstractProductContract.AbstractProductEntry.IMAGE_FILENAME,
                AbstractProductContract.AbstractProductEntry.CATEGORY,
                AbstractProductContract.AbstractProductEntry.BARCODE,
                AbstractProductContract.AbstractProductEntry.UNIT
            ),
            BaseColumns._ID + " = ?",
            arrayOf(id.toString()),
            null,
            null,
            null
        )

        var abstractProductName: String
        var abstractProductBarcode: String
        var abstractProductNetWeight: Double
        var abstractProductImageFilename: String
        var abstractProductCategoryId: Int
        var abstractProductUnit: Int
        var abstractProduct: AbstractProduct? = null
        while (abstractProductCursor.moveToNext()) {
            abstractProductBarcode = abstractProductCursor.getString(abstractProductCursor.getColumnIndexOrThrow(AbstractProductContract.AbstractProductEntry.BARCODE))
            abstractProductName = abstractProductCursor.getString(abstractProductCursor.getColumnIndexOrThrow(AbstractProductContract.AbstractProductEntry.PRODUCT_NAME))
            abstractProductNetWeight = abstractProductCursor.getDouble(abstractProductCursor.getColumnIndexOrThrow(AbstractProductContract.AbstractProductEntry.PRODUCT_NET_WEIGHT))
            abstractProductImageFilename = abstractProductCursor.getString(abstractProductCursor.getColumnIndexOrThrow(AbstractProductContract.AbstractProductEntry.IMAGE_FILENAME))
            abstractProductCategoryId = abstractProductCursor.getInt(abstractProductCursor.getColumnIndexOrThrow(AbstractProductContract.AbstractProductEntry.CATEGORY))
            abstractProductUnit = abstractProductCursor.getInt(abstractProductCursor.getColumnIndexOrThrow(AbstractProductContract.AbstractProductEntry.UNIT))
            abstractProduct = AbstractProduct(id, abstractProductBarcode, abstractProductName, abstractProductNetWeight, abstractProductImageFilename, abstractProductCategoryId, abstractProductUnit)
        }
        abstractProductCursor.close()
        return abstractProduct
    }

    // Method to add a new abstract product to the database
    fun addAbstractProduct(abstractProduct: AbstractProduct): Long {
        // An id above zero is written explicitly; 0 or a negative id leaves _ID out, so SQLite
        // assigns the next rowid.
        val db = dbHelper.writableDatabase
        val values = ContentValues()
        if (abstractProduct.id > 0) values.put(
            BaseColumns._ID,
            abstractProduct.id
        )
        values.put(AbstractProductContract.AbstractProductEntry.BARCODE, abstractProduct.barcode)
        values.put(AbstractProductContract.AbstractProductEntry.PRODUCT_NAME, abstractProduct.name)
        // Net weight is passed as its string form, and the REAL affinity of the column converts
        // numeric text on storage, so 0.5 becomes "0.5", is stored as 0.5, and getDouble reads
        // back 0.5.
        values.put(AbstractProductContract.AbstractProductEntry.PRODUCT_NET_WEIGHT, abstractProduct.netWeight.toString())
        values.put(AbstractProductContract.AbstractProductEntry.IMAGE_FILENAME, abstractProduct.imageHash)
        values.put(AbstractProductContract.AbstractProductEntry.CATEGORY, abstractProduct.category)
        values.put(AbstractProductContract.AbstractProductEntry.UNIT, abstractProduct.unit)

        // SQLiteDatabase.insert returns the new row id, or -1 instead of throwing when the insert
        // fails, for example on an explicit id that already exists.
        return db.insert(AbstractProductContract.AbstractProductEntry.TABLE_NAME, null, values)
    }

    // Method to update an existing abstract product in the database
    fun updateAbstractProduct(abstractProduct: AbstractProduct) {
        // Every column is rewritten from the object, _ID included with its own value, so the row
        // keeps its key. Rows are matched by id; if none match, nothing changes, and the
        // affected-row count from update is discarded.
        val db = dbHelper.writableDatabase
        val values = ContentValues()

        values.put(BaseColumns._ID, abstractProduct.id)
        values.put(AbstractProductContract.AbstractProductEntry.BARCODE, abstractProduct.barcode)
        values.put(AbstractProductContract.AbstractProductEntry.PRODUCT_NAME, abstractProduct.name)
        values.put(AbstractProductContract.AbstractProductEntry.PRODUCT_NET_WEIGHT, abstractProduct.netWeight.toString())
        values.put(AbstractProductContract.AbstractProductEntry.IMAGE_FILENAME, abstractProduct.imageHash)
        values.put(AbstractProductContract.AbstractProductEntry.CATEGORY, abstractProduct.category)
        values.put(AbstractProductContract.AbstractProductEntry.UNIT, abstractProduct.unit)
        db.update(
            AbstractProductContract.AbstractProductEntry.TABLE_NAME, values,
            BaseColumns._ID + " = ?",
            arrayOf(abstractProduct.id.toString())
        )
    }

    // Method to get a sorted list of abstract products based on a filter
    fun getSortedListOfAbstractProducts(selectedSort: Int, filterBy: String, filter: Array<String>): MutableList<AbstractProduct> {
        val db = dbHelper.readableDatabase
        var abstractProductlist: MutableList<AbstractProduct> = mutableListOf()
        val projection = arrayOf(
            BaseColumns._ID,
            AbstractProductContract.AbstractProductEntry.BARCODE,
            AbstractProductContract.AbstractProductEntry.PRODUCT_NAME,
            AbstractProductContract.AbstractProductEntry.PRODUCT_NET_WEIGHT,
            AbstractProductContract.AbstractProductEntry.IMAGE_FILENAME,
            AbstractProductContract.AbstractProductEntry.CATEGORY,
            AbstractProductContract.AbstractProductEntry.UNIT
        )

        // selection starts empty and selectionArgs starts as the caller's filter; the when below
        // either replaces selection or drops the args.
        var selection: String = ""
        var selectionArgs: Array<String>? = filter
        var sortOrder: String = ""

        // selectedSort 0 orders by name and 1 by category id. Any other value leaves sortOrder
        // empty, so the query adds no ORDER BY and rows come back in SQLite's own order.
        when (selectedSort) {
            0 -> sortOrder = AbstractProductContract.AbstractProductEntry.PRODUCT_NAME + " ASC"
            1 -> sortOrder = AbstractProductContract.AbstractProductEntry.CATEGORY + " ASC"
        }
        // filterBy decides how many values filter should hold. "category" has one placeholder, so
        // arrayOf("2") picks category 2. "barcodeless" has three placeholders joined by OR, each
        // bound to one of filter's three values. Any other filterBy clears selectionArgs and keeps
        // the empty selection, so every row is returned whatever filter holds.
        when (filterBy) {
            "category" -> selection = AbstractProductContract.AbstractProductEntry.CATEGORY + " = ?"
            "barcodeless" -> selection = AbstractProductContract.AbstractProductEntry.BARCODE + " = ?" +
                    " OR " + AbstractProductContract.AbstractProductEntry.BARCODE + " = ?" +
                    " OR " + AbstractProductContract.AbstractProductEntry.BARCODE + " = ?"
            else -> selectionArgs = null
        }

        val cursor = db.query(
            AbstractProductContract.AbstractProductEntry.TABLE_NAME,
            projection,
            selection,
            selectionArgs,
            null,
            null,
            sortOrder
        )

        var productId:Int
        var barcode:String
        var productName:String
        var netWeight:Double
        var imageFilename:String
        var categoryId:Int
        var unit:Int

        // Unlike getAllAbstractProductInCategory, this reads the category from each row, because
        // the rows can come from many categories.
        while (cursor.moveToNext()) {
            productId = cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID))
            barcode = cursor.getString(cursor.getColumnIndexOrThrow(AbstractProductContract.AbstractProductEntry.BARCODE))
            productName = cursor.getString(cursor.getColumnIndexOrThrow(AbstractProductContract.AbstractProductEntry.PRODUCT_NAME))
            netWeight = cursor.getDouble(cursor.getColumnIndexOrThrow(AbstractProductContract.AbstractProductEntry.PRODUCT_NET_WEIGHT))
            imageFilename = cursor.getString(cursor.getColumnIndexOrThrow(AbstractProductContract.AbstractProductEntry.IMAGE_FILENAME))
            categoryId = cursor.getInt(cursor.getColumnIndexOrThrow(AbstractProductContract.AbstractProductEntry.CATEGORY))
            unit = cursor.getInt(cursor.getColumnIndexOrThrow(AbstractProductContract.AbstractProductEntry.UNIT))
            abstractProductlist.add(AbstractProduct(productId, barcode, productName, netWeight, imageFilename, categoryId, unit))
        }
        cursor.close()
        return abstractProductlist
    }
}
