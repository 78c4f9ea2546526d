package org.cydazo.barcodescannerforemployees.database

import android.provider.BaseColumns

// Contract class defining the structure for the "products" table
object ProductContract {
    // Inner object implementing BaseColumns for Product table
    object ProductEntry : BaseColumns {
        const val TABLE_NAME = "products" // Table name
        /**
         * Holds an abstract_products _id; these rows are removed by AbstractProductDAO, not by the
         * database.
         */
        const val ABSTRACT_PRODUCT_ID = "abstract_product_id" // Column holding the ID of the related abstract product
        const val AMOUNT = "amount" // Column for product amount
        const val DATE_OF_PRODUCTION = "date_of_production" // Column for date of production
        /**
         * Stored as a Long; queries match it by exact equality.
         */
        const val EXPIRY_DATE = "expiry_date" // Column for expiry date
    }
}
