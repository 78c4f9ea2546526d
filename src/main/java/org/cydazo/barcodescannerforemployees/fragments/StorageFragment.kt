/*
 * Shows one AbstractProductView per abstract product of the current database, sorted by the
 * spinner and narrowed by a filter pair: a field name in filterBy and its values in filter. The
 * pair starts as the arguments given to newInstance and can be replaced by filterByCategory. It
 * returns to those arguments when the drop-filters button is pressed or the fragment is created
 * again. Each change of sort or filter, and each resume, rebuilds the list.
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
import org.cydazo.barcodescannerforemployees.activities.AddAbstractProductActivity
import org.cydazo.barcodescannerforemployees.database.AbstractProductDAO
import org.cydazo.barcodescannerforemployees.databinding.FragmentStorageBinding
import org.cydazo.barcodescannerforemployees.views.AbstractProductView
import org.cydazo.barcodescannerforemployees.views.clearItems
import org.cydazo.barcodescannerforemployees.views.currentDatabase

/**
 * Lists the current group's abstract products, sorted by the spinner and filtered as
 * AbstractProductDAO.getSortedListOfAbstractProducts filters them.
 */
class StorageFragment : Fragment() {
    private lateinit var binding: FragmentStorageBinding
    /**
     * These are placeholders only; onCreate replaces both from the arguments before any view
     * exists.
     */
    private var filterBy = ""
    private var filter = arrayOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws IllegalStateException without arguments, and the !! in
        // dropFilters throws without a filter array, so the fragment must be built with
        // newInstance.
        dropFilters()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentStorageBinding.inflate(inflater, container, false)
        binding.spinner.setUpSort(R.array.abstract_product_sort_types) { updateContent() }
        binding.dropFiltersButton.setOnClickListener {
            dropFilters()
            updateContent()
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        updateContent()
    }

    /**
     * Back to the filter the fragment was made with.
     */
    private fun dropFilters() {
        filterBy = requireArguments().getString("filterBy", "")
        filter = requireArguments().getStringArray("filter")!!
    }

    fun filterByCategory(id: Int) {
        // For example, id 7 gives filterBy "category" and filter ["7"]; this holds until
        // dropFilters runs.
        filterBy = "category"
        filter = arrayOf(id.toString())
        updateContent()
    }

    fun updateContent() {
        // Does nothing without a view, for example when filterByCategory is called on a fragment
        // whose view has not been created.
        if (view == null) return
        val database = currentDatabase(requireContext())
        val abstractProducts = AbstractProductDAO(database)
            .getSortedListOfAbstractProducts(binding.spinner.selectedItemPosition, filterBy, filter)
        binding.contentGridLayout.clearItems()
        for (abstractProduct in abstractProducts)
            // Each view gets the database already open here and is filled by setAbstractProduct,
            // which also sets the shownAbstractProduct that removal and editing read.
            binding.contentGridLayout.addView(
                AbstractProductView(requireContext(), null, database).apply { setAbstractProduct(abstractProduct) },
                MATCH_PARENT, WRAP_CONTENT
            )
    }

    fun removeSelected() {
        val dao = AbstractProductDAO(currentDatabase(requireContext()))
        // Every AbstractProductView added by updateContent has its product set, so the !! on
        // shownAbstractProduct does not throw for those views.
        removeSelected<AbstractProductView>(binding.contentGridLayout, ::updateContent) { view ->
            val id = view.shownAbstractProduct!!.id
            dao.eraseAbstractProduct(id, requireContext())
            sendIfOnline(requireContext()) { groupId -> deleteAbstractProduct(groupId, id) { it.close() } }
        }
    }

    /**
     * Unlike the category and shelf tabs, this also passes the action "update" to
     * AddAbstractProductActivity.
     */
    fun updateSelected() = updateSelected<AbstractProductView>(
        binding.contentGridLayout, AddAbstractProductActivity::class.java, "abstractProduct", "update"
    ) { it.shownAbstractProduct }

    companion object {
        fun newInstance(filterBy: String, filter: Array<String>) = StorageFragment().apply {
            arguments = Bundle().apply {
                putString("filterBy", filterBy)
                putStringArray("filter", filter)
            }
        }
    }
}
