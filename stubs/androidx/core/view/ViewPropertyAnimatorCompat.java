// Stand-in for androidx.core.view.ViewPropertyAnimatorCompat (core is an AAR); wraps the framework ViewPropertyAnimator.
package androidx.core.view;

import android.view.ViewPropertyAnimator;

/**
 * Only alpha, duration and delay; AndroidX also offers translation, listeners, start.
 */
public final class ViewPropertyAnimatorCompat {

    private final ViewPropertyAnimator animator;

    ViewPropertyAnimatorCompat(ViewPropertyAnimator animator) {
        this.animator = animator;
    }

    public ViewPropertyAnimatorCompat alpha(float value) {
        animator.alpha(value);
        return this;
    }

    public ViewPropertyAnimatorCompat setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public ViewPropertyAnimatorCompat setStartDelay(long delay) {
        animator.setStartDelay(delay);
        return this;
    }
}
