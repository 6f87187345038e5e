/*
 * A one-argument function that AppFragment applies to its refresh layout. It sets the spinner's
 * start and end offsets from dimension resources and installs a RefreshListener that receives this
 * configurer.
 */
package so.tweek.android;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import mobile.app.core.RefreshListener;
import mobile.app.core.databinding.FragmentAppBinding;

/**
 * Sets the refresh spinner offsets and the refresh listener
 */
public final class SwipeRefreshConfigurer extends Lambda implements Function1 {

    public final FragmentAppBinding binding;

    public SwipeRefreshConfigurer(final FragmentAppBinding binding) {
        super(1);
        this.binding = binding;
    }

    @Override
    public Object invoke(Object layout) {
        // This generic entry point casts its argument, so a non-SwipeRefreshLayout throws
        // ClassCastException.
        invoke((SwipeRefreshLayout) layout);
        return Unit.INSTANCE;
    }

    public void invoke(SwipeRefreshLayout layout) {
        int start = layout.getResources()
                .getDimensionPixelSize(R.dimen.space_2);
        int end = layout.getResources()
                .getDimensionPixelSize(R.dimen.space_10);
        // With scale true, the spinner grows as it appears and travels from space_2 to space_10
        // pixels down from the top.
        layout.setProgressViewOffset(true, start, end);
        layout.setOnRefreshListener(new RefreshListener(this));
    }
}
