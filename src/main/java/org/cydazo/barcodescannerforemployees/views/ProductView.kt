/*
 * Fills one shelf item from a Product row and from the abstract product that row points to, both
 * looked up in the given database, which defaults to the current group's. The abstract product
 * supplies the picture, name, weight, unit and category; when it is missing, those fields stay
 * empty. The product row supplies the amount, the dates and the freshness. The whole item takes
 * part in MainActivity's selection, and a tap on its picture opens the full-size viewer unless
 * selection mode is on.
 */
package org.cydazo.barcodescannerforemployees.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.widget.LinearLayout
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.roundToInt
import org.cydazo.barcodescannerforemployees.R
import org.cydazo.barcodescannerforemployees.activities.FullscreenActivity
import org.cydazo.barcodescannerforemployees.database.AbstractProductDAO
import org.cydazo.barcodescannerforemployees.database.CategoryDAO
import org.cydazo.barcodescannerforemployees.database.DBStorageController
import org.cydazo.barcodescannerforemployees.databinding.ProductViewBinding
import org.cydazo.barcodescannerforemployees.dataclasses.Product
import org.cydazo.barcodescannerforemployees.getUnitNameById

/**
 * One product on the shelf: its abstract product's picture, name, net weight, unit and category,
 * its amount, "production – expiry" dates and freshness. A tap on the picture shows it full size.
 */
class ProductView(
    context: Context,
    val product: Product,
    database: DBStorageController = currentDatabase(context)
) : LinearLayout(context) {
    /**
     * The binding is inflated once and attached to this view, so the init block below can fill its
     * fields.
     */
    private val binding = ProductViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val abstractProduct = AbstractProductDAO(database).findAbstractProductById(product.abstractProductId)
        if (abstractProduct != null) {
            // The picture lives under filesDir/pictures/<imageHash>.png. When the file is absent,
            // null is passed, which clears the picture instead of failing.
            val picture = File(File(context.filesDir, "pictures"), "${abstractProduct.imageHash}.png")
            binding.productPicture.setImageURI(if (picture.exists()) Uri.fromFile(picture) else null)
            binding.productNameView.text = abstractProduct.name
            binding.productNetWeightView.text = abstractProduct.netWeight.toString()
            binding.unitView.text = getUnitNameById(context, abstractProduct.unit)
            binding.categoryView.text = CategoryDAO(database).getCategoryNameById(abstractProduct.category)
        }
        binding.amountView.text = product.amount.toString()
        val format = SimpleDateFormat("dd.MM.yyyy")
        // Seconds times 1000 gives milliseconds, and the two dates are joined by an en dash.
        binding.dateSpan.text = "${format.format(Date(product.dateOfProduction * 1000))} – " +
            format.format(Date(product.dateOfExpiry * 1000))
        // A freshness of 0.734 shows as "73%", while 0 or less shows the expired text. The colour
        // follows the same cut-offs: 0.3 takes the half colour and 0.5 the full one.
        binding.freshnessPercentTextView.text = if (product.freshness <= 0) context.getString(R.string.expired)
            else "${(product.freshness * 100).roundToInt()}%"
        binding.freshnessPercentTextView.setTextColor(
            context.getColor(
                when {
                    product.freshness <= 0 -> R.color.expired_freshness
                    product.freshness < 0.5 -> R.color.half_freshness
                    else -> R.color.full_freshness
                }
            )
        )
        // The item itself is selectable with an empty action, so outside selection mode a tap on
        // it does nothing.
        selectable { }
        // Passing this as the item makes a long press on the picture, or a tap on it in selection
        // mode, toggle the whole shelf item rather than the picture alone.
        binding.productPicture.selectable(this) {
            if (abstractProduct != null) context.startActivity(
                Intent(context, FullscreenActivity::class.java).putExtra("imagehash", abstractProduct.imageHash)
            )
        }
    }
}
