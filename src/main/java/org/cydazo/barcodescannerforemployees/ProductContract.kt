/*
 * Names the products table. Each row points at an abstract product by id and holds an amount plus
 * production and expiry dates.
 */
package org.cydazo.barcodescannerforemployees

import android.provider.BaseColumns

public object ProductContract {
    public object ProductEntry : BaseColumns {
        public const val TABLE_NAME: String = "products"
        public const val ABSTRACT_PRODUCT_ID: String = "abstract_product_id"
        public const val AMOUNT: String = "amount"
        public const val DATE_OF_PRODUCTION: String = "date_of_production"
        public const val EXPIRY_DATE: String = "expiry_date"
    }
}
