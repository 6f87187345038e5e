package mobile.app.core

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mobile.app.core.data.AppPreferences
import org.json.JSONObject
import so.tweek.android.AppActivity
import so.tweek.android.AppFragment
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.Continuation

// Each task is the block that its caller hands to launch; the Continuation argument is unused.

/** Signs out, forgets the token and lets AppActivity show the login screen, if the fragment is still in it */
class ForwardSignInTask(private val fragment: AppFragment, completion: Continuation<*>?) :
        suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FirebaseAuth.getInstance().signOut()
        fragment.prefs.preferences.edit().remove("TOKEN").apply()
        (fragment.activity as? AppActivity)?.checkIsAuthorized()
    }
}

/** Stores whether the signed-in user is premium, as the API's profile says */
class LoadProfileTask(private val fragment: AppFragment, completion: Continuation<*>?) :
        suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val prefs = fragment.prefs
        val profile = callApi(prefs, "GET", "/profile", null) ?: return
        prefs.preferences.edit().putBoolean("IS_PREMIUM", JSONObject(profile).getBoolean("isPremium")).apply()
    }
}

/** Sends the stored push token to the API once the user is signed in */
class SyncPreferencesTask(private val fragment: AppFragment, completion: Continuation<*>?) :
        suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = uploadPushToken(fragment.prefs)
}

/** Stores a new push token and sends it to the API when a user is signed in */
class TokenUploadTask(private val context: Context, private val token: String, completion: Continuation<*>?) :
        suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val prefs = AppPreferences(context)
        prefs.preferences.edit().putString("PUSH_TOKEN", token).apply()
        uploadPushToken(prefs)
    }
}

private suspend fun uploadPushToken(prefs: AppPreferences) {
    val pushToken = prefs.preferences.getString("PUSH_TOKEN", null) ?: return
    callApi(prefs, "PUT", "/token", JSONObject().put("token", pushToken).toString())
}

/** Calls the API as the signed-in user; the answer's body, or null without a TOKEN or on failure */
private suspend fun callApi(prefs: AppPreferences, method: String, path: String, body: String?): String? {
    val token = prefs.preferences.getString("TOKEN", null) ?: return null
    val url = URL(prefs.apiUrl + path)
    return withContext(Dispatchers.IO) {
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.setRequestProperty("Authorization", "Bearer $token")
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            if (connection.responseCode != HttpURLConnection.HTTP_OK) null
            else connection.inputStream.bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            null
        } finally {
            connection.disconnect()
        }
    }
}
