// Stand-in for androidx.transition.AutoTransition: the framework AutoTransition (fade out, move, fade in).
package androidx.transition;

/** Fades and moves the changed views. */
public class AutoTransition extends Transition {

    public AutoTransition() {
        super(new android.transition.AutoTransition());
    }
}
