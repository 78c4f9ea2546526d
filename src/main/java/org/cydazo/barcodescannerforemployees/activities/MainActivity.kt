/*
 * Hosts the app's main screen: three tabs (storage, shelf, categories) in a view pager, a
 * navigation drawer, and floating buttons whose action depends on the selected tab. On creation,
 * if the saved current group is not "offline", it checks whether the server is reachable. When it
 * is, it pulls a snapshot from the server, reconciles the local database with it and opens a live
 * WebSocketClient connection. synchronize feeds the server JSON through syncAbstractProducts,
 * syncProducts and syncCategories, then calls updateAll to refresh all three tabs on the UI
 * thread. State is shared through sharedPreferences (currentGroup, server, token, language), the
 * adapter's fixed tab positions and the selection counter.
 */
package org.cydazo.barcodescannerforemployees.activities

import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.DragEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import android.widget.Toast.LENGTH_SHORT
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import org.cydazo.barcodescannerforemployees.Net
import org.cydazo.barcodescannerforemployees.R
import org.cydazo.barcodescannerforemployees.ViewPagerAdapter
import org.cydazo.barcodescannerforemployees.WebSocketClient
import org.cydazo.barcodescannerforemployees.database.AbstractProductDAO
import org.cydazo.barcodescannerforemployees.database.CategoryDAO
import org.cydazo.barcodescannerforemployees.database.DBStorageController
import org.cydazo.barcodescannerforemployees.database.ProductDAO
import org.cydazo.barcodescannerforemployees.databinding.ActivityMainBinding
import org.cydazo.barcodescannerforemployees.dataclasses.AbstractProduct
import org.cydazo.barcodescannerforemployees.dataclasses.Category
import org.cydazo.barcodescannerforemployees.dataclasses.Product
import org.cydazo.barcodescannerforemployees.fragments.CategoriesFragment
import org.cydazo.barcodescannerforemployees.fragments.ShelfFragment
import org.cydazo.barcodescannerforemployees.fragments.StorageFragment
import org.cydazo.barcodescannerforemployees.getPreferences
import org.cydazo.barcodescannerforemployees.noInternetConnectionAvailableNotification
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Besides being an activity, it receives the navigation drawer's item clicks through
 * onNavigationItemSelected, registered in onCreate.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Assigned in onCreate and read by synchronize, isOffline and logout. Reading it before
     * onCreate runs throws UninitializedPropertyAccessException.
     */
    internal lateinit var sharedPreferences: SharedPreferences
    /**
     * Assigned only when the group is online and the server answered as reachable. That is why
     * onDestroy and logout check isInitialized before closing it.
     */
    internal lateinit var ws: WebSocketClient
    /**
     * Built in setupViewPager. Positions 0, 1 and 2 hold the storage, shelf and categories
     * fragments, and updateAll and filterAbstractProductsByCategory cast by those positions.
     */
    private lateinit var adapter: ViewPagerAdapter
    private lateinit var binding: ActivityMainBinding
    private lateinit var loadingDialog: ProgressDialog
    /**
     * Count of currently selected items, raised by addSelection and lowered by removeSelection,
     * which clamps it at zero.
     */
    private var selectedAmount = 0
    /**
     * True from the first addSelection until removeSelection brings the count to zero or a drag
     * event on the tab layout resets it.
     */
    var selectionMode = false
    private var actionBarDrawerToggle: ActionBarDrawerToggle? = null
    private var drawerLayout: DrawerLayout? = null
    /**
     * Registered as a property initializer so the registration exists before the activity starts.
     * On RESULT_OK it pulls from the server again and refreshes the tabs. Only the account drawer
     * item and the settings menu action launch through it, and the drawer's settings item uses
     * plain startActivity, so its result does not trigger this.
     */
    private val settingsActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                synchronize()
                updateAll()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Loading dialog initialization
        loadingDialog = ProgressDialog(this)
        loadingDialog.setMessage(getString(R.string.loading_please_wait))
        loadingDialog.setCancelable(false)
        loadingDialog.setTitle(getString(R.string.loading))
        // Must be assigned before anything below, because the server check callback, synchronize
        // and isOffline all read it.
        sharedPreferences = getPreferences(this)
        // Main ui setup
        setSupportActionBar(binding.toolbar)
        // The pager gets its adapter first, because setupWithViewPager takes its tabs from the
        // pager's adapter.
        setupViewPager(binding.tabViewpager)
        binding.tabTablayout.setupWithViewPager(binding.tabViewpager)

        // Returning true keeps this listener receiving the drag events. Every such event clears
        // the selection count and mode.
        binding.tabTablayout.setOnDragListener { view: View, dragEvent: DragEvent ->
            // Resetting selection mode on drag events
            selectionMode = false
            selectedAmount = 0
            true
        }

        drawerLayout = binding.drawerLayout
        // The two strings are the open and close descriptions. Adding the toggle as a drawer
        // listener and calling syncState keep the toolbar icon in step with the drawer's state.
        actionBarDrawerToggle = ActionBarDrawerToggle(
            this, drawerLayout, R.string.nav_open, R.string.nav_close)
        drawerLayout!!.addDrawerListener(actionBarDrawerToggle!!)
        actionBarDrawerToggle!!.syncState()
        // Drawer menu clicks are handled by onNavigationItemSelected in this class.
        binding.navView.setNavigationItemSelectedListener(this)
        // Add back button
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Setting buttons on click listeners
        binding.expiryCalendarFab.setOnClickListener {
            val intent = Intent(this, ExpiryCalendarActivity::class.java)
            val bundle = Bundle()
            intent.putExtras(bundle)
            ContextCompat.startActivity(this, intent, bundle)
        }

        // Chooses the add screen by the simple class name of the fragment at the selected tab. For
        // example, tab 1 holds ShelfFragment, so AddProductActivity is opened. A fragment whose
        // class name matches none of the three strings makes the button do nothing.
        binding.newElementFab.setOnClickListener {
            val fragmentId = binding.tabTablayout.selectedTabPosition
            val fragment = adapter.getItem(fragmentId)
            when (fragment::class.simpleName.toString()) {
                "StorageFragment" -> {
                    // The storage tab opens the abstract product editor with a null
                    // "abstractProduct" extra and action "new".
                    val intent = Intent(this, AddAbstractProductActivity::class.java)
                    val extras = Bundle()
                    extras.putParcelable("abstractProduct", null)
                    extras.putString("action", "new")
                    intent.putExtras(extras)
                    ContextCompat.startActivity(this, intent, extras)
                }
                "ShelfFragment" -> {
                    // The shelf tab passes only a null "product" extra.
                    val intent = Intent(this, AddProductActivity::class.java)
                    val extras = Bundle()
                    extras.putParcelable("product", null)
                    intent.putExtras(extras)
                    ContextCompat.startActivity(this, intent, extras)
                }
                "CategoriesFragment" -> {
                    // The categories tab passes a Category built with id 0 and an empty name under
                    // the "category" key.
                    val intent = Intent(this, AddCategoryActivity::class.java)
                    val extras = Bundle()
                    extras.putParcelable("category", Category(0, ""))
                    intent.putExtras(extras)
                    ContextCompat.startActivity(this, intent, extras)
                }
                else -> {
                }
            }
        }
        // Webworker
        val net = Net()
        // Server address from preferences, empty when none is saved. It is used only for the
        // reachability check below.
        net.server = sharedPreferences.getString("server", "")!!
        // A missing key defaults to "offline", so a fresh install skips all network work.
        val currentGroup = sharedPreferences.getString("currentGroup", "offline")!!
        // The callback has three outcomes: an offline group does nothing; an online group with no
        // reachable server shows a notification; a reachable server gets a full sync followed by a
        // live connection.
        net.serverIsAvailable(this) { isOnline: Boolean ->
            if (currentGroup != "offline" && !isOnline) {
                // The notification is posted through runOnUiThread, so it reaches the main thread
                // whichever thread runs the callback.
                runOnUiThread { noInternetConnectionAvailableNotification(this) }
            } else if (currentGroup != "offline" && isOnline) {
                // synchronize starts its own request, and its results arrive asynchronously
                // through updateAll.
                synchronize()
                // This is the only place ws is assigned. It connects with the saved token and the
                // current group id.
                ws = WebSocketClient(this, sharedPreferences.getString("server","")!!)
                val token = sharedPreferences.getString("token", "")!!
                ws.connect(token, currentGroup)
            }
        }
    }

    /**
     * ws stays unassigned when the group is offline or the server was unreachable, and touching an
     * unassigned lateinit throws. The isInitialized check below guards against that.
     */
    override fun onDestroy() {
        // A recreated screen opens its own connection, so this one's is closed.
        if (::ws.isInitialized) ws.close()
        super.onDestroy()
    }

    /**
     * Pulls the group's full data set from the server and makes the local database match it. It
     * can be called from onCreate's server check and from the settings result callback.
     */
    internal fun synchronize() {
        // Getting data from remote server
        // Checking if current group is offline and if so, don't do anything
        val currentGroup = sharedPreferences.getString("currentGroup", "offline")!!
        // Offline groups never talk to the server, so nothing is fetched or changed.
        if (currentGroup == "offline") {
            return
        }

        // Getting all products, abstract products and categories from remote server
        val net = Net()
        net.language = sharedPreferences.getString("language", "en-US")!!
        net.server = sharedPreferences.getString("server", "")!!
        net.token = sharedPreferences.getString("token", "")!!
        // The group value must be a decimal number here, because toInt throws
        // NumberFormatException for any other text.
        val intCurrentGroup = sharedPreferences.getString("currentGroup", "")!!.toInt()
        // Runs when the server answers. It reads the three remote arrays, snapshots the three
        // local tables, then reconciles in a fixed order: abstract products, products, categories.
        // It finishes with one refresh of the tabs.
        net.synchronize(intCurrentGroup) { response ->
            val body = response.body!!.string()
            val json = JSONObject(body)
            // Extracting remote data
            val remoteAbstractProducts = json.get("abstract_products") as JSONArray
            val remoteProducts = json.get("products") as JSONArray
            val remoteCategories = json.get("categories") as JSONArray
            // Getting data from local database
            val groupId = sharedPreferences.getString("currentGroup", "")!!
            // The database controller is opened with the current group's id string taken from
            // preferences.
            val dbHandler = DBStorageController(this, groupId)
            val abstractProductDAO = AbstractProductDAO(dbHandler)
            val productDAO = ProductDAO(dbHandler)
            val categoryDAO = CategoryDAO(dbHandler)
            // The local lists are read once, before any change. Every sync step compares against
            // this snapshot, not against rows it has just written.
            val localAbstractProducts = abstractProductDAO.getSortedListOfAbstractProducts(
                0, "", arrayOf("")
            )
            val localProducts = productDAO.getSortedListOfProducts(0, "", "")
            val localCategories = categoryDAO.getAllCategories()
            // Synchronizing data
            syncAbstractProducts(net, intCurrentGroup, abstractProductDAO, remoteAbstractProducts, localAbstractProducts)
            syncProducts(productDAO, remoteProducts, localProducts)
            syncCategories(categoryDAO, remoteCategories, localCategories)
            updateAll()

        }
    }

    /**
     * Makes the local categories match the remote array in two passes. The first pass erases every
     * local category whose id equals no remote "local_id". The second pass adds each remote
     * category with no local match and updates each matched one whose hash differs. Example: local
     * ids {1, 2} and remote ids {2, 3} give: 1 erased, 2 compared by hash, 3 added.
     */
    private fun syncCategories(
        categoryDAO: CategoryDAO,
        remoteCategories: JSONArray,
        localCategories: List<Category>
    ) {
        // Synchronizing local categories with remote categories
        // If remote category was deleted, delete local category
        // If remote category was changed, update local category
        // If remote category was added, add local category
        // Removing local categories that were deleted from remote server
        for (localCategory in localCategories) {
            // Assume deleted until some remote entry with the same id is found. An empty remote
            // array therefore erases every local category.
            var deleteCategory = true
            for (i in 0 until remoteCategories.length()) {
                val remoteCategory = remoteCategories.getJSONObject(i)
                // The match uses equals on the parsed JSON value against the Int id. A JSON
                // integer 7 matches local id 7, but the text "7" does not.
                if (remoteCategory.get("local_id") == localCategory.id) {
                    deleteCategory = false
                    break
                }
            }
            if (deleteCategory) {
                categoryDAO.eraseCategory(localCategory.id, this)
            }
        }
        // Updating and adding new remote categories
        for (i in 0 until remoteCategories.length()) {
            val remoteCategory = remoteCategories.getJSONObject(i)
            var localCategory: Category? = null
            var remoteCategoryFound = false
            for (category in localCategories) {
                if (remoteCategory.get("local_id") == category.id) {
                    remoteCategoryFound = true
                    localCategory = category
                    break
                }
            }
            // New categories are built from only "local_id" (converted through its text to Int)
            // and "name", keeping the server's id as the local id.
            if (!remoteCategoryFound && remoteCategory != null) {
                // The remote category wasn't found in local ones, adding
                categoryDAO.addCategory(

                    Category(
                        remoteCategory.get("local_id").toString().toInt(),
                        remoteCategory.get("name").toString()
                    )
                )
            }
            // A matched category is rewritten only when the remote "hash" differs from the one
            // computed locally, so unchanged rows cost no write.
            if (remoteCategoryFound && localCategory != null) {
                // The remote category was found in local ones, updating
                if (remoteCategory.get("hash") != localCategory.calculateHash()) {
                    categoryDAO.updateCategory(Category.createFromJSON(remoteCategory))
                }
            }
        }
    }

    /**
     * Uses the same two-pass scheme as syncCategories, for products. The id match uses equals on
     * the JSON "local_id", unmatched local products are erased, and unmatched remote ones are
     * inserted. Matched ones are replaced only when their hash differs. Products carry no image,
     * so every write happens right away inside this loop.
     */
    private fun syncProducts(
        productDAO: ProductDAO,
        remoteProducts: JSONArray,
        localProducts: List<Product>
    ) {
        // Synchronizing local products with remote products
        // If remote product was deleted, delete local product
        // If remote product was changed, update local product
        // If remote product was added, add local product

        // Removing local products that were deleted from remote server
        for (localProduct in localProducts) {
            var deleteProduct = true
            for (i in 0 until remoteProducts.length()) {
                val remoteProduct = remoteProducts.getJSONObject(i)
                // A product counts as still present only when a remote entry's "local_id" equals
                // its id. If no remote entry does, it is erased.
                if (remoteProduct.get("local_id") == localProduct.id) {
                    deleteProduct = false
                    break
                }
            }
            if (deleteProduct) {
                productDAO.eraseProduct(localProduct.id)
            }
        }
        // Updating and adding new remote products
        for (i in 0 until remoteProducts.length()) {
            // The inner loop finds the local product with the same id, if any. That decides below
            // between inserting and a hash-checked update.
            val remoteProduct = remoteProducts.getJSONObject(i)
            var product: Product? = null
            var remoteProductFound = false
            for (localProduct in localProducts) {
                if (remoteProduct.get("local_id") == localProduct.id) {
                    remoteProductFound = true
                    product = localProduct
                    break
                }
            }
            if (!remoteProductFound && remoteProduct != null) {
                // The remote product wasn't found in local ones, adding
                productDAO.insertNewProduct(Product.createFromJSON(remoteProduct))
            }
            if (remoteProductFound && product != null) {
                // The remote product was found in local ones, updating
                if (remoteProduct.get("hash") != product.calculateHash()) {
                    productDAO.updateProduct(Product.createFromJSON(remoteProduct))
                }
            }
        }
    }

    private fun syncAbstractProducts(
        net: Net,
        intCurrentGroup: Int,
        abstractProductDAO: AbstractProductDAO,
        remoteAbstractProducts: JSONArray,
        localAbstractProducts: List<AbstractProduct>,
    ) {
        // Synchronizing local abstract products with remote abstract products
        // If remote abstract product was deleted, delete local abstract product
        // If remote abstract product was changed, update local abstract product
        // If remote abstract product was added, add local abstract product

        // Removing local abstract products that were deleted from remote server
        for (localAbstractProduct in localAbstractProducts) {
            // Erasure passes this activity along with the id. It happens right away, unlike adds
            // and updates, which wait for their download.
            var deleteAbstractProduct = true
            for (i in 0 until remoteAbstractProducts.length()) {
                val remoteAbstractProduct = remoteAbstractProducts.getJSONObject(i)
                if (remoteAbstractProduct.get("local_id") == localAbstractProduct.id) {
                    deleteAbstractProduct = false
                    break
                }
            }
            if (deleteAbstractProduct) {
                abstractProductDAO.eraseAbstractProduct(localAbstractProduct.id, this)
            }
        }
        // Updating and adding new remote abstract products
        for (i in 0 until remoteAbstractProducts.length()) {
            // Each remote entry is looked up in the local snapshot by equals on its "local_id", as
            // in the other sync methods.
            val remoteAbstractProduct = remoteAbstractProducts.getJSONObject(i)
            var abstractProduct: AbstractProduct? = null
            var remoteAbstractProductFound = false

            for (localAbstractProduct in localAbstractProducts) {
                if (remoteAbstractProduct.get("local_id") == localAbstractProduct.id) {
                    remoteAbstractProductFound = true
                    abstractProduct = localAbstractProduct
                    break
                }
            }
            if (!remoteAbstractProductFound && remoteAbstractProduct != null) {
                // The remote abstract product wasn't found in local ones, adding
                val localId = remoteAbstractProduct.get("local_id").toString().toInt()
                // The pictures folder under the app's files directory is created first, so the
                // download has somewhere to write.
                val outputDirectory = File(filesDir, "pictures")
                outputDirectory.mkdirs()
                // The file name comes from the server. If it would resolve outside the pictures
                // folder, the entry is skipped entirely by continue and nothing is added.
                val outputFile = pictureFileInside(
                    outputDirectory,
                    remoteAbstractProduct.get("image_filename").toString()
                ) ?: continue
                // The remote JSON object is captured by the callback, so the row written later
                // holds exactly the data that was compared here.
                net.downloadImage(
                    "https://" +
                            net.server +
                            "/api/abstractproduct/getImage/" +
                            intCurrentGroup.toString() +
                            "/" +
                            localId,
                    outputFile
                ) {
                    // Adding and refreshing happen only after the download completes. updateAll
                    // runs once per downloaded item.
                    abstractProductDAO.addAbstractProduct(
                        AbstractProduct.createFromJSON(remoteAbstractProduct)
                    )
                    updateAll()
                }
            }
            // A matched abstract product is replaced only when the hashes differ. The picture is
            // downloaded again for that update.
            if (remoteAbstractProductFound && abstractProduct != null) {
                // The remote abstract product was found in local ones, updating
                if (remoteAbstractProduct.get("hash") != abstractProduct.calculateHash()) {
                    val localId = remoteAbstractProduct.get("local_id").toString().toInt()
                    // The same containment check applies on update, and an unsafe name skips the
                    // update.
                    val outputFile = pictureFileInside(
                        File(filesDir, "pictures"),
                        remoteAbstractProduct.get("image_filename").toString()
                    ) ?: continue
                    net.downloadImage(
                        "https://" +
                                net.server +
                                "/api/abstractproduct/getImage/" +
                                intCurrentGroup.toString() +
                                "/" +
                                localId,
                        outputFile
                    ) {
                        // The row is replaced from the remote JSON only inside the download
                        // callback, after the picture has been written.
                        abstractProductDAO.updateAbstractProduct(
                            AbstractProduct.createFromJSON(remoteAbstractProduct)
                        )
                        updateAll()
                    }
                }
            }
        }
    }


    /**
     * Returns directory/name.png only if its canonical path stays inside the directory, otherwise
     * null. Example: name "../x" resolves to filesDir/x.png, which does not start with the
     * pictures path, so the result is null.
     */
    private fun pictureFileInside(directory: File, name: String): File? {
        val file = File(directory, "$name.png")
        // The trailing separator makes a sibling such as a folder named "pictures2" fail the
        // prefix test. Canonical paths resolve "..", so the comparison sees the real location.
        val base = directory.canonicalPath + File.separator
        return if (file.canonicalPath.startsWith(base)) file else null
    }

    /**
     * The order of the addFragment calls fixes the tab positions: 0 is storage, 1 is shelf, 2 is
     * categories. updateAll and filterAbstractProductsByCategory cast by these positions.
     */
    private fun setupViewPager(viewpager: ViewPager) {
        val manager = supportFragmentManager
        adapter = ViewPagerAdapter(manager)
        // The storage tab starts with an empty string and a one-element array holding an empty
        // string.
        adapter.addFragment(StorageFragment.newInstance("", arrayOf("")), getString(R.string.storage_title))
        adapter.addFragment(ShelfFragment(), getString(R.string.shelf_title))
        adapter.addFragment(CategoriesFragment(), getString(R.string.categories_title))
        viewpager.adapter = adapter
        // A limit of 3 covers all three pages, so none is torn down when another tab is shown.
        viewpager.offscreenPageLimit = 3
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        // Returning true makes the inflated menu visible.
        return true
    }

    private fun isOffline(): Boolean {
        // Unlike onCreate and synchronize, a missing key counts as online here, because the
        // default is empty rather than "offline".
        return sharedPreferences.getString("currentGroup", "") == "offline"
    }

    /**
     * The account item returns right after launching through settingsActivityLauncher. All other
     * handled branches assign intent and fall through to a plain startActivity.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        lateinit var intent: Intent
        when (item.itemId) {
            R.id.nav_account -> {
                // Returning false for an offline group leaves the item unselected in the drawer,
                // and a toast explains why.
                if (isOffline()) {
                    Toast.makeText(this, getString(R.string.online_only_feature), LENGTH_SHORT).show()
                    return false
                }
                intent = Intent(this, AccountSettingsActivity::class.java)
                // Launched through settingsActivityLauncher, so a RESULT_OK triggers a new sync
                // and refresh.
                settingsActivityLauncher.launch(intent)
                return true
            }

            R.id.nav_groups -> {
                if (isOffline()) {
                    Toast.makeText(this, getString(R.string.online_only_feature), LENGTH_SHORT).show()
                    return false
                }
                // The groups screen is opened by the shared startActivity below, so its result is
                // not observed.
                intent = Intent(this, MyGroupsActivity::class.java)
                    }

            R.id.nav_settings -> intent = Intent(this, SettingsActivity::class.java)
            R.id.nav_logout -> {
                // The live connection belongs to the session that ends here.
                if (::ws.isInitialized) ws.close()
                // Resetting shared preferences
                sharedPreferences.edit().putString("currentGroup", "").apply()
                // Logout closes the live connection, empties the group, group set, token and
                // server, then opens the login screen. Each value is written with its own edit and
                // apply.
                sharedPreferences.edit().putStringSet("groups", setOf()).apply()
                sharedPreferences.edit().putString("token", "").apply()
                sharedPreferences.edit().putString("server", "").apply()
                intent = Intent(this, LoginActivity::class.java)
                    }
                }
        // Runs for the groups, settings and logout branches, each of which assigned intent above.
        startActivity(intent)
        return true
    }

    /**
     * Can be called from network and download callbacks, so the refresh is posted to the UI
     * thread. Tabs are found by the positions fixed in setupViewPager.
     */
    fun updateAll() {
        runOnUiThread {
            try {
                // Any exception from these casts or refreshes is logged under LOG_TAG and
                // swallowed, so one failed refresh does not crash the activity.
                val abstractProductsFragment = adapter.getItem(0) as StorageFragment
                val shelfFragment = adapter.getItem(1) as ShelfFragment
                val categoriesListFragment = adapter.getItem(2) as CategoriesFragment
                abstractProductsFragment.updateContent()
                shelfFragment.updateContent()
                categoriesListFragment.updateContent()
            } catch (e: Exception) {
                Log.e(LOG_TAG, e.message.toString())
            }
        }
    }

    /**
     * The drawer toggle gets the first chance at the event, which covers the toolbar's home icon.
     * The remaining actions apply to the fragment on the selected tab.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (actionBarDrawerToggle!!.onOptionsItemSelected(item)) {
            return true
        }
        // Getting the current fragment
        val fragmentId = binding.tabTablayout.selectedTabPosition
        // Like the add button, the delete and update actions below choose their branch by this
        // fragment's simple class name.
        val fragment = adapter.getItem(fragmentId)

        // Handling all other menu items
        when (item.itemId) {
            // Settings opened from the toolbar go through settingsActivityLauncher, so a RESULT_OK
            // resyncs.
            R.id.action_settings -> {
                val intent = Intent(this, SettingsActivity::class.java)
                settingsActivityLauncher.launch(intent)
            }

            // Storage and category deletions ask for confirmation first, and the shelf deletes its
            // selection right away. The fragment is captured now, so the confirmed action applies
            // to the tab that was selected when the menu was tapped.
            R.id.action_delete -> {
                when (fragment::class.simpleName.toString()) {
                    "StorageFragment" -> {
                        AlertDialog.Builder(this)
                            .setMessage(getString(R.string.deleting_abstract_product_warning))
                            .setPositiveButton(getString(R.string.yes)) { _, _ ->
                                val storageFragment = fragment as StorageFragment
                                storageFragment.removeSelected()
                            }
                            .setNegativeButton(getString(R.string.no)) { _, _ -> }
                            .show()
                    }
                    "ShelfFragment" -> {
                        val shelfFragment = fragment as ShelfFragment
                        shelfFragment.removeSelected()
                    }
                    "CategoriesFragment" -> {
                        AlertDialog.Builder(this)
                            .setMessage(getString(R.string.deleting_category_warning))
                            .setPositiveButton(getString(R.string.yes)) { _, _ ->
                                val categoriesFragment = fragment as CategoriesFragment
                                categoriesFragment.removeSelected()
                            }
                            .setNegativeButton(getString(R.string.no)) { _, _ -> }
                            .show()
                    }
                    else -> {
                    }
                }
            }

            // Asks the current tab's fragment to act on its selected items. An unknown fragment
            // class does nothing.
            R.id.action_update -> {
                when (fragment::class.simpleName.toString()) {
                    "StorageFragment" -> {
                        val storageFragment = fragment as StorageFragment
                        storageFragment.updateSelected()
                    }

                    "ShelfFragment" -> {
                        val shelfFragment = fragment as ShelfFragment
                        shelfFragment.updateSelected()
                    }
                    "CategoriesFragment" -> {
                        val categoriesFragment = fragment as CategoriesFragment
                        categoriesFragment.updateSelected()
                    }

                    else -> {
                    }
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Switches to the storage tab and filters abstract products by category
     */

    fun filterAbstractProductsByCategory(categoryId: Int) {
        // Switches the pager to the storage page (position 0) with animation, before reading which
        // tab is selected.
        binding.tabViewpager.setCurrentItem(0, true)
        val fragmentId = binding.tabTablayout.selectedTabPosition
        // The cast holds only when the selected tab is position 0, the storage page set up in
        // setupViewPager.
        val fragment = adapter.getItem(fragmentId) as StorageFragment
        fragment.filterByCategory(categoryId)
    }

    /**
     *  Used for making multi-selection possible. Doesn't have anything to do with filters.
     */

    fun addSelection() {
        // Each call marks one more selected item. Example: two calls leave the count at 2 with
        // selection mode on.
        selectionMode = true
        selectedAmount++
    }

    /**
     * Counterpart of addSelection. From a count of 2, two calls reach 0 and turn selection mode
     * off. Further calls keep the count at 0 instead of going negative.
     */
    fun removeSelection() {
        selectedAmount--
        if (selectedAmount <= 0) {
            selectedAmount = 0
            selectionMode = false
        }
    }

    companion object {
        /**
         * Tag for the error entries logged by updateAll.
         */
        private val LOG_TAG = "BSFE/MainActivity"
    }
}
