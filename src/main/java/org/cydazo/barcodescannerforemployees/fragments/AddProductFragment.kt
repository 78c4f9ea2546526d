/*
 * Inflates the generated view binding for the add-product layout and returns its root as the
 * fragment's view.
 */
package org.cydazo.barcodescannerforemployees.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import org.cydazo.barcodescannerforemployees.databinding.FragmentAddProductBinding

class AddProductFragment : Fragment() {

    /**
     * Accessing it before onCreateView runs throws, since it is lateinit.
     */
    private lateinit var binding: FragmentAddProductBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAddProductBinding.inflate(layoutInflater)
        return binding.root
    }
}
