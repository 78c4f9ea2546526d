package stubs

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.cydazo.barcodescannerforemployees.activities.NavigatorActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's start here: boots the launcher activity, NavigatorActivity, under Robolectric with the
 * server and look-up stand-ins running beside it, follows the screens it leads to and prints the
 * one it reaches with its visible texts. Not a test: `mvn -B test -Dtest=AppStart` runs it.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val server = StandInServer().start()
        LookupStandIn.start()
        println("Server stand-in at ${server.address}")
        var activity: Activity = Robolectric.buildActivity(NavigatorActivity::class.java).setup().get()
        while (true) {
            repeat(10) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            val next = shadowOf(activity).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
        println("Screen: ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("  $it") }
        server.shutdown()
    }
}

/** The texts of the visible views under [view], in screen order, a field's hint when it is empty. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString().ifEmpty { view.hint?.toString() ?: "" })
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
