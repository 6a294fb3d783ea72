// Stand-in for androidx.core.view.ViewPropertyAnimatorCompat, under the minified name the app uses; wraps the framework ViewPropertyAnimator.
package e.h.o;

import android.view.ViewPropertyAnimator;

public final class y {

    private final ViewPropertyAnimator animator;

    y(ViewPropertyAnimator animator) {
        this.animator = animator;
    }

    /** alpha(float) */
    public y d(float value) {
        animator.alpha(value);
        return this;
    }

    /** setDuration(long) */
    public y e(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** setStartDelay(long) */
    public y i(long delay) {
        animator.setStartDelay(delay);
        return this;
    }
}
