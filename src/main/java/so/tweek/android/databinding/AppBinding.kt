package so.tweek.android.databinding

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentContainerView

/** Views of R.layout.activity_app, built by AppActivity */
class AppBinding(
        val root: FrameLayout,
        val errorView: LinearLayout,
        val navHostFragment: FragmentContainerView,
)
