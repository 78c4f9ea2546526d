/*
 * Drives the login screen against a StandInServer that each test starts fresh. Each test calls
 * fill, which opens LoginActivity and types the server address, name and password. The test then
 * clicks one button, and next checks which screen follows. The saved preferences are read at the
 * end to see what session each path leaves behind.
 */
package org.cydazo.barcodescannerforemployees

import org.cydazo.barcodescannerforemployees.activities.GroupActivity
import org.cydazo.barcodescannerforemployees.activities.LoginActivity
import org.cydazo.barcodescannerforemployees.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.StandInServer

/** Jobs 2, 3 and 4: the login screen's three buttons. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, which stop shuts
     * down afterwards.
     */
    private val server = StandInServer().start()

    @After
    fun stop() = server.shutdown()

    /**
     * Every test opens the screen through here, so the screen always points at this test's own
     * server.
     */
    private fun fill(name: String, password: String) = start(LoginActivity::class.java).apply {
        type(R.id.serverTextEdit, server.address)
        type(R.id.usernameTextEdit, name)
        type(R.id.passwordTextEdit, password)
    }

    @Test
    fun registeringMakesTheAccountAndLeadsToGroups() {
        val login = fill("carol", "secret")
        login.click(R.id.registerButton)
        next(login, GroupActivity::class.java)
        // The server is fresh, so this first registered account gets id 1.
        assertEquals(1, preferences().getInt("userId", 0))
        assertNotEquals("", preferences().getString("token", ""))
        assertEquals(server.address, preferences().getString("server", ""))
    }

    @Test
    fun aTakenNameShowsTheServersText() {
        // The name is registered beforehand so that the register click collides with it.
        account(server, "carol", save = false)
        fill("carol", "other").click(R.id.registerButton)
        waitForToast("This username is taken")
    }

    @Test
    fun loggingInSavesTheSessionAndLeadsToMain() {
        // The account is made in the group "shop", so logging in finds a group and leads to
        // MainActivity; the session gives the ids to compare against.
        val session = account(server, "dave", "shop", save = false)
        val login = fill("dave", "secret")
        login.click(R.id.loginButton)
        next(login, MainActivity::class.java)
        assertEquals(session.userId, preferences().getInt("userId", 0))
        assertEquals(setOf(session.groupId.toString()), preferences().getStringSet("groups", null))
        assertEquals(session.groupId.toString(), preferences().getString("currentGroup", null))
        assertNotEquals("", preferences().getString("token", ""))
    }

    @Test
    fun loggingInWithoutGroupsLeadsToGroups() {
        // No group is given, so the login finds none and leads to GroupActivity instead.
        account(server, "erin", save = false)
        val login = fill("erin", "secret")
        login.click(R.id.loginButton)
        next(login, GroupActivity::class.java)
    }

    @Test
    fun aWrongPasswordShowsTheServersText() {
        account(server, "erin", "shop", save = false)
        val login = fill("erin", "wrong")
        login.click(R.id.loginButton)
        waitForToast("Wrong username or password")
        // After the failure the waiting dialog is gone and the same screen stays usable, so a
        // retry with "secret" goes through.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        login.type(R.id.passwordTextEdit, "secret")
        login.click(R.id.loginButton)
        next(login, MainActivity::class.java)
    }

    @Test
    fun workingOfflineSendsNothingAndLeadsToMain() {
        val login = fill("nobody", "none")
        login.click(R.id.offlineButton)
        next(login, MainActivity::class.java)
        // Offline mode marks the current group as "offline" and leaves the token empty or unset.
        assertEquals("offline", preferences().getString("currentGroup", null))
        assertEquals("", preferences().getString("token", ""))
    }
}
