// Stand-in for androidx.transition.TransitionListenerAdapter (transition is an AAR), as the transition manager internals use it.
package androidx.transition;

/** Only the end of a transition is reported (onTransitionEnd); the other events are ignored. */
public class TransitionListenerAdapter {

    public void onTransitionEnd(Transition transition) {
    }
}
