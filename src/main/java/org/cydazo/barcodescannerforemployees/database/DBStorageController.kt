package org.cydazo.barcodescannerforemployees.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.provider.BaseColumns

// Create a class to interact with the local SQLite database
class DBStorageController(context: Context, dbname: String) : SQLiteOpenHelper(context, dbname, null, DATABASE_VERSION) {

    // Sets the name of the database file
    init {
        // Shared by all instances, so the last controller built sets it; the helper itself opens
        // dbname as given.
        DATABASE_NAME = "$dbname.db"
    }

    companion object {
        const val DATABASE_VERSION = 1 // Database schema version
        var DATABASE_NAME = "database.db" // Database file name
    }

    // Each controller is its own helper, which runs onCreate under its own lock only: opening is
    // serialised across all of them, so a fresh database is created once.
    override fun getWritableDatabase(): SQLiteDatabase = synchronized(DBStorageController) { super.getWritableDatabase() }

    override fun getReadableDatabase(): SQLiteDatabase = synchronized(DBStorageController) { super.getReadableDatabase() }

    // Create necessary tables in the database
    override fun onCreate(db: SQLiteDatabase) {
        // Runs only when the database file does not exist yet.
        db.execSQL(SQL_CREATE_ABSTRACT_PRODUCTS_TABLE) // Create AbstractProduct table
        db.execSQL(SQL_CREATE_PRODUCTS_TABLE) // Create Product table
        db.execSQL(SQL_CREATE_CATEGORIES_TABLE) // Create Category table
    }

    // Implement later when need to upgrade the database
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Raising DATABASE_VERSION makes opening an existing database call this, which throws
        // NotImplementedError.
        TODO("Not yet implemented")
    }
}

// SQL schema for products table
const val SQL_CREATE_PRODUCTS_TABLE =
    "CREATE TABLE ${ProductContract.ProductEntry.TABLE_NAME} (" +
            "${BaseColumns._ID} INTEGER PRIMARY KEY," +
            "${ProductContract.ProductEntry.ABSTRACT_PRODUCT_ID} INTEGER," +
            "${ProductContract.ProductEntry.AMOUNT} INTEGER," +
            "${ProductContract.ProductEntry.DATE_OF_PRODUCTION} INTEGER," +
            "${ProductContract.ProductEntry.EXPIRY_DATE} INTGER)"

// SQL schema for abstractproduct table to store all data about given item
const val SQL_CREATE_ABSTRACT_PRODUCTS_TABLE =
    "CREATE TABLE ${AbstractProductContract.AbstractProductEntry.TABLE_NAME} (" +
            "${BaseColumns._ID} INTEGER PRIMARY KEY," +
            "${AbstractProductContract.AbstractProductEntry.BARCODE} TEXT," +
            "${AbstractProductContract.AbstractProductEntry.PRODUCT_NAME} TEXT," +
            "${AbstractProductContract.AbstractProductEntry.PRODUCT_NET_WEIGHT} REAL," +
            "${AbstractProductContract.AbstractProductEntry.IMAGE_FILENAME} TEXT," +
            "${AbstractProductContract.AbstractProductEntry.CATEGORY} INTEGER," +
            "${AbstractProductContract.AbstractProductEntry.UNIT} INTEGER)"

// SQL schema for category table to remember all categories
const val SQL_CREATE_CATEGORIES_TABLE =
    "CREATE TABLE ${CategoriesContract.CategoryEntry.TABLE_NAME} (" +
            "${BaseColumns._ID} INTEGER PRIMARY KEY," +
            "${CategoriesContract.CategoryEntry.CATEGORY_NAME} TEXT)"
