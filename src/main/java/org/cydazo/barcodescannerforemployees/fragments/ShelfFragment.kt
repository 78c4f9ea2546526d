/*
 * Shows one ProductView per product from the current database, sorted by the spinner and rebuilt
 * on every resume or sort change. Made with newInstance, it keeps a date argument and passes it to
 * the DAO as an expiryDate filter; made plainly, it passes no filter. Deleting and editing go
 * through the shared removeSelected and updateSelected helpers.
 */
package org.cydazo.barcodescannerforemployees.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.fragment.app.Fragment
import org.cydazo.barcodescannerforemployees.R
import org.cydazo.barcodescannerforemployees.activities.AddProductActivity
import org.cydazo.barcodescannerforemployees.database.ProductDAO
import org.cydazo.barcodescannerforemployees.databinding.FragmentShelfBinding
import org.cydazo.barcodescannerforemployees.views.ProductView
import org.cydazo.barcodescannerforemployees.views.clearItems
import org.cydazo.barcodescannerforemployees.views.currentDatabase

/**
 * Lists the products on the shelf: all of them, or those expiring on one date (newInstance).
 */
class ShelfFragment : Fragment() {
    private lateinit var binding: FragmentShelfBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentShelfBinding.inflate(inflater, container, false)
        // setUpSort ignores a reselection of the current sort, so only a real change reloads the
        // list.
        binding.spinner.setUpSort(R.array.product_sort_types) { updateContent() }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        updateContent()
    }

    fun updateContent() {
        if (view == null) return
        // Without arguments, date is null and no filter is applied; with arguments from
        // newInstance, getLong returns the stored value.
        val date = arguments?.getLong("date")
        val database = currentDatabase(requireContext())
        // For example, date 42 gives the column expiryDate and the value "42"; no date gives two
        // empty strings.
        val products = ProductDAO(database).getSortedListOfProducts(
            binding.spinner.selectedItemPosition,
            if (date == null) "" else "expiryDate",
            date?.toString() ?: ""
        )
        binding.contentGridLayout.clearItems()
        for (product in products)
            // Each product fills the width and takes only the height it needs.
            binding.contentGridLayout.addView(ProductView(requireContext(), product, database), MATCH_PARENT, WRAP_CONTENT)
    }

    fun removeSelected() {
        val dao = ProductDAO(currentDatabase(requireContext()))
        removeSelected<ProductView>(binding.contentGridLayout, ::updateContent) { view ->
            val id = view.product.id
            dao.eraseProduct(id)
            sendIfOnline(requireContext()) { groupId -> deleteProduct(groupId, id) { it.close() } }
        }
    }

    fun updateSelected() = updateSelected<ProductView>(
        binding.contentGridLayout, AddProductActivity::class.java, "product"
    ) { it.product }

    companion object {
        fun newInstance(date: Long) = ShelfFragment().apply {
            arguments = Bundle().apply { putLong("date", date) }
        }
    }
}
