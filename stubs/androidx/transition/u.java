// Stand-in for androidx.transition.TransitionListenerAdapter under the minified name the transition manager internals use.
package androidx.transition;

/** Minified TransitionListenerAdapter: c = onTransitionEnd; the other events are ignored. */
public class u {

    public void c(Transition transition) {
    }
}
