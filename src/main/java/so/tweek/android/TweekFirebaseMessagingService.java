/*
 * Handles Firebase Cloud Messaging callbacks. onCreate builds an IO-dispatcher coroutine scope and
 * an AuthChecker. onNewToken launches TokenUploadTask in that scope. onMessageReceived turns a
 * message's notification payload into a local notification that opens AppActivity.
 */
package so.tweek.android;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import mobile.app.core.TokenUploadTask;
import mobile.app.core.data.AuthChecker;

/**
 * Firebase messaging service
 */
public final class TweekFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Coroutine scope for background work
     */
    public CoroutineScope scope;

    /**
     * Shows a reminder notification for a received message that carries one
     */
    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        // getNotification is null for data-only messages, and then nothing is shown.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            Log.d("!!!", "Message Notification Body: " + notification.getBody());
            Log.d("!!!", "Message Notification Title: " + notification.getTitle());
            String title = notification.getTitle();
            // A missing title or body becomes an empty string rather than null.
            if (title == null) {
                title = "";
            }

            String body = notification.getBody();
            if (body == null) {
                body = "";
            }

            // Request code 1000 with FLAG_UPDATE_CURRENT makes every message reuse and update the
            // same PendingIntent. FLAG_IMMUTABLE sets mutability explicitly, which API 31 and later
            // require.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 1000, new Intent(this, AppActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // On API 26 and later, the notification only appears if a channel with this ID exists.
            // Auto-cancel dismisses it when tapped.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Reminder notifications").setSmallIcon(R.drawable.ic_reminder_notification)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            NotificationManagerCompat manager = NotificationManagerCompat.from(this);
            // The fixed ID 1000 makes each new message replace the previous notification instead
            // of stacking.
            manager.notify(1000, builder.build());
        }

    }

    /**
     * Uploads a refreshed registration token
     */
    @Override
    public void onNewToken(String token) {
        Log.d("!!!", "TOKEN refreshed");
        // scope is null only before onCreate has run, and in that case the token is not uploaded.
        if (scope != null) {
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TokenUploadTask(this, token, null));
        }

    }

    /**
     * Called when the service is created.
     */
    @Override
    public void onCreate() {
        // The IO dispatcher keeps the token upload off the main thread.
        scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
        notifier = new AuthChecker(this);
    }

    public AuthChecker notifier;

}
