package org.cydazo.barcodescannerforemployees.database

import android.provider.BaseColumns

// Contract class defining the structure for the "abstract_products" table
object AbstractProductContract {
    // Inner object implementing BaseColumns for AbstractProduct table
    object AbstractProductEntry : BaseColumns {
        /**
         * Column names here must match the CREATE TABLE statement built from them; _ID comes from
         * BaseColumns.
         */
        const val TABLE_NAME = "abstract_products" // Table name
        const val BARCODE = "barcode" // Column for barcode
        const val PRODUCT_NAME = "name" // Column for product name
        const val PRODUCT_NET_WEIGHT = "net_weight" // Column for net weight
        const val IMAGE_FILENAME = "image_filename" // Column for image filename
        /**
         * Holds a categories _id; the schema declares no foreign key for it.
         */
        const val CATEGORY = "category" // Column for category ID
        const val UNIT = "unit" // Column for unit of the net weight
    }
}
