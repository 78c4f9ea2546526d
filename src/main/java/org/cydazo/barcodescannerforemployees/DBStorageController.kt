/*
 * Stores the scanned stock in a SQLite database with three tables. Abstract products hold one
 * barcode with its name, net weight, image filename, category id and unit. Products are stock
 * entries that point at an abstract product and carry an amount and two dates. Categories hold a
 * name. Each public method takes the SQLiteDatabase from its caller instead of opening one itself.
 * Deletion cascades in code rather than in the schema: erasing a category erases each of its
 * abstract products, and erasing an abstract product removes its image files and every product
 * that points at it before removing its own row.
 */
package org.cydazo.barcodescannerforemployees

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.provider.BaseColumns
import android.provider.BaseColumns._ID

import java.io.File

import org.cydazo.barcodescannerforemployees.AbstractProductContract.AbstractProductEntry
import org.cydazo.barcodescannerforemployees.AbstractProductContract.AbstractProductEntry.BARCODE
import org.cydazo.barcodescannerforemployees.AbstractProductContract.AbstractProductEntry.CATEGORY
import org.cydazo.barcodescannerforemployees.AbstractProductContract.AbstractProductEntry.IMAGE_FILENAME
import org.cydazo.barcodescannerforemployees.AbstractProductContract.AbstractProductEntry.PRODUCT_NAME
import org.cydazo.barcodescannerforemployees.AbstractProductContract.AbstractProductEntry.PRODUCT_NET_WEIGHT
import org.cydazo.barcodescannerforemployees.AbstractProductContract.AbstractProductEntry.UNIT
import org.cydazo.barcodescannerforemployees.ProductContract.ProductEntry
import org.cydazo.barcodescannerforemployees.dataclasses.AbstractProduct
import org.cydazo.barcodescannerforemployees.dataclasses.Product

