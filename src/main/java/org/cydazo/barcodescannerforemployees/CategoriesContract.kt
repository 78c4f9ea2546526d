/*
 * Names the categories table and its one name column; each row is keyed by the BaseColumns _ID.
 */
package org.cydazo.barcodescannerforemployees

import android.provider.BaseColumns

public object CategoriesContract {
    public object CategoryEntry : BaseColumns {
        public const val TABLE_NAME: String = "categories"
        public const val CATEGORY_NAME: String = "category_name"
    }
}
