/*
 * Checks which screen NavigatorActivity opens for four starting states: no saved token, a saved
 * token whose user has no group, one whose user has a group on the server, and an offline current
 * group. Each test starts the launcher and asserts, through next, the activity it goes on to.
 */
package org.cydazo.barcodescannerforemployees

import android.widget.Button
import android.widget.Spinner
import org.cydazo.barcodescannerforemployees.activities.GroupActivity
import org.cydazo.barcodescannerforemployees.activities.LoginActivity
import org.cydazo.barcodescannerforemployees.activities.MainActivity
import org.cydazo.barcodescannerforemployees.activities.NavigatorActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StandInServer

/** Job 1: where the launcher leads. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own empty server with no
     * users, and stop shuts it down afterwards.
     */
    private val server = StandInServer().start()

    @After
    fun stop() = server.shutdown()

    @Test
    fun withoutTokenTheLauncherLeadsToLogin() {
        val login = next(start(NavigatorActivity::class.java), LoginActivity::class.java)
        assertEquals("en-US", login.findViewById<Spinner>(R.id.languageSpinner).selectedItem)
        assertEquals("Log in", login.findViewById<Button>(R.id.loginButton).text)
        assertEquals("Register", login.findViewById<Button>(R.id.registerButton).text)
        assertEquals("Work offline", login.findViewById<Button>(R.id.offlineButton).text)
    }

    @Test
    fun aTokenWithoutGroupsAsksTheServerThenLeadsToGroups() {
        account(server, "ann")
        next(start(NavigatorActivity::class.java), GroupActivity::class.java)
    }

    @Test
    fun aTokenWhoseUserHasGroupsOnTheServerLeadsToMainAndKeepsThem() {
        val session = account(server, "bob", "shop")
        // Groups are blanked locally first, so the asserts below pass only if the launcher fetched
        // the user's group from the server and stored it as both the group set and the current
        // group.
        preferences().edit().putStringSet("groups", emptySet()).putString("currentGroup", "").apply()
        next(start(NavigatorActivity::class.java), MainActivity::class.java)
        assertEquals(setOf(session.groupId.toString()), preferences().getStringSet("groups", null))
        assertEquals(session.groupId.toString(), preferences().getString("currentGroup", null))
    }

    @Test
    fun offlineLeadsToMain() {
        // No account is made here: the offline current group alone has to be enough to reach the
        // main screen.
        preferences().edit().putString("currentGroup", "offline").apply()
        next(start(NavigatorActivity::class.java), MainActivity::class.java)
    }
}
