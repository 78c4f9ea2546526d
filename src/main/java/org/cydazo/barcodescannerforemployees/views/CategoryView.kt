/*
 * Shows one category's name and how many abstract products it has, read once when the view is
 * built. A tap asks MainActivity to filter its abstract products by this category; under any other
 * host, the tap does nothing.
 */
package org.cydazo.barcodescannerforemployees.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import org.cydazo.barcodescannerforemployees.R
import org.cydazo.barcodescannerforemployees.activities.MainActivity
import org.cydazo.barcodescannerforemployees.database.AbstractProductDAO
import org.cydazo.barcodescannerforemployees.database.DBStorageController
import org.cydazo.barcodescannerforemployees.dataclasses.Category
import org.cydazo.barcodescannerforemployees.getActivity

/**
 * One category with its number of abstract products; a tap shows the storage tab filtered to it.
 */
class CategoryView(
    context: Context,
    val category: Category,
    database: DBStorageController = currentDatabase(context)
) : LinearLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.category_view, this, true)
        findViewById<TextView>(R.id.categoryNameTextView).text = category.name
        // The count is not refreshed later; a new view is needed to show a changed number.
        findViewById<TextView>(R.id.amountOfProducts).text =
            AbstractProductDAO(database).getAmountOfAbstractProductsInCategory(category.id).toString()
        selectable { (getActivity(context) as? MainActivity)?.filterAbstractProductsByCategory(category.id) }
    }
}
