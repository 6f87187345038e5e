/*
 * Builds the app's root screen: a looping animated window background, a notification channel on
 * Android O and later, and a layout that is inflated and bound by hand. Once the activity is
 * created, a coroutine calls checkIsAuthorized. That method asks AuthChecker for the current user,
 * stores a freshly fetched ID token in AppPreferences, and picks the navigation graph's start
 * destination before attaching the graph. The binding must be set before that coroutine runs.
 */
package so.tweek.android

import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.FirebaseException
import kotlinx.coroutines.tasks.await
import mobile.app.core.data.AppPreferences
import mobile.app.core.data.AuthChecker
import so.tweek.android.databinding.AppBinding
import so.tweek.android.util.AnimationCallback

class AppActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: AppBinding

    /**
     * Needs the content view set first, because it looks up the NavHostFragment by ID and the
     * plain cast throws if none is attached there.
     */
    suspend fun checkIsAuthorized() {
        val authChecker = AuthChecker(this)
        val currentUser = authChecker.getCurrentUser()
        val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        // Inflating the graph here, rather than letting the host load it, lets the start
        // destination be chosen before setGraph applies it.
        val navGraph = navController.navInflater.inflate(R.xml.nav_graph)
        // Signed-out users start at the login screen, signed-in users get a fresh token first
        when (currentUser) {
            null -> {
                navGraph.setStartDestination(R.id.loginFragment)
            }
            else -> {
                authChecker.sendAuthRequest()
                val preferences = AppPreferences(this)
                // Forcing a refresh fetches a new ID token from the server instead of a cached
                // one, and it is stored before the app screen opens. When the refresh fails
                // (offline, say), the app screen opens with the token stored before.
                val token = try { currentUser.getIdToken(true).await().token } catch (e: FirebaseException) { null }
                token?.let { preferences.saveToken(it) }
                navGraph.setStartDestination(R.id.appFragment)
            }
        }
        onPostResume()
        // Passing null gives the start destination no arguments.
        navController.setGraph(navGraph, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Keep the window background animation looping
        with(window.decorView.background as? LayerDrawable) {
            // Only layer index 1 is animated. The as? casts make any other background skip the
            // animation instead of crashing.
            with(this?.getDrawable(1) as? AnimatedVectorDrawable) {
                this?.registerAnimationCallback(AnimationCallback(this))
                this?.start()
            }
        }
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.channel_name)
            val descriptionText = getString(R.string.channel_description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // Notifications must be posted with this same ID. Creating a channel whose ID already
            // exists only updates its name and description.
            val mChannel = NotificationChannel("Reminder notifications", name, importance)
            mChannel.description = descriptionText
            val notificationManager = NotificationManagerCompat.from(this)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(mChannel)
            }
        }
        // The layout is inflated with no parent, and each required view is checked so that a
        // missing one fails with its resource name.
        with(layoutInflater.inflate(R.layout.activity_app, null, false) as FrameLayout) {
            val errorView =
                            findViewById<LinearLayout>(R.id.errorView)
                                    ?: throw NullPointerException(
                                            "Missing required view with ID: ${resources.getResourceName(R.id.errorView)}"
                                    )
            val navHostFragment: FragmentContainerView =
                            findViewById<FragmentContainerView>(R.id.nav_host_fragment)
                                    ?: throw NullPointerException(
                                            "Missing required view with ID: ${resources.getResourceName(R.id.nav_host_fragment)}"
                                    )
            binding = AppBinding(this, errorView, navHostFragment)
            setContentView(binding.root)
        }
        // The block runs once the lifecycle reaches CREATED and is suspended whenever the
        // lifecycle drops below it.
        lifecycleScope.launchWhenCreated { checkIsAuthorized() }
    }
}
