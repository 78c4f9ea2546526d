/*
 * Shows one abstract product from a given database and reacts to taps. setAbstractProduct stores
 * the product and calls update. update regenerates the thumbnail when the picture file exists,
 * loads it, and fills the text fields. Until a product is set, the view is blank and both tap
 * handlers do nothing. update can be called again to redraw after the product's data or picture
 * changes.
 */
package org.cydazo.barcodescannerforemployees.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import java.io.File
import org.cydazo.barcodescannerforemployees.activities.FindBarcodelessAbstractProduct
import org.cydazo.barcodescannerforemployees.activities.FullscreenActivity
import org.cydazo.barcodescannerforemployees.database.CategoryDAO
import org.cydazo.barcodescannerforemployees.database.DBStorageController
import org.cydazo.barcodescannerforemployees.databinding.AbstractProductViewBinding
import org.cydazo.barcodescannerforemployees.dataclasses.AbstractProduct
import org.cydazo.barcodescannerforemployees.generateThumbnailForImage
import org.cydazo.barcodescannerforemployees.getActivity
import org.cydazo.barcodescannerforemployees.getUnitNameById

/**
 * One abstract product: its thumbnail, name, net weight, unit and category. A tap on it picks it
 * when FindBarcodelessAbstractProduct hosts it; a tap on its thumbnail shows the full picture.
 */
class AbstractProductView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    private val database: DBStorageController = currentDatabase(context)
) : LinearLayout(context, attrs) {
    /**
     * Inflated with attachToRoot true, so the layout's views become children of this LinearLayout.
     */
    private val binding = AbstractProductViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Only setAbstractProduct writes it; outside code reads it to know which product a selected
     * view stands for.
     */
    var shownAbstractProduct: AbstractProduct? = null
        private set

    init {
        selectable {
            val activity = getActivity(context)
            val abstractProduct = shownAbstractProduct
            // Any other host, or a view without a product, ignores the tap.
            if (activity is FindBarcodelessAbstractProduct && abstractProduct != null)
                activity.selected(abstractProduct)
        }
        binding.productPicture.selectable(this) {
            // Opens the full picture by its image hash; before a product is set, the tap does
            // nothing.
            shownAbstractProduct?.let {
                context.startActivity(
                    Intent(context, FullscreenActivity::class.java).putExtra("imagehash", it.imageHash)
                )
            }
        }
    }

    fun setAbstractProduct(abstractProduct: AbstractProduct) {
        shownAbstractProduct = abstractProduct
        update()
    }

    fun update() {
        val abstractProduct = shownAbstractProduct ?: return
        // Pictures that arrive by synchronising or live updates get their thumbnail here.
        if (File(File(context.filesDir, "pictures"), "${abstractProduct.imageHash}.png").exists())
            generateThumbnailForImage(context, abstractProduct.imageHash)
        // A missing thumbnail sets a null URI, which clears any picture left from a product shown
        // before.
        val thumbnail = File(File(context.cacheDir, "thumbnails"), "${abstractProduct.imageHash}.webp")
        binding.productPicture.setImageURI(if (thumbnail.exists()) Uri.fromFile(thumbnail) else null)
        binding.productNameView.text = abstractProduct.name
        binding.productNetWeightView.text = abstractProduct.netWeight.toString()
        binding.unitView.text = getUnitNameById(context, abstractProduct.unit)
        // Queries the category name on every update, so a list of these views issues one query per
        // item.
        binding.categoryView.text =
            CategoryDAO(database).getCategoryNameById(abstractProduct.category)
    }
}
