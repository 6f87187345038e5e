package mobile.app.core.databinding

import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** Views of R.layout.fragment_app, built by AppFragment */
class FragmentAppBinding(
        @JvmField val root: SwipeRefreshLayout,
        @JvmField val swipeRefresh: SwipeRefreshLayout,
        @JvmField val webview: WebView,
)
