/*
 * Shows one CategoryView per category of the current database and rebuilds the list on every
 * resume. Deleting erases the selected categories locally, then asks the server to delete them
 * when a server group is current. Editing opens AddCategoryActivity for the first selected
 * category.
 */
package org.cydazo.barcodescannerforemployees.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.cydazo.barcodescannerforemployees.activities.AddCategoryActivity
import org.cydazo.barcodescannerforemployees.database.CategoryDAO
import org.cydazo.barcodescannerforemployees.databinding.FragmentCategoriesBinding
import org.cydazo.barcodescannerforemployees.views.CategoryView
import org.cydazo.barcodescannerforemployees.views.clearItems
import org.cydazo.barcodescannerforemployees.views.currentDatabase

/**
 * Lists the current group's categories, each with its number of abstract products.
 */
class CategoriesFragment : Fragment() {
    private lateinit var binding: FragmentCategoriesBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCategoriesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        updateContent()
    }

    fun updateContent() {
        // updateContent is public and may run while the fragment has no view, when binding may be
        // unset or stale; in that case it does nothing.
        if (view == null) return
        val database = currentDatabase(requireContext())
        val categories = CategoryDAO(database).getAllCategories()
        // Clearing first keeps each rebuild from stacking new rows on top of the previous list.
        binding.categoriesLayout.clearItems()
        for (category in categories) binding.categoriesLayout.addView(CategoryView(requireContext(), category, database))
    }

    fun removeSelected() {
        val dao = CategoryDAO(currentDatabase(requireContext()))
        removeSelected<CategoryView>(binding.categoriesLayout, ::updateContent) { view ->
            val id = view.category.id
            dao.eraseCategory(id, requireContext())
            // The local erase runs first, so the category is gone on the device even when the
            // device is offline. The callback only closes what it is given.
            sendIfOnline(requireContext()) { groupId -> deleteCategory(groupId, id) { it.close() } }
        }
    }

    fun updateSelected() = updateSelected<CategoryView>(
        binding.categoriesLayout, AddCategoryActivity::class.java, "category"
    ) { it.category }
}
