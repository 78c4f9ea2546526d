/*
 * Screen for creating a stock product record or editing an existing one. The user picks its
 * abstract product by scanning an EAN-13 barcode or by choosing from a barcodeless list, sets the
 * production date, either an expiry date or a shelf life in months, and the amount, then saves.
 * onCreate wires the views, loads a product passed in the intent extras, and registers listeners
 * that write straight into the shared product object and call update() to sync the fields. On save
 * the product is checked, written through ProductDAO and, when the stored current group parses to
 * a number above zero, also sent through Net, whose callback closes the screen. Dates are kept as
 * epoch seconds.
 */
package org.cydazo.barcodescannerforemployees.activities

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import okhttp3.Response

import org.cydazo.barcodescannerforemployees.Net
import org.cydazo.barcodescannerforemployees.R
import org.cydazo.barcodescannerforemployees.database.AbstractProductDAO
import org.cydazo.barcodescannerforemployees.database.DBStorageController
import org.cydazo.barcodescannerforemployees.database.ProductDAO
import org.cydazo.barcodescannerforemployees.dataclasses.AbstractProduct
import org.cydazo.barcodescannerforemployees.dataclasses.Product
import org.cydazo.barcodescannerforemployees.getPreferences
import org.cydazo.barcodescannerforemployees.views.AbstractProductView

class AddProductActivity : AppCompatActivity() {

    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var productDAO: ProductDAO
    private lateinit var abstractProductDAO: AbstractProductDAO

    /**
     * True only when a product came in through the intent; save then updates instead of inserting,
     * and the pickers start at the product's own dates instead of today.
     */
    private var updatingExistentProduct: Boolean = false

    private lateinit var scanButton: Button
    private lateinit var noBarcodeButton: Button
    private lateinit var abstractProductView: AbstractProductView
    private lateinit var expiryDateRadioButton: RadioButton
    private lateinit var shelfLifeRadioButton: RadioButton
    private lateinit var expiryDatePicker: DatePicker
    private lateinit var shelfLifeTextEdit: EditText
    private lateinit var amountTextEdit: EditText
    private lateinit var dateOfProductionDatePicker: DatePicker
    private lateinit var saveProductButton: Button

    /**
     * Stays null until one is loaded, scanned or picked, and save refuses to go on while it is
     * null.
     */
    private var abstractProduct: AbstractProduct? = null
    /**
     * Set in onCreate before any listener can fire, which is why the listeners dereference it with
     * !!.
     */
    private var product: Product? = null

    /**
     * Three states: null before either radio button is used, true for a fixed expiry date, false
     * for a shelf life in months; update() and save both branch on it.
     */
    private var expiryDateOverShelfLife: Boolean? = null

