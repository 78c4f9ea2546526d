package org.cydazo.barcodescannerforemployees

import org.cydazo.barcodescannerforemployees.activities.GroupActivity
import org.cydazo.barcodescannerforemployees.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StandInServer

/** Jobs 5 and 6: making and joining a group. */
@RunWith(RobolectricTestRunner::class)
class GroupTest {
    private val server = StandInServer().start()

    @After
    fun stop() = server.shutdown()

    /**
     * Every call starts a fresh GroupActivity, and apply hands back that activity so next can
     * follow what it started.
     */
    private fun submit(name: String, password: String, button: Int) = start(GroupActivity::class.java).apply {
        type(R.id.groupNameTextEdit, name)
        type(R.id.groupPasswordTextEdit, password)
        click(button)
    }

    @Test
    fun creatingAGroupMakesItCurrent() {
        // The account is saved without any group, so creating one through the screen is its first
        // group.
        val session = account(server, "fay")
        next(submit("bakery", "pw", R.id.createGroupButton), MainActivity::class.java)
        // The server answers the name lookup with the group's id as text, the same text the
        // preferences hold.
        val groupId = call(server, "api/group/byName/bakery", session.token)
        assertEquals(groupId, preferences().getString("currentGroup", null))
        assertEquals(setOf(groupId), preferences().getStringSet("groups", null))
        // The password was set: another user joins with it.
        val other = account(server, "gus", save = false)
        assertEquals("You joined bakery", call(server, "api/group/join/$groupId", other.token, mapOf("password" to "pw")))
    }

    @Test
    fun joiningAGroupMakesItCurrent() {
        // The owner creates "dairy" with password "pw" but is not saved. The saved second account
        // then joins through the screen.
        val owner = account(server, "hal", "dairy", save = false)
        account(server, "ivy")
        next(submit("dairy", "pw", R.id.joinGroupButton), MainActivity::class.java)
        assertEquals(owner.groupId.toString(), preferences().getString("currentGroup", null))
        // The member list shows the owner and then id 2, the account that joined.
        assertEquals("[${owner.userId},2]", call(server, "api/group/getUsers/${owner.groupId}", owner.token))
    }

    @Test
    fun anUnknownGroupOrAWrongPasswordShowsTheServersText() {
        account(server, "hal", "dairy", save = false)
        account(server, "ivy")
        // An unknown name and a wrong password each get the server's own text as a toast, each
        // from a fresh screen.
        submit("nowhere", "pw", R.id.joinGroupButton)
        waitForToast("No group has this name")
        submit("dairy", "bad", R.id.joinGroupButton)
        waitForToast("Wrong group password")
    }
}
