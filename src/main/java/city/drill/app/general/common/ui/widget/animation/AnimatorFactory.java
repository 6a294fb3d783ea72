/*
 * Contract for building a ValueAnimator that moves a view from one value to another and carries
 * follower targets along; ViewAnimators.scaled and alphaFactory return such factories.
 */
package city.drill.app.general.common.ui.widget.animation;

import android.animation.ValueAnimator;
import android.view.View;

public interface AnimatorFactory {

    ValueAnimator createAnimator(View view, float from, float to, AnimationTarget... controls);

}