    /**
     * Not cancelable, so the user cannot leave the save half done; notifyUserAndExit dismisses it,
     * or save does when offline.
     */
    private lateinit var loadingDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_add_product)

        loadingDialog = ProgressDialog(this)
        loadingDialog.setMessage(getString(R.string.loading_please_wait))
        loadingDialog.setCancelable(false)
        loadingDialog.setTitle(getString(R.string.loading))

        sharedPreferences = getPreferences(this)

        // Storage is scoped to the stored current group, or to "offline" when none is stored; both
        // DAOs share this controller.
        val dbStorageController = DBStorageController(
            this,
            sharedPreferences.getString("currentGroup", "offline")!!
        )

        productDAO = ProductDAO(dbStorageController)

        abstractProductDAO = AbstractProductDAO(dbStorageController)

        scanButton = findViewById(R.id.scanButton)
        noBarcodeButton = findViewById(R.id.noBarcodeButton)

        abstractProductView = findViewById(R.id.abstractProductView)

        expiryDateRadioButton = findViewById(R.id.expiryDateRadio)
        shelfLifeRadioButton = findViewById(R.id.shelfLifeRadio)

        expiryDatePicker = findViewById(R.id.expiryDatePicker)
        shelfLifeTextEdit = findViewById(R.id.shelfLifeTextEdit)

        amountTextEdit = findViewById(R.id.amountTextEdit)
        // Starts at 1 so that a new product passes the zero-amount check on save unless the user
        // changes it.
        amountTextEdit.setText("1")

        dateOfProductionDatePicker = findViewById(R.id.dateOfProductionDatePicker)

        saveProductButton = findViewById(R.id.saveProductButton)

        // A missing "product" key gives null and leads to a fresh product, but an intent with no
        // extras at all makes the !! throw.
        product = intent.extras!!.get("product") as Product?

        if (product != null) { // if product is passed to this class, fill abstractProduct with data from this product
            abstractProduct = abstractProductDAO.findAbstractProductById(product!!.abstractProductId)
            abstractProductView.setAbstractProduct(abstractProduct!!)

            expiryDateRadioButton.isSelected = true
            shelfLifeRadioButton.isSelected = false

            // An edited product opens in expiry-date mode, so its stored expiry date is shown
            // rather than a shelf life.
            expiryDateOverShelfLife = true

            updatingExistentProduct = true

            amountTextEdit.setText(product!!.amount.toString())
            update()
        } else { // if no product is passed to this class, create a new one
            // Zero dates and a zero amount act as "not set" for the checks on save.
            product = Product(0,0,0,0,0)
        }

        scanButton.setOnClickListener {
            // The scanner opens only from the permission callback, after the camera permission is
            // granted.
            requestPermissionLauncher.launch(Manifest.permission.CAMERA)
        }

        noBarcodeButton.setOnClickListener {
            // The chosen abstract product comes back through intentLauncher.
            intentLauncher.launch(Intent(this, FindBarcodelessAbstractProduct::class.java))
        }

        expiryDateRadioButton.setOnClickListener {
            expiryDateOverShelfLife = true

            update()
        }

        shelfLifeRadioButton.setOnClickListener {
            expiryDateOverShelfLife = false

            update()
        }

        // DatePicker months are zero-based
        dateOfProductionDatePicker.setOnDateChangedListener { view, year, monthOfYear, dayOfMonth ->
            product!!.dateOfProduction = SimpleDateFormat("dd.MM.yyyy").parse("$dayOfMonth.${monthOfYear + 1}.$year")!!.time / 1000

            // Day 5 with monthOfYear 2 becomes "5.3.<year>", which is parsed as local midnight in
            // the device time zone and divided by 1000 to give seconds.
            update()
        }

        expiryDatePicker.setOnDateChangedListener { view, year, monthOfYear, dayOfMonth ->
            product!!.dateOfExpiry = SimpleDateFormat("dd.MM.yyyy").parse("$dayOfMonth.${monthOfYear + 1}.$year")!!.time / 1000

            // In shelf-life mode this value is overwritten on save by evaluateDateOfExpiry.
            update()
        }

        amountTextEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // An empty field, or text outside Int range, is skipped so it does not throw; product
            // keeps its previous amount.
            override fun afterTextChanged(s: Editable?) {
                amountTextEdit.text.toString().toIntOrNull()?.let { product!!.amount = it }
            }
        })

        // Language, server and token come from preferences, with empty server and token when
        // nothing is stored.
        val net = Net()
        net.language = sharedPreferences.getString("language", "en-US")!!
        net.server = sharedPreferences.getString("server", "")!!
        net.token = sharedPreferences.getString("token", "")!!

        saveProductButton.setOnClickListener {
            if (abstractProduct == null) { // Data validation starts
                Toast.makeText(this, getString(R.string.abstract_product_request), Toast.LENGTH_SHORT).show()

                return@setOnClickListener
            }

            if (expiryDateOverShelfLife == null) {
                Toast.makeText(this, getString(R.string.shell_life_or_expiry_date_request), Toast.LENGTH_SHORT).show()

                return@setOnClickListener
            }

            // Normally passes, because the end of onCreate always sets a production date.
            if (product!!.dateOfProduction == 0L) {
                Toast.makeText(this, getString(R.string.date_of_production_request), Toast.LENGTH_SHORT).show()

                return@setOnClickListener
            }

            if (expiryDateOverShelfLife!!) {
                if (product!!.dateOfExpiry == 0L) {
                    Toast.makeText(this, getString(R.string.expiry_date_request), Toast.LENGTH_SHORT).show()

                    return@setOnClickListener
                }
            } else {
                if (shelfLifeTextEdit.text.toString() != "") { // Shelf life is given in months
                    // For example, 6 adds six months to the production date. With an empty field,
                    // dateOfExpiry keeps whatever value it had.
                    evaluateDateOfExpiry(shelfLifeTextEdit.text.toString().toInt())
                }
            }

            if (product!!.amount == 0) { // Data validation ends
                Toast.makeText(this, getString(R.string.product_amount_request), Toast.LENGTH_SHORT).show()

                return@setOnClickListener
            }

            loadingDialog.show()

            // Stays 0 in offline mode; otherwise the stored group id text is parsed. A group of 0
            // is treated the same as offline below.
            var currentGroup = 0

            if (sharedPreferences.getString("currentGroup", "offline")!! != "offline") {
                currentGroup =
                    sharedPreferences.getString("currentGroup", "")!!.toInt()
            }

            // The local database is always written first; the server call comes after it and only
            // for a real group.
            if (updatingExistentProduct) {
                productDAO.updateProduct(product!!)

                if (currentGroup > 0) {
                    // The response callback shows the server reply and finishes the activity.
                    net.updateProduct(currentGroup, product!!, this::notifyUserAndExit)
                }
            } else {
                // The id returned by the insert is stored back on the product before it is
                // uploaded.
                product!!.id = productDAO.insertNewProduct(product!!).toInt() // Add new product to the local database using product DAO

                if (currentGroup > 0) {
                    net.uploadProduct(currentGroup, product!!, this::notifyUserAndExit)
                }
            }
            // No network callback will close the screen in this case, so the dialog is dismissed
            // and the activity finished here.
            if (currentGroup == 0) {
                loadingDialog.dismiss()
                finish()
            }
        }

        // For a new product expiryDateOverShelfLife is still null here, so both date inputs stay
        // visible; the call only syncs the amount and the abstract product view.
        update()

        // The formatted text splits into [day, month, year]; month "03" becomes picker index 2
        // because DatePicker months are zero-based. An edited product's pickers start at its own
        // dates, a new one's at today.
        val today = Calendar.getInstance().time
        val dateOfProduction = SimpleDateFormat("dd.MM.yyyy").format(if (updatingExistentProduct) Date(product!!.dateOfProduction * 1000) else today).split(".")
        val dateOfExpiry = SimpleDateFormat("dd.MM.yyyy").format(if (updatingExistentProduct) Date(product!!.dateOfExpiry * 1000) else today).split(".")
        dateOfProductionDatePicker.updateDate(
            dateOfProduction[2].toInt(),
            dateOfProduction[1].toInt() - 1,
            dateOfProduction[0].toInt()
        )
        expiryDatePicker.updateDate(
            dateOfExpiry[2].toInt(),
            dateOfExpiry[1].toInt() - 1,
            dateOfExpiry[0].toInt()
        )
        // The production date defaults to today, or to the edited product's day, so the zero check
        // on save passes unless the user picks another date.
        product!!.dateOfProduction = SimpleDateFormat("dd.MM.yyyy")
            .parse(dateOfProduction[0] + "." + dateOfProduction[1] + "." + dateOfProduction[2])!!.time / 1000
    }

    /**
     * Registered as a property initializer, so registration happens before the activity is
     * started, as the Activity Result API requires.
     */
    val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                prepareBarcodeScanner()
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.camera_permission_for_scanning_request),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

    private val scanLauncher =
        registerForActivityResult(ScanContract()) { result ->
            if (result.contents == null) {
                Toast.makeText(
                    this,
                    getString(R.string.cancelled),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                val barcode = result.contents

                // Looked up in the local database only; null here makes displayAbstractProduct
                // offer to create the abstract product.
                abstractProduct = abstractProductDAO.findAbstractProductByBarcode(barcode)

                displayAbstractProduct(abstractProduct, barcode)

                if (abstractProduct != null) {
                    // The product is linked only when a match was found; otherwise its previous
                    // abstractProductId stays.
                    product?.abstractProductId = (abstractProduct as AbstractProduct).id
                }
            }
        }

    private val intentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Expects an "abstractProduct" parcelable in the result extras; if it is absent,
                // the !! below throws.
                val extras = result.data?.extras!!

                val receivedProduct = extras.getParcelable<AbstractProduct>("abstractProduct")!!

                product!!.abstractProductId = receivedProduct.id

                abstractProduct = receivedProduct

                // Passes an empty barcode because the product is never null here, so the barcode
                // is unused.
                displayAbstractProduct(receivedProduct, "")
            }
        }

    /**
     * Syncs the view with the current state and can be called any number of times: it sets the
     * date-input visibility from the mode, reconciles the amount field with product, and refreshes
     * the abstract product view.
     */
    private fun update() {
        if (expiryDateOverShelfLife == true) {
            expiryDatePicker.visibility = View.VISIBLE
            shelfLifeTextEdit.visibility = View.INVISIBLE
        } else if (expiryDateOverShelfLife == false) {
            expiryDatePicker.visibility = View.INVISIBLE
            shelfLifeTextEdit.visibility = View.VISIBLE
        }
        // else do nothing, ie. don't hide the expiryDatePicker nor shelfLifeTextEdit

        if (amountTextEdit.text.toString() == "") {
            amountTextEdit.setText(product!!.amount.toString())
        } else {
            product!!.amount = amountTextEdit.text.toString().toIntOrNull() ?: product!!.amount
        }

        abstractProductView.update()
    }

    /**
     * Calendar.add clamps the day, so a production date on the 31st plus 1 month lands on the last
     * day of the next month. The time zone is the device default. When no production date is set,
     * it returns early and the expiry date is left untouched.
     */
    private fun evaluateDateOfExpiry(shelfLife: Int) {
        if (product!!.dateOfProduction == 0L)
            return

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = product!!.dateOfProduction * 1000
        calendar.add(Calendar.MONTH, shelfLife)
        product!!.dateOfExpiry = calendar.timeInMillis / 1000
    }

    private fun displayAbstractProduct(abstractProduct: AbstractProduct?, barcode: String) {
        if (abstractProduct == null) { // If abstract product does not exist in the database, ask the user whether to add it
            // The dialog offers to start AddAbstractProductActivity with a template that holds
            // only the scanned barcode and the action "new_from_barcode".
            AlertDialog.Builder(this)
                .setMessage(getString(R.string.abstract_product_does_not_exist))
                .setPositiveButton(R.string.yes) { _, _ ->
                    val intent = Intent(this, AddAbstractProductActivity::class.java)
                    val bundle = Bundle()

                    bundle.putParcelable(
                        "abstractProduct",
                        AbstractProduct(0, barcode, "", 0.0, "", 0,0)
                    )
                    bundle.putString("action", "new_from_barcode")
                    intent.putExtras(bundle)
                    // Started without a result launcher, so the newly created abstract product is
                    // not passed back to this screen.
                    ContextCompat.startActivity(
                        this,
                        intent,
                        bundle
                    )
                }
                .setNegativeButton(R.string.no) { _, _ -> }
                .show()
        } else { // If abstractProduct exists in the database, display it
            // A found product is shown and refreshed; abstractProduct and the product link are set
            // by the caller.
            abstractProductView.setAbstractProduct(abstractProduct)
            abstractProductView.update()
        }
    }

    private fun prepareBarcodeScanner() {
        val options = ScanOptions()
        options.setDesiredBarcodeFormats(ScanOptions.EAN_13)
        options.setPrompt(getString(R.string.scan_barcode_of_a_product))
        options.setCameraId(0) // Use a specific camera of the device
        options.setBeepEnabled(false)
        // Per the scanner library's options, this keeps the scanned image in the result; nothing
        // in this file reads it.
        options.setBarcodeImageEnabled(true)
        options.setOrientationLocked(false)

        scanLauncher.launch(options)
    }

    /**
     * Passed to Net as a callback and may be called off the main thread, hence runOnUiThread. It
     * shows the response body text as a toast, dismisses the loading dialog and finishes the
     * activity; it is the only path that closes the screen after an online save.
     */
    fun notifyUserAndExit(response: Response) {
        runOnUiThread {
            Toast.makeText(
                this,
                response.body!!.string(),
                Toast.LENGTH_LONG
            ).show()

            loadingDialog.dismiss()

            finish()
        }
    }
}
