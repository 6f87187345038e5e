/*
 * Hosts the web app in a WebView inside a swipe-to-refresh layout. onAttach routes back presses to
 * the WebView's history. onCreateView builds the binding and the preferences. onViewCreated
 * registers a JavaScript bridge named "android", sets up the WebView, picks a language path from
 * the system locales, loads the app URL and styles the refresh spinner. getBinding throws until
 * onCreateView has set binding, so the back callback and every later step need the view to exist.
 * AuthBridge hands the page's sign-in and sign-out calls to Kotlin function objects.
 */
package so.tweek.android;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcherKt;
import androidx.core.os.LocaleListCompat;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.color.MaterialColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Locale;

import mobile.app.core.data.AppPreferences;
import mobile.app.core.data.LanguageCodes;
import mobile.app.core.databinding.FragmentAppBinding;

/**
 * Application fragment with WebView
 */
public final class AppFragment extends Fragment {

    public static final int defaultPosition = 0;

    /**
     * The web app's address; only its pages get the stored token
     */
    public static final String appUrl = "https://webapp.example/";

    /**
     * WebView bridge for JavaScript callback
     */
    public static final class AuthBridge {

        /**
         * Login handler callback
         */
        public final Function0<Unit> loginHandler;

        /**
         * Logout handler callback
         */
        public final Function0<Unit> logoutHandler;

        /**
         * Initialize bridge
         */
        public AuthBridge(final Function0<Unit> loginHandler, final Function0<Unit> logoutHandler) {
            super();
            this.loginHandler = loginHandler;
            this.logoutHandler = logoutHandler;
        }

        /**
         * Processes login callback
         */
        @JavascriptInterface
        public final void signIn() {
            // Methods marked @JavascriptInterface run on a thread owned by the WebView, not the
            // main thread, and the handler is invoked on that same thread.
            loginHandler.invoke();
        }

        /**
         * Processes logout callback
         */
        @JavascriptInterface
        public final void signOut() {
            logoutHandler.invoke();
        }
    }

    /**
     * Application fragment view binding
     */
    public FragmentAppBinding binding;

    /**
     * Get access to SharedPreferences
     */
    public AppPreferences prefs;

    /**
     * Initialize fragment
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Passing true lays content out inside the system bars rather than behind them.
        WindowCompat.setDecorFitsSystemWindows(requireActivity().getWindow(), true);

        // The owner is this fragment, so the callback is only active while the fragment's
        // lifecycle is at least STARTED. It starts out enabled.
        OnBackPressedDispatcherKt.addCallback(requireActivity().getOnBackPressedDispatcher(), this, true, new Function1<OnBackPressedCallback, Unit>() {
            @Override
            public Unit invoke(final OnBackPressedCallback callback) {
                // getBinding throws if a back press arrives before onCreateView has run.
                if (getBinding().webview.canGoBack()) {
                    getBinding().webview.goBack();
                } else {
                    // Disabling the callback first stops it from catching the forwarded press
                    // again, so the next handler or the default action runs. Nothing re-enables
                    // it, so from then on back presses skip WebView history.
                    callback.setEnabled(false);
                    requireActivity().onBackPressed();
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Create application fragment view binding
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_app, container, false);
        // The layout's root must be the SwipeRefreshLayout, or this cast throws
        // ClassCastException.
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) view;
        WebView webview = view.findViewById(R.id.webview);
        if (webview == null) {
            String message = "Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.webview));
            throw new NullPointerException(message);
        }
        // The refresh layout is passed twice, as both the root and the swipeRefresh field.
        binding = new FragmentAppBinding(swipeRefresh, swipeRefresh, webview);
        // prefs stays null until this line runs, which is why AppWebViewClient checks it for null.
        prefs = new AppPreferences(requireContext());
        return getBinding().root;
    }

    /**
     * Bind UI elements
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        FragmentAppBinding binding = getBinding();

        final WebView wv = binding.webview;
        // The bridge becomes window.android in the page. The shim that AppWebViewClient injects
        // calls android.signIn and android.signOut through it.
        wv.addJavascriptInterface(new AuthBridge(new ShowWebViewAction(wv, binding, this), new SignOutAction(binding, this)), "android");

        final WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        // DOM storage turns on localStorage and sessionStorage for the page.
        settings.setDomStorageEnabled(true);

        wv.setWebViewClient(new AppWebViewClient(binding, this));
        Resources system = Resources.getSystem();
        Configuration configuration = system.getConfiguration();

        LocaleListCompat localeListCompat;
        // LocaleList only exists from API 24. Older releases expose a single configuration.locale.
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList locales = configuration.getLocales();
            localeListCompat = LocaleListCompat.wrap(locales);
        } else {
            localeListCompat = LocaleListCompat.create(configuration.locale);
        }

        // The index range includes size(); lookups outside the list give null and are skipped
        ArrayList<Locale> list = new ArrayList<>();
        for (int index = 0; index <= localeListCompat.size(); index++) {
            Locale locale = localeListCompat.get(index);
            if (locale != null) {
                list.add(locale);
            }
        }

        // The first locale, in the user's order, whose language is a key in LanguageCodes.codes
        // wins. For example, with [de-DE, fr-FR] and only "fr" as a key, fr-FR is matched and the
        // URL becomes appUrl plus codes.get("fr").
        Locale matched = null;
        for (Locale locale : list) {
            if (LanguageCodes.codes.containsKey(locale.getLanguage())) {
                matched = locale;
                break;
            }
        }

        String prefix;
        // With no match, or a null mapped value, the prefix is empty and appUrl itself is loaded.
        if (matched == null || (prefix = LanguageCodes.codes.get(matched.getLanguage())) == null) {
            prefix = "";
        }

        wv.loadUrl(appUrl + prefix);
        SwipeRefreshLayout sr = binding.swipeRefresh;
        Context context = requireContext();
        SwipeRefreshConfigurer refreshConfigurer = new SwipeRefreshConfigurer(binding);

        // Tint the refresh spinner from the current theme
        sr.setProgressBackgroundColorSchemeColor(MaterialColors.getColor(context, R.attr.colorSecondary, 0));
        // MaterialColors returns the default 0 when the theme does not resolve the attribute.
        sr.setColorSchemeColors(MaterialColors.getColor(context, R.attr.colorOnSecondary, 0));
        // Applied after the colors are set; it adds the offsets and the refresh listener.
        refreshConfigurer.invoke(sr);
    }

    /**
     * Getter for binding property
     */
    public final FragmentAppBinding getBinding() {
        if (binding == null) {
            throw new IllegalStateException("_binding is null");
        }

        return binding;
    }

}
