/*
 * Marks the fading view VISIBLE as soon as its animator starts, so a hidden view can be seen while
 * the fade runs; other animator events do nothing here.
 */
package mobile.app.core.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Makes the fading view visible when the fade starts
 */
public final class FadeStartListener extends AnimatorListenerAdapter {

    public final View view;

    public FadeStartListener(final View view, final long delay, final float alpha) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        view.setVisibility(View.VISIBLE);
    }
}
