@file:JvmName("DBStorageControllerKt")

package org.cydazo.barcodescannerforemployees.database

import android.provider.BaseColumns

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