public class DBStorageController(context: Context)
    : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    /**
     * Runs only when the database file is first created. The tables declare no foreign keys, so
     * the order of the three statements has no effect.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(SQL_CREATE_ABSTRACT_PRODUCTS_TABLE)
        db.execSQL(SQL_CREATE_PRODUCTS_TABLE)
        db.execSQL(SQL_CREATE_CATEGORIES_TABLE)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldV: Int, newV: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Deletes the category's abstract products first, each with its files and products, and only
     * then the category row. This leaves no abstract product pointing at a removed category id. No
     * transaction is opened here, so a failure partway through keeps the deletes already done.
     */
    public fun eraseCategory(db: SQLiteDatabase, id: Int, context: Context) {
        val abstractProducts = getAllAbstractProductInCategory(db, id)
        for (product in abstractProducts)
            eraseAbstractProduct(db, product.id, context)
        db.delete(CategoriesContract.CategoryEntry.TABLE_NAME,
            BaseColumns._ID+"="+id, null)
    }

    /**
     * Returns the name of the category with this _ID, or an empty string when no row matches. The
     * loop keeps the last row read, but because _ID is the primary key, at most one row can match.
     */
    public fun getCategoryNameById(db: SQLiteDatabase, id: Int): String {
        val cursor = db.query(
            CategoriesContract.CategoryEntry.TABLE_NAME,
            arrayOf(CategoriesContract.CategoryEntry.CATEGORY_NAME),
            "${BaseColumns._ID} = ?",
            arrayOf(id.toString()),
            null,
            null,
            null
        )
        var categoryName = ""
        with(cursor) {
            while (moveToNext()) {
                categoryName = getString(getColumnIndexOrThrow(CategoriesContract.CategoryEntry.CATEGORY_NAME))
            }
            close()
        }
        return categoryName
    }

    /**
     * Lists the abstract products whose category column equals id, and returns an empty list when
     * none match. The category is not read from the cursor. It is filled in from the id argument,
     * which the WHERE clause guarantees is equal.
     */
    public fun getAllAbstractProductInCategory(db: SQLiteDatabase, id: Int): MutableList<AbstractProduct> {
        val abstractProductsList = mutableListOf<AbstractProduct>()
        val cursor = db.query(AbstractProductEntry.TABLE_NAME,
            arrayOf(_ID, BARCODE, PRODUCT_NAME, IMAGE_FILENAME, PRODUCT_NET_WEIGHT, UNIT),
            "${AbstractProductEntry.CATEGORY} = ?",
            arrayOf(id.toString()),
            null,
            null,
            null
        )
        while (cursor.moveToNext()) {
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is not in the
            // projection above. Any new field must therefore be added to that array too.
            val abstractProductId =
                cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID))
            val barcode = cursor.getString(cursor.getColumnIndexOrThrow(BARCODE))
            val name = cursor.getString(cursor.getColumnIndexOrThrow(PRODUCT_NAME))
            val netWeight =
                cursor.getDouble(cursor.getColumnIndexOrThrow(PRODUCT_NET_WEIGHT))
            val imgFilename = cursor.getString(cursor.getColumnIndexOrThrow(IMAGE_FILENAME))
            val unit = cursor.getInt(cursor.getColumnIndexOrThrow(UNIT))
            abstractProductsList.add(
                AbstractProduct(
                    abstractProductId,
                    barcode,
                    name,
                    netWeight,
                    imgFilename,
                    id,
                    unit
                )
            )
        }
        cursor.close()
        return abstractProductsList
    }

    /**
     * Lets SQLite count the rows with COUNT(*) instead of loading them. For example, three
     * abstract products with category 5 give 3. The long result is narrowed to Int.
     */
    public fun getAmountOfAbstractProductsInCategory(db: SQLiteDatabase, id: Int): Int {
        val query = "SELECT COUNT(*) FROM ${AbstractProductEntry.TABLE_NAME} WHERE $CATEGORY = ?"
        return DatabaseUtils.longForQuery(db, query, arrayOf(id.toString())).toInt()
    }

    /**
     * Reads the row's image filename and deletes the full picture at filesDir/pictures/<name>.png
     * and its thumbnail at cacheDir/thumbnails/<name>.webp. It then deletes each product row that
     * references this id, and finally the abstract product row itself.
     */
    public fun eraseAbstractProduct(db: SQLiteDatabase, id: Int, context: Context): Unit {
        val cursor = db.query(
            AbstractProductEntry.TABLE_NAME,
            arrayOf(IMAGE_FILENAME),
            "${BaseColumns._ID} = ?",
            arrayOf(id.toString()),
            null,
            null,
            null
        )
        // If no row matches, the deletes below use this default name. File.delete returns false
        // when the file is absent, and that result is ignored here, so the method carries on.
        var imgFilename = ""
        with(cursor) {
            while (moveToNext()) {
                imgFilename = getString(getColumnIndexOrThrow(IMAGE_FILENAME))
            }
            close()
        }
        val picturePath = File(context.filesDir, "pictures")
        val thumbnailPath = File(context.cacheDir, "thumbnails")
        File(picturePath, "$imgFilename.png").delete()
        File(thumbnailPath, "$imgFilename.webp").delete()
        // Collects the _IDs of products whose abstract_product_id equals this id and removes each
        // one through eraseProduct, since the schema does not cascade.
        val cursor2 = db.query(
            ProductEntry.TABLE_NAME,
            arrayOf(BaseColumns._ID),
            "${ProductEntry.ABSTRACT_PRODUCT_ID} = ?",
            arrayOf(id.toString()),
            null,
            null,
            null
        )
        with(cursor2) {
            while (moveToNext()) {
                val productId = getInt(getColumnIndexOrThrow(BaseColumns._ID))
                eraseProduct(db, productId)
            }
            close()
        }
        // The parent row goes last, after its filename has been read and its products removed.
        db.delete(AbstractProductEntry.TABLE_NAME, BaseColumns._ID + "=" + id, null)
    }

    /**
     * Deletes one product by _ID. An id with no row affects zero rows, and no error is raised.
     */
    public fun eraseProduct(db: SQLiteDatabase, id: Int): Unit {
        db.delete(ProductEntry.TABLE_NAME, BaseColumns._ID + "=" + id, null)
    }

    /**
     * Inserts a new product row without an _ID, so SQLite assigns the next INTEGER PRIMARY KEY
     * value. Any id on the Product object is ignored. The row id or -1 that insert returns is
     * discarded.
     */
    public fun insertNewProduct(db: SQLiteDatabase, product: Product): Unit {
        val cv = ContentValues().apply {
            put(ProductEntry.ABSTRACT_PRODUCT_ID, product.abstractProductId)
            put(ProductEntry.AMOUNT, product.amount)
            put(ProductEntry.DATE_OF_PRODUCTION, product.dateOfProduction)
            put(ProductEntry.EXPIRY_DATE, product.dateOfExpiry)
        }
        db.insert(ProductEntry.TABLE_NAME, null, cv)
    }

    /**
     * Returns the abstract product with this barcode, or null if none exists. The schema does not
     * make barcode unique, so if several rows share it, the last row the cursor yields wins. The
     * barcode argument is reused instead of being read back.
     */
    public fun findAbstractProductByBarcode(
        db: SQLiteDatabase,
        barcode: String
    ): AbstractProduct? {
        val cursor = db.query(
            AbstractProductEntry.TABLE_NAME,
            arrayOf(_ID, PRODUCT_NAME, IMAGE_FILENAME, PRODUCT_NET_WEIGHT, CATEGORY, UNIT),
            "${AbstractProductEntry.BARCODE} = ?",
            arrayOf(barcode),
            null,
            null,
            null
        )
        var abstractProduct: AbstractProduct? = null
        with(cursor) {
            while (moveToNext()) {
                val itemId = getInt(getColumnIndexOrThrow(_ID))
                val itemName = getString(getColumnIndexOrThrow(PRODUCT_NAME))
                val itemImgPath = getString(getColumnIndexOrThrow(IMAGE_FILENAME))
                val itemNetWeight = getDouble(getColumnIndexOrThrow(PRODUCT_NET_WEIGHT))
                val itemCategory = getInt(getColumnIndexOrThrow(CATEGORY))
                val itemUnit = getInt(getColumnIndexOrThrow(UNIT))
                abstractProduct = AbstractProduct(itemId, barcode, itemName, itemNetWeight, itemImgPath, itemCategory, itemUnit)
            }
            close()
        }
        return abstractProduct
    }

    /**
     * Works like the barcode lookup but matches on _ID, so at most one row can match. The barcode
     * is read from that row.
     */
    public fun findAbstractProductById(db: SQLiteDatabase, id: Int): AbstractProduct? {
        val cursor = db.query(
            AbstractProductEntry.TABLE_NAME,
            arrayOf(_ID, PRODUCT_NAME, PRODUCT_NET_WEIGHT, IMAGE_FILENAME, CATEGORY, BARCODE, UNIT),
            "${BaseColumns._ID} = ?",
            arrayOf(id.toString()),
            null,
            null,
            null
        )
        var abstractProduct: AbstractProduct? = null
        with(cursor) {
            while (moveToNext()) {
                val itemId = getInt(getColumnIndexOrThrow(_ID))
                val itemBarcode = getString(getColumnIndexOrThrow(BARCODE))
                val itemName = getString(getColumnIndexOrThrow(PRODUCT_NAME))
                val itemNetWeight =
                    getDouble(getColumnIndexOrThrow(PRODUCT_NET_WEIGHT))
                val itemImgPath = getString(getColumnIndexOrThrow(IMAGE_FILENAME))
                val itemCategory = getInt(getColumnIndexOrThrow(CATEGORY))
                val itemUnit = getInt(getColumnIndexOrThrow(UNIT))
                abstractProduct = AbstractProduct(
                    itemId,
                    itemBarcode,
                    itemName,
                    itemNetWeight,
                    itemImgPath,
                    itemCategory,
                    itemUnit
                )
            }
            close()
        }
        return abstractProduct
    }

    /**
     * Overwrites the four data columns of the row whose _ID equals product.id. If no row has that
     * id, update changes nothing and raises no error.
     */
    public fun updateProduct(db: SQLiteDatabase, product: Product): Unit {
        val cv = ContentValues().apply {
            put(ProductContract.ProductEntry.ABSTRACT_PRODUCT_ID, product.abstractProductId)
            put(ProductContract.ProductEntry.AMOUNT, product.amount)
            put(ProductContract.ProductEntry.DATE_OF_PRODUCTION, product.dateOfProduction)
            put(ProductContract.ProductEntry.EXPIRY_DATE, product.dateOfExpiry)
        }
        db.update(
            ProductContract.ProductEntry.TABLE_NAME,
            cv,
            "${BaseColumns._ID} = ?",
            arrayOf(product.id.toString())
        )
    }

    /**
     * DATABASE_VERSION is passed to SQLiteOpenHelper. Raising it makes the helper call onUpgrade
     * when it opens an existing database.
     */
    companion object {
        const val DATABASE_NAME = "database.db"
        const val DATABASE_VERSION = 1
    }
}

