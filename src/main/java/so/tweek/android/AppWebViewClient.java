/*
 * After each page load, stops the refresh spinner and signs the page in with the stored token, or
 * else launches sign-in forwarding. It then injects scripts: a flag, a color theme for premium
 * users, and a window.webkit.messageHandlers shim. The shim's postMessage calls reach the
 * "android" bridge that AppFragment registers. It reads prefs from the fragment, which is null
 * before onCreateView. This runs on every finished load, including reloads.
 */
package so.tweek.android;

import android.content.res.Configuration;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import mobile.app.core.ForwardSignInTask;
import mobile.app.core.data.AppPreferences;
import mobile.app.core.databinding.FragmentAppBinding;

/**
 * WebView client
 */
public final class AppWebViewClient extends WebViewClient {

    public final FragmentAppBinding binding;
    public final AppFragment fragment;

    public AppWebViewClient(final FragmentAppBinding binding, final AppFragment fragment) {
        super();
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        // Clears the refreshing state so the spinner hides whenever any load ends.
        this.binding.swipeRefresh.setRefreshing(false);

        AppPreferences prefs = this.fragment.prefs;
        String token;
        // A stored TOKEN is passed to the web app's pages, and to no other page. With no token, or
        // before prefs exists, the user is forwarded to sign-in instead.
        if (prefs != null && (token = prefs.preferences.getString("TOKEN", null)) != null) {
            if (url.startsWith(AppFragment.appUrl)) {
                this.fragment.getBinding().webview.evaluateJavascript("window.app.signInWithCustomToken('" + token + "')", null);
            }
        } else {
            // Launched in the fragment's lifecycle scope, so the task is cancelled when the
            // fragment is destroyed.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment),
                    EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ForwardSignInTask(this.fragment, null));
        }

        this.fragment.getBinding().webview.evaluateJavascript("window.app.iOS = true", null);

        // The view's context, as the fragment may be gone by the time a load finishes.
        boolean isNight = (view.getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

        // False when prefs is null or IS_PREMIUM was never stored.
        boolean isPremium = prefs != null
                && prefs.preferences.getBoolean("IS_PREMIUM", false);

        if (isPremium) {
            String theme = isNight ? "dark" : "default";
            this.fragment.getBinding().webview.evaluateJavascript("window.app.changeColorTheme('" + theme + "')", null);
        }

        // Navigation discards window state, so the shim is rebuilt after every load. Each
        // postMessage call ends in AuthBridge.signIn or AuthBridge.signOut.
        this.fragment.getBinding().webview.evaluateJavascript(
                " window.webkit = {}; \n" +
                        " window.webkit.messageHandlers = {}; \n" +
                        " window.webkit.messageHandlers['doSignOutMessageHandler'] = {}; \n" +
                        " window.webkit.messageHandlers['doSignInMessageHandler'] = {}; \n" +
                        " window.webkit.messageHandlers['doSignInMessageHandler'].postMessage = function () { android.signIn() }; \n" +
                        " window.webkit.messageHandlers['doSignOutMessageHandler'].postMessage = function () { android.signOut() }; \n", null);

    }
}
