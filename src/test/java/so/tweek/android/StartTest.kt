/*
 * Launches the app signed out and then signed in. It checks the first screen, the reminder
 * channel, the looping background dot and the stored token.
 */
package so.tweek.android

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.LayerDrawable
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import so.tweek.android.login.EmailLoginFragment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Each test starts signed out; the second test signs in by itself.
     */
    @Before
    fun signOut() = FirebaseAuth.getInstance().signOut()

    @Test
    fun signedOutStartShowsLoginScreen() {
        val activity = launchApp()
        assertTrue(activity.shownFragment() is EmailLoginFragment)
        assertNotNull(NotificationManagerCompat.from(activity).getNotificationChannel("Reminder notifications"))
        // Drawn in software, the started animation runs on the main thread. The looper is not
        // idled again: Robolectric's frames would follow the endless animation forever.
        val dot = (activity.window.decorView.background as LayerDrawable).getDrawable(1) as AnimatedVectorDrawable
        dot.draw(Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)))
        assertTrue(dot.isRunning)
        // Stopping ends the animation, and AnimationCallback starts it again at once.
        dot.stop()
        assertTrue("restarted when it ended", dot.isRunning)
    }

    @Test
    fun signedInStartStoresFreshTokenAndShowsAppScreen() {
        signIn("start@example.com")
        // getIdToken(false) returns the current token, so a different stored TOKEN shows that the
        // launch fetched a new one.
        val oldToken = FirebaseAuth.getInstance().currentUser!!.getIdToken(false).result.token
        val activity = launchApp()
        assertTrue(activity.shownFragment() is AppFragment)
        val token = prefs().getString("TOKEN", null)
        assertNotNull(token)
        assertNotEquals(oldToken, token)
        // A signed-in start requests exactly the notification permission that
        // AuthChecker.sendAuthRequest asks for.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS),
                shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }
}
