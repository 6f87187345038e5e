package mobile.app.core.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Leaves the faded view at the final alpha when the fade ends
 */
public final class FadeEndListener extends AnimatorListenerAdapter {

    public final View view;
    public final float alpha;

    public FadeEndListener(final View view, final long delay, final float alpha) {
        this.view = view;
        this.alpha = alpha;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        view.setAlpha(alpha);
    }
}
