package stubs

import android.app.Application

/**
 * The application Robolectric runs the app in (robolectric.properties): the app's own has no
 * class, so this only puts the device stand-ins in place before any screen starts.
 */
class StubApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AndroidKeyStoreProvider.install()
    }
}
