package org.cydazo.barcodescannerforemployees

import android.widget.Button
import android.widget.Spinner
import org.cydazo.barcodescannerforemployees.activities.LoginActivity
import org.cydazo.barcodescannerforemployees.activities.NavigatorActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun withoutTokenTheLauncherLeadsToLogin() {
        val navigator = Robolectric.buildActivity(NavigatorActivity::class.java).setup().get()
        val next = shadowOf(navigator).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        assertEquals("en-US", login.findViewById<Spinner>(R.id.languageSpinner).selectedItem)
        assertEquals("Log in", login.findViewById<Button>(R.id.loginButton).text)
        assertEquals("Work offline", login.findViewById<Button>(R.id.offlineButton).text)
    }
}
