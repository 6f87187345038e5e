package mobile.app.core.data

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.core.app.ActivityCompat
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

/**
 * Tells who is signed in, and asks a signed-in user for what the app's reminders need
 */
class AuthChecker(private val context: Context) {
    fun getCurrentUser(): FirebaseUser? = FirebaseAuth.getInstance().currentUser

    /** Asks for the permission to post reminder notifications, which exists from API 33 */
    fun sendAuthRequest() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context is Activity) {
            ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
        }
    }
}
