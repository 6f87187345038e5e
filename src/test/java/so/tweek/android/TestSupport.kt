package so.tweek.android

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import api.ApiServer
import com.google.firebase.auth.FirebaseAuth
import mobile.app.core.data.AppPreferences
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the API stand-in on loopback and points the app's "API_URL" setting at it */
fun startApi(): ApiServer = ApiServer().also {
    prefs().edit().putString("API_URL", it.url).commit()
}

fun prefs() = AppPreferences(RuntimeEnvironment.getApplication()).preferences

/** Registers (first time) and signs in through the Firebase Auth stand-in */
fun signIn(email: String, password: String = "secret-password") {
    FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).result
}

/** Launches the manifest's launcher activity, as the launcher does */
fun launchApp(): AppActivity {
    val context = RuntimeEnvironment.getApplication()
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val launcher = Class.forName(intent.component!!.className) as Class<Activity>
    val activity = Robolectric.buildActivity(launcher, intent).setup().get() as AppActivity
    idleMain()
    return activity
}

fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

fun AppActivity.shownFragment(): Fragment? =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
                .childFragmentManager.primaryNavigationFragment

/** Idles the main looper until the condition holds; network work runs on other threads */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        idleMain()
    }
}
