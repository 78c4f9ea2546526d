package org.cydazo.barcodescannerforemployees.database

import android.provider.BaseColumns

// Contract class defining the structure for the "categories" table
object CategoriesContract {
    // Inner object implementing BaseColumns for Category table
    object CategoryEntry : BaseColumns {
        const val TABLE_NAME = "categories" // Table name
        const val CATEGORY_NAME = "category_name" // Column for category name
    }
}
