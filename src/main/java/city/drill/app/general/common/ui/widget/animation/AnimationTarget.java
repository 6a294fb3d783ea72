/*
 * Immutable description of a secondary view that follows an animation: a list position, the view,
 * and a factor that scales the value applied to it. Instances are made through the nested Builder.
 * withView copies an instance through Builder's copy constructor, so only the view changes.
 */
package city.drill.app.general.common.ui.widget.animation;

import android.view.View;

public class AnimationTarget {

    public final int position;
    public final View target;
    public final float factor;

    public AnimationTarget withView(View target) {
        return new Builder(this).setTarget(target).build();
    }

    private AnimationTarget(Builder builder) {
        position = builder.position;
        target = builder.target;
        factor = builder.factor;
    }

    public static final class Builder {
        private int position;
        private View target;
        /**
         * Defaults to 1, so a follower moves in step with the main view. Builder has no setter for
         * it, so every instance built here carries 1.
         */
        private float factor = 1;

        public Builder() {
        }

        public Builder setTarget(View val) {
            target = val;
            return this;
        }

        public Builder setPosition(int val) {
            position = val;
            return this;
        }

        public Builder(AnimationTarget copy) {
            this.position = copy.position;
            this.target = copy.target;
            this.factor = copy.factor;
        }

        public AnimationTarget build() {
            return new AnimationTarget(this);
        }
    }
}
