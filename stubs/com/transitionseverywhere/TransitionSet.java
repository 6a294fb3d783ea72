// Stand-in for com.transitionseverywhere.TransitionSet (Transitions-Everywhere 1.x, not served here); hands on to the framework's TransitionSet.
package com.transitionseverywhere;

import android.transition.Transition;

public class TransitionSet extends android.transition.TransitionSet {
    /** addTransition(Transition). */
    public TransitionSet h0(Transition transition) {
        addTransition(transition);
        return this;
    }

    /** setDuration(long). */
    public TransitionSet l0(long duration) {
        setDuration(duration);
        return this;
    }

    /** setOrdering(int): 0 together, 1 one after another. */
    public TransitionSet n0(int ordering) {
        setOrdering(ordering);
        return this;
    }
}
