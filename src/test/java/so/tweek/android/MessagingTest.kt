/*
 * Checks how the messaging service handles incoming messages and new push tokens. The service is
 * created through Robolectric, and posted notifications are read from the shadow
 * NotificationManager.
 */
package so.tweek.android

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessagingTest {
    private val service = Robolectric.buildService(TweekFirebaseMessagingService::class.java).create().get()
    private val notifications = shadowOf(
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * RemoteMessage reads its fields from the bundle, so each pair becomes one string entry.
     */
    private fun receive(vararg data: Pair<String, String>) =
            service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } }))

    @Test
    fun notificationMessageIsShown() {
        // The gcm.n keys carry the notification part with its title and body; the test expects it
        // posted under id 1000.
        receive("gcm.n.e" to "1", "gcm.n.title" to "Task due", "gcm.n.body" to "Water the plants")
        val notification = notifications.getNotification(1000)
        assertEquals("Task due", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Water the plants", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("Reminder notifications", notification.channelId)
        assertEquals(R.drawable.ic_reminder_notification, notification.smallIcon.resId)
        assertEquals(AppActivity::class.java.name,
                shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun dataOnlyMessageShowsNothing() {
        // Without notification keys nothing is posted.
        receive("task" to "42")
        assertEquals(0, notifications.size())
    }

    private fun newToken(token: String) {
        service.onNewToken(token)
        // onNewToken launches its work in the service's scope; joining those children waits for
        // the upload to finish.
        runBlocking { service.scope.coroutineContext.job.children.toList().joinAll() }
    }

    @Test
    fun newTokenIsStoredAndSentWhileSignedIn() {
        val api = startApi()
        try {
            // While signed out there is no TOKEN, so the push token is only stored and callApi
            // sends nothing.
            newToken("push-signed-out")
            assertEquals("push-signed-out", prefs().getString("PUSH_TOKEN", null))

            signIn("push@example.com")
            // getIdToken(true) forces a fresh ID token, which is stored as TOKEN so the upload can
            // authenticate.
            prefs().edit().putString("TOKEN",
                    FirebaseAuth.getInstance().currentUser!!.getIdToken(true).result.token).commit()
            assertNull(api.getPushToken("push@example.com"))
            newToken("push-signed-in")
            assertEquals("push-signed-in", api.getPushToken("push@example.com"))
        } finally {
            api.stop()
        }
    }
}
