/*
 * The sign-in handler that AuthBridge invokes. It fades the web view to full opacity and starts
 * the profile load and the preference sync in the fragment's lifecycle scope. The binding argument
 * is not kept.
 */
package so.tweek.android;

import android.animation.ObjectAnimator;
import android.view.View;
import android.webkit.WebView;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import mobile.app.core.LoadProfileTask;
import mobile.app.core.SyncPreferencesTask;
import mobile.app.core.anim.FadeEndListener;
import mobile.app.core.anim.FadeStartListener;
import mobile.app.core.databinding.FragmentAppBinding;

/**
 * Fades the web view in and starts the signed-in background tasks
 */
public final class ShowWebViewAction extends Lambda implements Function0 {

    public final WebView wv;
    public final AppFragment fragment;

    public ShowWebViewAction(final WebView wv, final FragmentAppBinding binding, final AppFragment fragment) {
        super(0);
        this.wv = wv;
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        // Animates from the current alpha, so a view that is already at 1.0 shows no visible
        // change.
        ObjectAnimator animator = ObjectAnimator.ofFloat(wv, View.ALPHA, wv.getAlpha(), 1.0F);
        // The 600 ms delay plus the 500 ms duration makes the view fully opaque about 1100 ms
        // after invoke.
        animator.setStartDelay(600L);
        animator.setDuration(500L);
        animator.addListener(new FadeStartListener(wv, 600L, 1.0F));
        animator.addListener(new FadeEndListener(wv, 600L, 1.0F));
        animator.start();

        // The two tasks are launched independently and run in no guaranteed order. Both are
        // cancelled when the fragment's lifecycle ends.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadProfileTask(this.fragment, null));

        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SyncPreferencesTask(this.fragment, null));

        return Unit.INSTANCE;
    }
}
