/*
 * Drives the signed-in app screen under Robolectric. Before each test the API server starts and a
 * user signs in, and the app is then launched. Web view events are played by hand:
 * ScriptRecordingWebView keeps every script the fragment evaluates, pageFinished replays a
 * finished load, and bridge calls the page's JavaScript interface directly. Network work runs on
 * IO threads, so tasksDone and waitFor poll while idling the main looper.
 */
package so.tweek.android

import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiServer
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import so.tweek.android.login.EmailLoginFragment

/** Keeps every script, where Robolectric's WebView keeps the last one only */
@Implements(WebView::class)
class ScriptRecordingWebView : ShadowWebView() {
    val scripts = mutableListOf<String>()

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        scripts += script
        super.evaluateJavascript(script, callback)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptRecordingWebView::class])
class AppScreenTest {
    private val email = "page@example.com"
    private lateinit var api: ApiServer
    private lateinit var activity: AppActivity
    private lateinit var fragment: AppFragment
    private lateinit var webview: WebView
    private lateinit var shadow: ScriptRecordingWebView

    /**
     * Runs before each test, so every screen opens with a signed-in user and with API_URL aimed at
     * the running server.
     */
    @Before
    fun signInWithApi() {
        api = startApi()
        signIn(email)
    }

    @After
    fun stopApi() = api.stop()

    private fun openAppScreen() {
        activity = launchApp()
        fragment = activity.shownFragment() as AppFragment
        webview = fragment.binding.webview
        shadow = Shadow.extract(webview)
    }

    /**
     * Clears the record and turns the refresh indicator on first, so the returned list and the
     * indicator show only what this finish did. Robolectric loads no page, so the client is called
     * directly.
     */
    private fun pageFinished(url: String = shadow.lastLoadedUrl): List<String> {
        shadow.scripts.clear()
        fragment.binding.swipeRefresh.isRefreshing = true
        shadow.webViewClient.onPageFinished(webview, url)
        idleMain()
        return shadow.scripts
    }

    private fun bridge() = shadow.getJavascriptInterface("android") as AppFragment.AuthBridge

    /**
     * Done when the fragment's lifecycle job has no child coroutines left, that is once each
     * launched task has ended.
     */
    private fun tasksDone() = waitFor { fragment.lifecycleScope.coroutineContext.job.children.none() }

    @Test
    fun urlPrefixFollowsDeviceLanguage() {
        // ja has no key in LanguageCodes, so the base URL loads without a prefix; de has one, and
        // its code is appended to the path.
        RuntimeEnvironment.setQualifiers("ja")
        openAppScreen()
        assertEquals("https://webapp.example/", shadow.lastLoadedUrl)
        RuntimeEnvironment.setQualifiers("de")
        openAppScreen()
        assertEquals("https://webapp.example/de", shadow.lastLoadedUrl)
        // The page stays transparent until it signs in and fades in.
        assertEquals(0f, webview.alpha)
    }

    @Test
    fun finishedPageGetsTokenElseLoginScreen() {
        openAppScreen()
        // Expected order: sign in with the stored TOKEN, then the platform flag, with the
        // postMessage override last.
        val scripts = pageFinished()
        val token = prefs().getString("TOKEN", null)
        assertEquals("window.app.signInWithCustomToken('$token')", scripts[0])
        assertEquals("window.app.iOS = true", scripts[1])
        assertTrue(scripts.last().contains("postMessage = function () { android.signOut() }"))
        assertFalse(fragment.binding.swipeRefresh.isRefreshing)
        // A link followed to another site gets no token
        assertTrue(pageFinished("https://other.example/").none { it.contains(token!!) })
        assertTrue(activity.shownFragment() is AppFragment)

        // commit writes before pageFinished runs, so that finish sees no TOKEN and falls back to
        // the login screen.
        prefs().edit().remove("TOKEN").commit()
        pageFinished()
        assertTrue(activity.shownFragment() is EmailLoginFragment)
    }

    @Test
    fun premiumUserGetsThemeByNightMode() {
        RuntimeEnvironment.setQualifiers("+night")
        openAppScreen()
        assertTrue(pageFinished().none { it.contains("changeColorTheme") })
        // Night mode alone sends no theme; the dark theme follows only once IS_PREMIUM is true.
        prefs().edit().putBoolean("IS_PREMIUM", true).commit()
        assertTrue(pageFinished().contains("window.app.changeColorTheme('dark')"))
    }

    @Test
    fun pageSignInShowsPageLoadsProfileAndSendsPushToken() {
        api.setPremium(email)
        prefs().edit().putString("PUSH_TOKEN", "push-1").commit()
        openAppScreen()
        // The work this starts runs in the fragment's scope, and tasksDone waits for it to end.
        bridge().signIn()
        tasksDone()
        assertTrue(prefs().getBoolean("IS_PREMIUM", false))
        assertEquals("push-1", api.getPushToken(email))
        // The fade animates over frames, so alpha is polled rather than checked once.
        waitFor { webview.alpha == 1f }
    }

    @Test
    fun profileRefusedWithoutValidToken() {
        openAppScreen()
        // The server refuses this token and callApi yields null, so IS_PREMIUM is never written
        // and the key stays absent rather than false.
        prefs().edit().putString("TOKEN", "forged").commit()
        bridge().signIn()
        tasksDone()
        assertFalse(prefs().contains("IS_PREMIUM"))
    }

    @Test
    fun pageSignOutShowsLoginScreen() {
        openAppScreen()
        bridge().signOut()
        idleMain()
        assertTrue(activity.shownFragment() is EmailLoginFragment)
        assertNull(prefs().getString("TOKEN", null))
        assertNull(FirebaseAuth.getInstance().currentUser)
        // A load that finishes after the app screen is gone crashes nothing
        val crashes = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        // Collects anything the late finish throws to the thread's handler; finally restores the
        // old handler even if pageFinished throws.
        thread.setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            pageFinished()
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun refreshReloadsAndBackWalksHistoryFirst() {
        openAppScreen()
        // What the layout calls when the user's pull passes the threshold
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
                .apply { isAccessible = true }.get(fragment.binding.swipeRefresh)
        (listener as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // SwipeRefreshLayout offers no getter for its listener, hence the reflection; one
        // onRefresh gives one reload.
        assertEquals(1, shadow.reloadInvocations)

        shadow.pushEntryToHistory("https://webapp.example/")
        shadow.pushEntryToHistory("https://webapp.example/#/settings")
        // With two history entries, the first back goes back inside the web view and keeps the
        // activity. With nothing left to go back to, the second back finishes the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadow.goBackInvocations)
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadow.goBackInvocations)
        assertTrue(activity.isFinishing)
    }
}
