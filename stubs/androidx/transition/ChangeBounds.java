// Stand-in for androidx.transition.ChangeBounds: the framework ChangeBounds.
package androidx.transition;

/** Animates the bounds of the changed views. */
public class ChangeBounds extends Transition {

    public ChangeBounds() {
        super(new android.transition.ChangeBounds());
    }
}
