/*
 * Reloads the configurer's web view whenever the SwipeRefreshLayout reports a refresh;
 * AppScreenTest expects one reload for each onRefresh call.
 */
package mobile.app.core;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import so.tweek.android.SwipeRefreshConfigurer;

/**
 * Pull to refresh reloads the web view
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final SwipeRefreshConfigurer configurer;

    public RefreshListener(final SwipeRefreshConfigurer configurer) {
        this.configurer = configurer;
    }

    @Override
    public void onRefresh() {
        configurer.binding.webview.reload();
    }
}
