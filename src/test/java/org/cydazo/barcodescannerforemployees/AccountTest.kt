package org.cydazo.barcodescannerforemployees

import android.app.Activity
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Spinner
import com.google.android.material.navigation.NavigationView
import org.cydazo.barcodescannerforemployees.activities.AccountSettingsActivity
import org.cydazo.barcodescannerforemployees.activities.GroupActivity
import org.cydazo.barcodescannerforemployees.activities.LoginActivity
import org.cydazo.barcodescannerforemployees.activities.MainActivity
import org.cydazo.barcodescannerforemployees.activities.ManageGroupActivity
import org.cydazo.barcodescannerforemployees.activities.MyGroupsActivity
import org.cydazo.barcodescannerforemployees.activities.SettingsActivity
import org.cydazo.barcodescannerforemployees.views.GroupMemberView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import stubs.StandInServer
import stubs.texts

/** Jobs 23 to 28: the drawer's account, groups, settings and logout, online and offline. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val server = StandInServer().start()

    /**
     * This runs after every test, including those that already shut the server down themselves.
     */
    @After
    fun stop() = server.shutdown()

    /**
     * Searches depth first for the first EditText. A child that is neither an EditText nor a
     * ViewGroup throws a cast error, which runCatching turns into null so the child is skipped.
     * When no EditText exists at all, firstNotNullOf throws.
     */
    private fun editTextIn(view: View): EditText = view as? EditText
        ?: (0 until (view as android.view.ViewGroup).childCount).firstNotNullOf { i ->
            runCatching { editTextIn(view.getChildAt(i)) }.getOrNull()
        }

    /**
     * Calls the activity's menu handler directly with the menu item, without opening the drawer.
     */
    private fun drawer(main: MainActivity, item: Int) =
        main.onNavigationItemSelected(main.findViewById<NavigationView>(R.id.nav_view).menu.findItem(item))

    @Test
    fun accountSettingsChangeTheUsernameOrShowTheServersText() {
        // This account is not saved and only occupies the username "taken", so the first rename
        // gets the server's refusal.
        account(server, "taken", save = false)
        val session = account(server, "jan", "shop")
        val main = start(MainActivity::class.java)
        drawer(main, R.id.nav_account)
        val settings = next(main, AccountSettingsActivity::class.java)
        settings.type(R.id.newUsernameTextEdit, "taken")
        settings.click(R.id.saveUsernameButton)
        // The toast shows the server's refusal text word for word.
        waitForToast("This username is taken")
        settings.type(R.id.newUsernameTextEdit, "janet")
        settings.click(R.id.saveUsernameButton)
        waitForToast(app.getString(R.string.username_changed))
        // A successful rename ends on the login screen.
        next(settings, LoginActivity::class.java)
        // The server, asked by user id, confirms that the new name is stored.
        assertEquals("janet", call(server, "api/user/byId/${session.userId}", session.token))
    }

    @Test
    fun myGroupsListsEachGroupByNameAndOpensItOrANewOne() {
        val session = account(server, "kim", "shop")
        // The account already belongs to "shop", and creating a second group on the server
        // directly gives it two groups.
        call(server, "api/group/create/market", session.token, emptyMap())
        val groups = start(MyGroupsActivity::class.java)
        val rows = groups.findViewById<LinearLayout>(R.id.groupsLayout)
        waitFor { rows.childCount == 2 }
        // The order of the rows is not fixed, so the names are compared after sorting.
        assertEquals(listOf("market", "shop"), (0 until 2).map { texts(rows.getChildAt(it))[0] }.sorted())
        rows.getChildAt(0).performClick()
        val manage = next(groups, ManageGroupActivity::class.java)
        // Either row may come first, so the check accepts either of the two group ids.
        assertTrue(manage.intent.getIntExtra("groupId", 0) in 1..2)
        // The same groups screen also opens the screen for making or joining a group.
        groups.click(R.id.newGroup)
        next(groups, GroupActivity::class.java)
    }

    @Test
    fun managingAGroupListsMembersAndLetsTheAdminRenameAndTransfer() {
        val owner = account(server, "lea", "shop")
        // This second account joins the existing "shop" with its password and is not saved, so the
        // app keeps the owner's session.
        account(server, "max", "shop", save = false)
        val manage = start(ManageGroupActivity::class.java,
            android.content.Intent(app, ManageGroupActivity::class.java).putExtra("groupId", owner.groupId!!))
        val members = manage.findViewById<LinearLayout>(R.id.groupsContent)
        waitFor { members.childCount == 2 }
        assertEquals(listOf("lea", "max"), (0 until 2).map { texts(members.getChildAt(it))[0] }.sorted())
        // The rename button is visible because the saved session belongs to the group's creator.
        assertEquals(View.VISIBLE, manage.findViewById<View>(R.id.renameButton).visibility)
        manage.click(R.id.renameButton)
        // The rename dialog builds its field itself, so the field is found by searching the
        // dialog's window.
        editTextIn(ShadowDialog.getLatestDialog().window!!.decorView).setText("corner shop")
        press(DialogInterface.BUTTON_POSITIVE)
        waitForToast("Group renamed")
        assertEquals("corner shop", call(server, "api/group/byId/${owner.groupId}", owner.token))
        // Picks the member with id 2, the second account registered on this fresh server.
        val max = (0 until 2).map { members.getChildAt(it) as GroupMemberView }.single { it.userId == 2 }
        max.performLongClick()
        // The long press opens the popup menu, and the test calls the menu's click listener
        // directly.
        waitFor { ShadowPopupMenu.getLatestPopupMenu() != null }
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.kick))
        // Kick reloads the list anew, so each member shows once.
        assertEquals(0, members.childCount)
        // The list is refilled after the kick, and the wait lasts until both members show again.
        waitFor { members.childCount == 2 }
        // The same popup is reused to transfer ownership, and the confirm dialog is accepted.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.transfer_ownership))
        press(DialogInterface.BUTTON_POSITIVE)
        waitForToast("Ownership transferred")
        // The server now reports the other member's id, 2, as the group's admin.
        assertEquals("2", call(server, "api/group/adminId/${owner.groupId}", owner.token))
        // Once the user is no longer admin, the rename button hides.
        waitFor { manage.findViewById<View>(R.id.renameButton).visibility == View.GONE }
    }

    @Test
    fun aMembersRenameAndAnUnknownTokensChangeShowTheServersText() {
        // The owner is not saved, so the app's session belongs to a plain member.
        val owner = account(server, "uma", "shop", save = false)
        account(server, "vic", "shop")
        val manage = start(ManageGroupActivity::class.java,
            android.content.Intent(app, ManageGroupActivity::class.java).putExtra("groupId", owner.groupId!!))
        // The button hides for a non-admin, yet performClick still fires it. This lets the
        // server's own refusal be checked.
        waitFor { manage.findViewById<View>(R.id.renameButton).visibility == View.GONE }
        manage.click(R.id.renameButton)
        editTextIn(ShadowDialog.getLatestDialog().window!!.decorView).setText("mine")
        press(DialogInterface.BUTTON_POSITIVE)
        waitForToast("Only the group's admin can do this")
        // The unknown token makes every later request from the app fail authorization.
        preferences().edit().putString("token", "unknown").apply()
        // The server's refusal is no id: no admin, no members, no groups, and nothing crashes.
        val crashes = mutableListOf<Throwable>()
        // The default handler is replaced so that exceptions thrown on any background thread are
        // collected instead of lost. The finally block puts the previous handler back for the
        // tests that follow.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes.add(e) } }
        try {
            val refused = start(ManageGroupActivity::class.java,
                android.content.Intent(app, ManageGroupActivity::class.java).putExtra("groupId", owner.groupId!!))
            // The groups screen is started as well, so its load also meets the refusal.
            start(MyGroupsActivity::class.java)
            waitFor { refused.findViewById<View>(R.id.renameButton).visibility == View.GONE }
            // The wait gives late network threads time to fail before the collected list is
            // checked.
            Thread.sleep(1000)
            assertEquals(listOf<Throwable>(), synchronized(crashes) { crashes.toList() })
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        val settings = start(AccountSettingsActivity::class.java)
        settings.type(R.id.newPasswordTextEdit, "new")
        settings.click(R.id.savePasswordButton)
        // With the unknown token, a password change gets the server's "Not logged in" text.
        waitForToast("Not logged in")
    }

    @Test
    fun leavingTheLastGroupLeadsToGroups() {
        val session = account(server, "ned", "shop")
        val manage = start(ManageGroupActivity::class.java,
            android.content.Intent(app, ManageGroupActivity::class.java).putExtra("groupId", session.groupId!!))
        // Leaving the only group sends the user to the screen for making or joining a group.
        manage.click(R.id.leaveButton)
        next(manage, GroupActivity::class.java)
        // Locally the group set ends empty and the current group ends as "", and the server lists
        // no groups for the user.
        assertTrue(preferences().getStringSet("groups", null).isNullOrEmpty())
        assertEquals("", preferences().getString("currentGroup", null))
        assertEquals("[]", call(server, "api/user/myGroups", session.token))
    }

    @Test
    fun settingsChooseTheCurrentGroupByNameAndSaveTheCompression() {
        val session = account(server, "oli", "shop")
        // The server answers with the new group's id as text, and that text is what the
        // preferences store.
        val market = call(server, "api/group/create/market", session.token, emptyMap())
        // account saves only its first group, so the second one is added to the set by hand.
        preferences().edit().putStringSet("groups", setOf(session.groupId.toString(), market)).apply()
        val settings = start(SettingsActivity::class.java)
        val spinner = settings.findViewById<Spinner>(R.id.currentGroupSpinner)
        waitFor { spinner.adapter?.count == 2 }
        // Which spinner position holds which name is not fixed, so the position showing "market"
        // is looked up.
        spinner.setSelection((0 until 2).single { spinner.adapter.getItem(it) == "market" })
        // The stored value is the bar's progress plus one: progress 3 is saved as 4.
        settings.findViewById<SeekBar>(R.id.imageCompressionFactorSeekBar).progress = 3
        settings.click(R.id.saveButton)
        // Saving finishes the activity, which happens after the spinner's group has been applied.
        waitFor { settings.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        assertEquals(market, preferences().getString("currentGroup", null))
        assertEquals(4, preferences().getInt("imageCompression", 0))
        val cancelled = start(SettingsActivity::class.java)
        // The bar is moved to 0 and then cancelled, and the stored 4 must stay.
        cancelled.findViewById<SeekBar>(R.id.imageCompressionFactorSeekBar).progress = 0
        cancelled.click(R.id.cancelButton)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
        assertEquals(4, preferences().getInt("imageCompression", 0))
    }

    @Test
    fun settingsSavedBeforeAnyGroupNameKeepTheGroupAndSaveTheCompression() {
        val session = account(server, "ria", "shop")
        // With the server down, no group names arrive and the spinner stays empty. Saving still
        // stores the compression, progress 2 becoming 3, and keeps the current group.
        server.shutdown()
        val settings = start(SettingsActivity::class.java)
        settings.findViewById<SeekBar>(R.id.imageCompressionFactorSeekBar).progress = 2
        settings.click(R.id.saveButton)
        assertTrue(settings.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        assertEquals(3, preferences().getInt("imageCompression", 0))
        assertEquals(session.groupId.toString(), preferences().getString("currentGroup", null))
    }

    @Test
    fun offlineSettingsHideTheGroupAndSaveTheCompression() {
        offline()
        val settings = start(SettingsActivity::class.java)
        // Offline, the group setting is hidden and the current group stays "offline".
        assertEquals(View.GONE, settings.findViewById<View>(R.id.currentGroupSetting).visibility)
        settings.findViewById<SeekBar>(R.id.imageCompressionFactorSeekBar).progress = 2
        settings.click(R.id.saveButton)
        assertTrue(settings.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        assertEquals(3, preferences().getInt("imageCompression", 0))
        assertEquals("offline", preferences().getString("currentGroup", null))
    }

    @Test
    fun loggingOutClearsTheSession() {
        account(server, "pat", "shop")
        val main = start(MainActivity::class.java)
        // The main screen opens one WebSocket once it reaches the server. Logging out must close
        // it and clear the token, server, current group and groups.
        waitFor("the WebSocket") { server.connected == 1 }
        drawer(main, R.id.nav_logout)
        next(main, LoginActivity::class.java)
        waitFor("the WebSocket to close") { server.connected == 0 }
        assertEquals("", preferences().getString("token", null))
        assertEquals("", preferences().getString("server", null))
        assertEquals("", preferences().getString("currentGroup", null))
        assertTrue(preferences().getStringSet("groups", null).isNullOrEmpty())
    }

    @Test
    fun withoutTheServerTheNoConnectionDialogLogsOut() {
        account(server, "quin", "shop")
        // With the server down, the main screen's status check shows the no-connection dialog, and
        // its neutral button logs out.
        server.shutdown()
        val main = start(MainActivity::class.java)
        waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        press(DialogInterface.BUTTON_NEUTRAL)
        next(main, LoginActivity::class.java)
        assertEquals("", preferences().getString("token", null))
    }

    @Test
    fun withoutANetworkTheNoConnectionDialogShowsOnceAndNothingIsAsked() {
        account(server, "rob", "shop")
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Capabilities built empty leave the active network without internet, so the app sees no
        // network.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, NetworkCapabilities.Builder().build())
        start(MainActivity::class.java)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Had the status check gone on, the app would sync and open its WebSocket now.
        Thread.sleep(2000)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertEquals(0, server.connected)
    }

    @Test
    fun offlineTheDrawersAccountAndGroupsAreOnlineOnly() {
        offline()
        val main = start(MainActivity::class.java)
        drawer(main, R.id.nav_account)
        // Offline, the account item only shows a toast and the groups item starts no activity.
        waitForToast(app.getString(R.string.online_only_feature))
        drawer(main, R.id.nav_groups)
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