/**
 * _ID is the INTEGER PRIMARY KEY, so SQLite fills it on insert. The category column holds a
 * categories _ID, and unit is stored as an integer.
 */
public const val SQL_CREATE_ABSTRACT_PRODUCTS_TABLE : String = "CREATE TABLE " +
        "${AbstractProductEntry.TABLE_NAME} (" +
        "${BaseColumns._ID} INTEGER PRIMARY KEY," +
        "$BARCODE TEXT," +
        "$PRODUCT_NAME TEXT," +
        "$PRODUCT_NET_WEIGHT REAL," +
        "$IMAGE_FILENAME TEXT," +
        "$CATEGORY INTEGER," +
        "$UNIT INTEGER)"

/**
 * Product rows link to abstract_products through abstract_product_id. No foreign key is declared,
 * which is why eraseAbstractProduct deletes these rows itself.
 */
public const val SQL_CREATE_PRODUCTS_TABLE: String = "CREATE TABLE " +
        "${ProductContract.ProductEntry.TABLE_NAME} (" +
        "${BaseColumns._ID} INTEGER PRIMARY KEY," +
        "${ProductContract.ProductEntry.ABSTRACT_PRODUCT_ID} INTEGER," +
        "${ProductContract.ProductEntry.AMOUNT} INTEGER," +
        "${ProductContract.ProductEntry.DATE_OF_PRODUCTION} INTEGER," +
        "${ProductContract.ProductEntry.EXPIRY_DATE} INTGER)"

/**
 * Categories hold only a generated _ID and a name. Abstract products refer to that _ID through
 * their category column.
 */
public const val SQL_CREATE_CATEGORIES_TABLE: String = "CREATE TABLE " +
        "${CategoriesContract.CategoryEntry.TABLE_NAME} (" +
        "${BaseColumns._ID} INTEGER PRIMARY KEY," +
        "${CategoriesContract.CategoryEntry.CATEGORY_NAME} TEXT)"
