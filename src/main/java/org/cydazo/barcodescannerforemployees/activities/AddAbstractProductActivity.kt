/*
 * Lets the user create or edit an abstract product: barcode, name, net weight, category, unit and
 * photo. onCreate reads the "action" extra ("new", "update" or "new_from_barcode"), fills the form
 * for updates and wires the buttons. The save handler checks the fields and writes the product to
 * the local database. When preferences hold a group id instead of "offline", it also sends the
 * product to the server and closes only once the response arrives. The camera and scan buttons
 * share one permission launcher, and scanningBarcode decides which one a granted permission opens.
 * Photos are rotated, recompressed and stored under a hash-derived name that becomes the product's
 * imageHash.
 */
package org.cydazo.barcodescannerforemployees.activities

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions

import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.nio.file.StandardCopyOption

import okhttp3.Response

import org.cydazo.barcodescannerforemployees.Net
import org.cydazo.barcodescannerforemployees.Parser
import org.cydazo.barcodescannerforemployees.R
import org.cydazo.barcodescannerforemployees.calculateMd5Hash
import org.cydazo.barcodescannerforemployees.generateThumbnailForImage
import org.cydazo.barcodescannerforemployees.getImageUri
import org.cydazo.barcodescannerforemployees.getPreferences
import org.cydazo.barcodescannerforemployees.database.AbstractProductDAO
import org.cydazo.barcodescannerforemployees.database.CategoryDAO
import org.cydazo.barcodescannerforemployees.database.DBStorageController
import org.cydazo.barcodescannerforemployees.dataclasses.AbstractProduct
import org.cydazo.barcodescannerforemployees.dataclasses.Category

class AddAbstractProductActivity : AppCompatActivity() {
    private lateinit var picturesPath: File
    /**
     * Null until a photo is taken or an existing product is loaded for update; for new products
     * the save check requires this file to exist.
     */
    private var pictureFile: File? = null
    private lateinit var takePictureButton: Button
    private lateinit var imageView: ImageView
    private lateinit var barcodeText: EditText
    private lateinit var noBarcodeCheckBox: CheckBox
    private lateinit var productNameText: TextView
    private lateinit var netWeightText: TextView
    private lateinit var categorySpinner: Spinner
    /**
     * Indexes match the category spinner's positions, so a spinner position is turned back into a
     * category id through this list.
     */
    private var categories: List<Category> = listOf()
    private lateinit var unitTypeSpinner: Spinner
    private lateinit var saveButton: Button
    private lateinit var scanButton: Button
    /**
     * Mirrors the barcode field through the text watcher, including text set by code, and is
     * seeded from the intent for "new_from_barcode".
     */
    private var barcode: String = ""
    private var abstractProduct: AbstractProduct? = null
    private var action: String = "new"
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var DAO: AbstractProductDAO
    /**
     * Set by the scan button and cleared after a scan result, so the shared permission callback
     * knows whether to open the scanner or the camera.
     */
    private var scanningBarcode = false

