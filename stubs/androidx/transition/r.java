// Stand-in for androidx.transition.Scene under the minified name the transition manager internals use.
package androidx.transition;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/** Minified Scene: b getCurrentScene, c setCurrentScene, a exit. */
public class r {

    private static final Map<View, r> CURRENT = new WeakHashMap<>();

    private final ViewGroup sceneRoot;

    private Runnable exitAction;

    public r(ViewGroup sceneRoot) {
        this.sceneRoot = sceneRoot;
    }

    public void setExitAction(Runnable action) {
        exitAction = action;
    }

    /** Minified exit(): runs the exit action if this is still the root's current scene. */
    public void a() {
        if (b(sceneRoot) == this && exitAction != null) {
            exitAction.run();
        }
    }

    /** Minified getCurrentScene(View). */
    static r b(View sceneRoot) {
        return CURRENT.get(sceneRoot);
    }

    /** Minified setCurrentScene(View, Scene). */
    static void c(View sceneRoot, r scene) {
        if (scene == null) {
            CURRENT.remove(sceneRoot);
        } else {
            CURRENT.put(sceneRoot, scene);
        }
    }
}
