// Stand-in for androidx.transition.TransitionManager: hands on to the framework TransitionManager.
package androidx.transition;

import android.view.ViewGroup;

/** Starts transitions on a scene root. */
public class TransitionManager {

    private TransitionManager() {
    }

    /** Animates the changes made to the root's children before the next frame. */
    public static void beginDelayedTransition(ViewGroup sceneRoot, Transition transition) {
        android.transition.TransitionManager.beginDelayedTransition(sceneRoot,
                transition == null ? null : transition.framework());
    }
}