    private lateinit var loadingDialog: ProgressDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_add_abstract_product)
        val context: Context = this
        loadingDialog = ProgressDialog(context)
        loadingDialog.setMessage(getString(R.string.loading_please_wait))
        // Cannot be dismissed by the user; notifyUserAndExit, or a save that sends nothing, closes
        // it.
        loadingDialog.setCancelable(false)
        loadingDialog.setTitle(getString(R.string.loading))
        sharedPreferences = getPreferences(context)
        // A group id or "offline" selects which database DBStorageController opens; the save
        // handler and fillupCategorySpinner read the same key.
        val filetag = sharedPreferences.getString("currentGroup", "offline")!!
        DAO = AbstractProductDAO(
            DBStorageController(
                context,
                filetag
            )
        )

        picturesPath = File(filesDir, "pictures")
        val thumbnailsPath = File(cacheDir, "thumbnails")
        thumbnailsPath.mkdirs()
        picturesPath.mkdirs()

        imageView = findViewById(R.id.imageView)
        saveButton = findViewById(R.id.saveButton)
        takePictureButton = findViewById(R.id.takePictureButton)
        scanButton = findViewById(R.id.scan_button)
        barcodeText = findViewById(R.id.barcodeTextEdit)
        noBarcodeCheckBox = findViewById(R.id.noBarcodeCheckBox)
        productNameText = findViewById(R.id.productName)
        netWeightText = findViewById(R.id.netWeight)
        unitTypeSpinner = findViewById(R.id.unitTypeSpinner)
        categorySpinner = findViewById(R.id.categorySpinner)
        fillupCategorySpinner()
        fillupUnitsSpinner()

        // While checked, the field is disabled and save stores an empty barcode whatever text the
        // field holds.
        noBarcodeCheckBox.setOnClickListener {
            barcodeText.isEnabled = !noBarcodeCheckBox.isChecked
        }

        barcodeText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                barcode = barcodeText.text.toString()
            }
        })



        val intent = this.intent
        // The extras and a String "action" are required; a missing bundle fails on !! and a wrong
        // type fails on the cast.
        val bundle = intent.extras!!
        action = bundle["action"] as String
        if (action == "update") abstractProduct =
            bundle["abstractProduct"] as AbstractProduct
        else if (action == "new_from_barcode"){
            // The product passed in keeps abstractProduct non-null, so save reuses its id;
            // performRequest then checks this barcode locally and online.
            abstractProduct = bundle["abstractProduct"] as AbstractProduct
            barcode = abstractProduct!!.barcode
            performRequest(abstractProduct!!.barcode)
        }


        abstractProduct?.let {
            if (action == "update") {
                val thumbnailUri = getImageUri(
                    this,
                    File(
                        thumbnailsPath,
                        "${it.imageHash}.webp"
                    )
                )
                // Points at the existing picture, so a save without a new photo keeps the same
                // imageHash through nameWithoutExtension.
                pictureFile = File(picturesPath,"${it.imageHash}.png")
                imageView.setImageURI(thumbnailUri)
                barcodeText.setText(it.barcode)
                productNameText.text = it.name
                netWeightText.text = it.netWeight.toString()
                // Category ids have gaps once one is deleted, so the spinner's position is that
                // of the category with this id in the list it was filled from.
                categorySpinner.setSelection(categories.indexOfFirst { c -> c.id == it.category })
                // The unit is stored as a spinner position, in the order set by
                // fillupUnitsSpinner.
                unitTypeSpinner.setSelection(it.unit)
                // An empty barcode or one of thirteen spaces counts as no barcode.
                if (it.barcode == "" || it.barcode == "             ")
                    noBarcodeCheckBox.isChecked = true
            }
        }


        saveButton.setOnClickListener {
            val pName = productNameText.text.toString()
            val pWeight = netWeightText.text
            // Updates may keep their existing picture; any other action needs a photo file that
            // exists on disk.
            if (!(action == "update" ||
                        pictureFile != null &&
                        pictureFile!!.exists())
            ) {
                Toast.makeText(
                    context, getString(R.string.product_picture_request), Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            } else if (barcode == "" && !noBarcodeCheckBox.isChecked ) {
                Toast.makeText(
                    context, getString(R.string.product_barcode_request), Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            } else if (pName == "") {
                Toast.makeText(
                    context, getString(R.string.product_name_request), Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            } else if (pWeight.toString() == "" || pWeight.toString().toDoubleOrNull() == null) {
                Toast.makeText(
                    context, getString(R.string.product_net_weight_request), Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            loadingDialog.show()
            val currentGroup = sharedPreferences.getString("currentGroup", "offline")!!
            val net = Net()
            // Stays 0 in offline mode; any group id parsed from preferences is what enables the
            // server calls below.
            var groupId = 0
            if (currentGroup != "offline") {
                groupId = currentGroup.toInt()
                net.token = sharedPreferences.getString("token", "")!!
                net.server = sharedPreferences.getString("server", "")!!
                net.language = sharedPreferences.getString("language", "en-US")!!
            }
            // A product that doesn't exist yet starts with id 0 and gets its real id from the DAO
            // insert.
            var productId = 0
            if (abstractProduct != null) productId = abstractProduct!!.id
            var tempBarcode = ""
            if (!noBarcodeCheckBox.isChecked) tempBarcode = barcode
            abstractProduct = AbstractProduct(
                productId,
                tempBarcode,
                pName,
                pWeight.toString().toDouble(),
                pictureFile!!.nameWithoutExtension,
                categoryArg = categories.getOrNull(categorySpinner.selectedItemPosition)?.id ?: 0,
                unitArg = unitTypeSpinner.selectedItemPosition
            )

            // imageHash is pictureFile's name without ".png", so this rebuilds the same path as
            // pictureFile.
            val imageFile = File(picturesPath, abstractProduct!!.imageHash + ".png")
            if (action == "update") {
                DAO.updateAbstractProduct(abstractProduct!!)
                // groupId stays 0 in offline mode, so only the local database is written.
                if (groupId > 0) net.updateAbstractProduct(
                    groupId,
                    abstractProduct!!,
                    imageFile,
                    this::notifyUserAndExit
                )
            } else if (action == "new" || action == "new_from_barcode") {
                // The id returned by the insert is stored before the upload, so the server
                // receives the local id.
                abstractProduct!!.id = DAO.addAbstractProduct(abstractProduct!!).toInt()
                if (groupId > 0) net.uploadAbstractProduct(
                    groupId,
                    abstractProduct!!,
                    imageFile,
                    this::notifyUserAndExit
                )
            }
            // Online saves leave the dialog showing; notifyUserAndExit closes it and finishes when
            // the server answers.
            if (groupId == 0 || action !in listOf("update", "new", "new_from_barcode")) {
                loadingDialog.dismiss()
                finish()
            }
        }

        takePictureButton.setOnClickListener {
            requestPermissionLauncher.launch(Manifest.permission.CAMERA)
        }


        scanButton.setOnClickListener {
            scanningBarcode = true
            requestPermissionLauncher.launch(Manifest.permission.CAMERA)
        }

    }

    /**
     * Net callbacks may run off the main thread, so the toast, dismiss and finish happen in
     * runOnUiThread; the toast shows the response body's text.
     */
    fun notifyUserAndExit(response: Response) {
        runOnUiThread {
            Toast.makeText(
                this@AddAbstractProductActivity,
                response.body!!.string(),
                Toast.LENGTH_LONG
            )
                .show()
            loadingDialog.dismiss()
            this@AddAbstractProductActivity.finish()
        }
    }

    /**
     * The duplicate check and the field use the barcode property, while the online lookup uses the
     * parameter; both callers set the property to the same value first.
     */
    fun performRequest(barcode: String) {
        barcodeText.setText(this.barcode)
        if (DAO.findAbstractProductByBarcode(this.barcode) != null) {
            // Offers to quit or to reopen this activity in update mode on the existing product;
            // the online lookup below runs in either case.
            AlertDialog.Builder(this)
                .setMessage(
                    getString(R.string.abstract_product_already_exists)
                )
                .setPositiveButton(getString(R.string.quit)) { _, _ ->
                    finish()
                }
                .setNegativeButton(getString(R.string.edit_existing)) { _, _ ->
                    val context = this
                    val intent = Intent(context, this::class.java)
                    val bundle = Bundle()
                    bundle.putString("action", "update")
                    bundle.putParcelable("abstractProduct", DAO.findAbstractProductByBarcode(this.barcode))
                    intent.putExtras(bundle)
                    ContextCompat.startActivity(context, intent, bundle)
                    finish()
                }
                .show()
        }
        val net = Net()
        // A 404 clears name and weight; any other response is parsed, and only its name, net
        // weight and unit fill the form.
        net.requestProductFromOnlineDB(barcode) { response ->
            if (response.code == 404) {
                runOnUiThread {
                    Toast.makeText(
                        this,
                        getString(R.string.no_product_in_online_database),
                        Toast.LENGTH_LONG
                    )
                        .show()
                    productNameText.text = ""
                    netWeightText.text = ""
                }
                return@requestProductFromOnlineDB
            }
            val parser = Parser()
            val abstractProduct = parser.parse(response.body!!.string())
            runOnUiThread {
                productNameText.text = abstractProduct.name
                netWeightText.text = abstractProduct.netWeight.toString()
                unitTypeSpinner.setSelection(abstractProduct.unit)
            }
        }

    }

    /**
     * The list order defines the stored unit codes: kilogram 0, gram 1, liter 2, milliliter 3,
     * pieces 4.
     */
    private fun fillupUnitsSpinner() {
        val units: MutableList<String> = ArrayList()
        units.add(this.getString(R.string.kilogram))
        units.add(this.getString(R.string.gram))
        units.add(this.getString(R.string.liter))
        units.add(this.getString(R.string.milliliter))
        units.add(this.getString(R.string.pieces))
        val adapter =
            ArrayAdapter(
                this,
                androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                units
            )
        adapter.setDropDownViewResource(androidx.appcompat.R.layout.support_simple_spinner_dropdown_item)
        unitTypeSpinner.adapter = adapter
    }

    fun fillupCategorySpinner() {
        val context: Context = this
        // Loaded from the same group database as products; the list order is the spinner's
        // position order.
        categories =
            CategoryDAO(
                DBStorageController(
                    context,
                    sharedPreferences.getString("currentGroup", "offline")!!
                )
            ).getAllCategories()
        val categoriesNames: MutableList<String> = ArrayList(categories.size)
        for (category in categories) categoriesNames.add(category.name)
        val adapter = ArrayAdapter(
            context,
            androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
            categoriesNames
        )
        adapter.setDropDownViewResource(androidx.appcompat.R.layout.support_simple_spinner_dropdown_item)
        categorySpinner.adapter = adapter
    }

    /**
     * Launchers are registered as property initializers, so registration happens while the
     * activity is being constructed, before it starts, as the Activity Result API requires.
     */
    val takePicture =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { isSaved ->
            if (isSaved) {
                // The camera wrote to this file, the same one getPicture handed it through a URI.
                val imageFile = File(filesDir, "image.png")
                val inputStream = imageFile.inputStream()
                val bytes = inputStream.use { it.readBytes() }
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

                // Rotate the picture according to its EXIF orientation
                val exif = ExifInterface(imageFile.absoluteFile.toString())
                val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                val matrix = Matrix()
                // Any other orientation value, mirrored ones included, leaves the matrix as
                // identity and the bitmap unrotated.
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_180 -> {
                        matrix.postRotate(180F)
                    }

                    ExifInterface.ORIENTATION_ROTATE_90 -> {
                        matrix.postRotate(90F)
                    }

                    ExifInterface.ORIENTATION_ROTATE_270 -> {
                        matrix.postRotate(270F)
                    }
                }
                val rotatedBitmap =
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                // The division is integer division: the default 1 gives 15 / 15 = 1, times 100 is
                // 100; a stored 0 gives 15 / 16 = 0, so quality 0.
                val quality = sharedPreferences.getInt("imageCompression", 1)
                FileOutputStream(imageFile).use {
                    rotatedBitmap.compress(
                        Bitmap.CompressFormat.WEBP_LOSSY,
                        ((15 / (16 - quality)) * 100),
                        it
                    )
                }
                // The name comes from the compressed file's hash, so the same picture saved twice
                // maps to one name, and REPLACE_EXISTING overwrites it.
                val hash = calculateMd5Hash(imageFile)
                pictureFile = File(picturesPath, "$hash.png")
                Files.move(
                    imageFile.toPath(),
                    pictureFile!!.toPath(),
                    StandardCopyOption.REPLACE_EXISTING
                )
                imageFile.delete()
                // The thumbnail is keyed by the same hash that the update path uses to build the
                // thumbnail file name.
                generateThumbnailForImage(this, hash)
                imageView.setImageURI(getImageUri(this, pictureFile!!))

            } else {
                Log.e("QWERTYUIOP", "Cannot save a picture")
            }
        }

    /**
     * Reuses one fixed file for every capture; if getImageUri returns null the camera isn't
     * launched.
     */
    fun getPicture() {
        val file = File(filesDir, "image.png")
        val uri = getImageUri(this, file)
        uri?.let {
            takePicture.launch(it)
        }
    }

    val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { it ->
            if (it) {
                // A granted permission opens the scanner after the scan button and the camera
                // after the picture button.
                if (scanningBarcode) {
                    prepareBarcodeScanner()
                } else
                    getPicture()
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.camera_permission_for_picture_request),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

    /**
     * Only EAN-13 codes are accepted, camera 0 is used, the beep is off and orientation isn't
     * locked.
     */
    private fun prepareBarcodeScanner() {
        val options = ScanOptions()
        options.setDesiredBarcodeFormats(ScanOptions.EAN_13)
        options.setPrompt(getString(R.string.scan_barcode_of_a_product))
        options.setCameraId(0) // Use a specific camera of the device
        options.setBeepEnabled(false)
        options.setBarcodeImageEnabled(true)
        options.setOrientationLocked(false)
        scanLauncher.launch(options)
    }

    private val scanLauncher = registerForActivityResult(
        ScanContract()
    ) { result: ScanIntentResult ->
        if (result.contents == null) {
            Toast.makeText(
                this,
                getString(R.string.cancelled),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            val contents = result.contents
            // setText updates barcode through the watcher before performRequest reads it.
            barcodeText.setText(contents)
            performRequest(contents)
        }
        // Cleared whatever the outcome, so the next granted permission opens the camera unless
        // scan is pressed again.
        scanningBarcode = false
    }


}
