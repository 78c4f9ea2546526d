/*
 * Lets the user pick a product that has no barcode and returns it to the calling activity. It
 * hosts a StorageFragment created with "barcodeless" and a string array. selected is the hook that
 * ends the screen with RESULT_OK and the chosen AbstractProduct.
 */
package org.cydazo.barcodescannerforemployees.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.cydazo.barcodescannerforemployees.R
import org.cydazo.barcodescannerforemployees.databinding.ActivityFindBarcodelessAbstractProductBinding
import org.cydazo.barcodescannerforemployees.dataclasses.AbstractProduct
import org.cydazo.barcodescannerforemployees.fragments.StorageFragment

class FindBarcodelessAbstractProduct : AppCompatActivity() {

    private lateinit var binding: ActivityFindBarcodelessAbstractProductBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFindBarcodelessAbstractProductBinding.inflate(layoutInflater)

        val beginTransaction = supportFragmentManager.beginTransaction()
        val fragment = StorageFragment.newInstance("barcodeless", arrayOf("", "             ", " "))
        beginTransaction.replace(R.id.content, fragment)
        beginTransaction.commit()
        setContentView(binding.root)
    }

    /**
     * The caller reads the product from the result intent's "abstractProduct" extra; if the user
     * backs out instead, no result is set and the caller gets RESULT_CANCELED.
     */
    fun selected(abstractProduct: AbstractProduct) {
        val intent = Intent()
        intent.putExtra("abstractProduct", abstractProduct)
        setResult(RESULT_OK, intent)
        finish()
    }
}
