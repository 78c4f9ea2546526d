package stubs

import android.app.Application
import androidx.core.content.FileProvider

/**
 * The application Robolectric runs the app in (robolectric.properties): the app's own has no
 * class, so this only puts the device stand-ins in place before any screen starts. Robolectric gives
 * each run new app folders, so FileProvider's cache of their paths from an earlier run is dropped.
 */
class StubApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AndroidKeyStoreProvider.install()
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
    }
}
