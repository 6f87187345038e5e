package so.tweek.android.util;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Starts the animated drawable again each time it ends, so it keeps looping
 */
public final class AnimationCallback extends Animatable2.AnimationCallback {

    public final AnimatedVectorDrawable drawable;

    public AnimationCallback(final AnimatedVectorDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationEnd(final Drawable ended) {
        drawable.start();
    }
}
