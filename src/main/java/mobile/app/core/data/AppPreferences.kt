package mobile.app.core.data

import android.content.Context
import android.content.SharedPreferences
import com.norlavan.BuildConfig

/**
 * The app's stored values: TOKEN (Firebase ID token), PUSH_TOKEN, IS_PREMIUM and the API_URL setting
 */
class AppPreferences(context: Context) {
    @JvmField
    val preferences: SharedPreferences =
            context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /** Base URL of the app's API; the build's URL unless the API_URL setting names another */
    val apiUrl: String
        get() = preferences.getString("API_URL", null) ?: BuildConfig.REACT_APP_API_URL

    fun saveToken(token: String) {
        preferences.edit().putString("TOKEN", token).apply()
    }
}
