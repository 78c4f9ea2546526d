/*
 * Names the abstract_products table and its columns. The _ID key comes from BaseColumns, and
 * DBStorageController uses these names to create, query and delete the table's rows.
 */
package org.cydazo.barcodescannerforemployees

import android.provider.BaseColumns

public object AbstractProductContract {
    public object AbstractProductEntry : BaseColumns {
        public const val TABLE_NAME: String = "abstract_products"
        public const val BARCODE: String = "barcode"
        public const val PRODUCT_NAME: String = "name"
        public const val PRODUCT_NET_WEIGHT: String = "net_weight"
        public const val IMAGE_FILENAME: String = "image_filename"
        public const val CATEGORY: String = "category"
        public const val UNIT: String = "unit"
    }
}
