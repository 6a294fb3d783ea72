/*
 * Builds ValueAnimators that fade, slide or resize a view, and can move follower views
 * (AnimationTarget) along with it. The fade and slide builders share animateWithListener, which
 * makes the view VISIBLE for a showing run (to >= from and to > 0), sets a linear interpolator,
 * applies the start value at once, and sets GONE when a hiding run reaches its end value.
 * Animators are returned unstarted, so callers start them. scaled wraps a factory so that its from
 * and to are multiplied before use.
 */
package city.drill.app.general.common.ui.widget.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import city.drill.app.Dimens;

import hu.akarnokd.rxjava2.functions.PlainConsumer;

public class ViewAnimators {

    public static ValueAnimator animateAlpha(View view, float from, float to, AnimationTarget... controls) {
        // The duration comes from a shared integer resource, so every alpha animation made this
        // way runs for the same time.
        return animateAlphaWithDuration(view, from, to, view.getResources().getInteger(Dimens.standard_animation_duration), controls);
    }

    public static ValueAnimator animateAlphaWithDuration(View view, float from, float to, int durationMillis, AnimationTarget... controls) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(durationMillis);

        // Uses the same test as animateWithListener: 0→1 is a showing run, while 1→0 and 0→0 are
        // hiding runs.
        final boolean visible = to >= from && to > 0;
        return animateWithListener(view, from, to, animator, (Float val) -> {
            view.setAlpha(val);
            if (controls != null)
                for (AnimationTarget control : controls) {
                    // On the last frame of a hiding run, followers go to alpha 0 instead of val
                    // times factor, so they vanish together with the main view.
                    if (!visible && val == to) {
                        control.target.setAlpha(0f);
                        continue;
                    }
                    // For example, val 0.5 with factor 1 gives the follower alpha 0.5.
                    control.target.setAlpha(val * control.factor);
                }
        });
    }

    public static AnimatorFactory alphaFactory(float offset) {
        // With offset 0.8, a 0→1 request fades from 0 to 0.8.
        return scaled(offset, ViewAnimators::animateAlpha);
    }

    public static ValueAnimator animateWithListener(View view, float from, float to, ValueAnimator animator, PlainConsumer<Float> listener) {
        boolean v = to >= from && to > 0;
        if (v)
            view.setVisibility(View.VISIBLE);
        // Linear timing keeps followers' alpha or translation proportional to the main view at
        // every frame.
        animator.setInterpolator(new LinearInterpolator());

        PlainConsumer<Float> callback = ((Float val) -> {
            if (listener != null)
                listener.accept(val);
            // Compared with to exactly, so GONE is set only on a frame whose value equals the end
            // value.
            if (val == to && !v)
                view.setVisibility(View.GONE);
        });

        // Applies the start value before the first frame, so for example a fade from 0 does not
        // flash the view at its old alpha.
        callback.accept(from);

        // Every frame goes through callback, so the listener and the GONE check both run per
        // update.
        animator.addUpdateListener(animation -> callback.accept(((float) animation.getAnimatedValue())));
        return animator;
    }

    public static AnimatorFactory scaled(float offset, AnimatorFactory factory) {
        return (View view, float from, float to, AnimationTarget... controls) -> {
            // For example, offset 2 turns a 0→1 request into an animation from 0 to 2.
            return factory.createAnimator(view, from * offset, to * offset, controls);
        };
    }

    /**
     * Animates layout height between two pixel values. A growing run makes the view VISIBLE and
     * ends at WRAP_CONTENT; a shrinking or equal run ends with GONE. With from equal to to, the
     * first frame already matches to.
     */
    public static ValueAnimator heightAnimator(final View view, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);

        final boolean breakWrapContent = to > from;
        // Set up front so a view that was WRAP_CONTENT starts from `from` rather than its natural
        // size.
        view.getLayoutParams().height = from;
        if (breakWrapContent)
            view.setVisibility(View.VISIBLE);

        animator.addUpdateListener(animation -> {
            final Integer value = (Integer) animation.getAnimatedValue();
            view.getLayoutParams().height = value;
            // Passing the params back through setLayoutParams requests a new layout; changing the
            // height field alone would not.
            view.setLayoutParams(view.getLayoutParams());
            if (value == to) {
                if (!breakWrapContent) {
                    view.setVisibility(View.GONE);
                } else {
                    // A growing run hands the height back to WRAP_CONTENT, so later content
                    // changes can still resize the view.
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    view.setLayoutParams(view.getLayoutParams());
                }
            }
        });

        return animator;
    }

    public static ValueAnimator slideVertical(View view, float from, float to, AnimationTarget... controls) {
        // The measured height is read once, so the view must already be measured; a height of 0
        // means no movement.
        final int viewHeight = view.getMeasuredHeight();

        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(view.getResources().getInteger(Dimens.standard_animation_duration));
        final boolean visible = to >= from && to > 0;

        return animateWithListener(view, from, to, animator, val -> {
            // val 1 means in place and 0 means shifted down by the full height; for example,
            // height 200 and val 0.25 give 150.
            float scroll = (1f - val) * viewHeight;
            view.setTranslationY(scroll);
            if (controls != null)
                for (AnimationTarget control : controls) {
                    if (!visible && val == to) {
                        // At the end of a hiding run, followers snap back to zero instead of
                        // following the view out.
                        control.target.setTranslationY(0);
                        continue;
                    }
                    control.target.setTranslationY((control.factor) * scroll);
                }

        });
    }

    public static ValueAnimator slideHorizontal(View view, float from, float to, AnimationTarget... controls) {
        // viewHeight holds the measured width here.
        final int viewHeight = view.getMeasuredWidth();
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(view.getResources().getInteger(Dimens.standard_animation_duration));
        final boolean visible = to >= from && to > 0;

        return animateWithListener(view, from, to, animator, val -> {
            // val 0 puts the view one full width to the left; for example, width 300 and val 0.5
            // give -150.
            float scroll = (val - 1f) * viewHeight;
            view.setTranslationX(scroll);
            if (controls != null)
                for (AnimationTarget control : controls) {
                    if (!visible && val == to) {
                        control.target.setTranslationX(0);
                        continue;
                    }
                    control.target.setTranslationX((control.factor) * scroll);
                }

        });
    }
}
