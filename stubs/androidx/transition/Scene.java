// Stand-in for androidx.transition.Scene (transition is an AAR), as the transition manager internals use it.
package androidx.transition;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public class Scene {

    private static final Map<View, Scene> CURRENT = new WeakHashMap<>();

    private final ViewGroup sceneRoot;

    private Runnable exitAction;

    public Scene(ViewGroup sceneRoot) {
        this.sceneRoot = sceneRoot;
    }

    public void setExitAction(Runnable action) {
        exitAction = action;
    }

    /** Runs the exit action if this is still the root's current scene. */
    public void exit() {
        if (getCurrentScene(sceneRoot) == this && exitAction != null) {
            exitAction.run();
        }
    }

    static Scene getCurrentScene(View sceneRoot) {
        return CURRENT.get(sceneRoot);
    }

    static void setCurrentScene(View sceneRoot, Scene scene) {
        if (scene == null) {
            CURRENT.remove(sceneRoot);
        } else {
            CURRENT.put(sceneRoot, scene);
        }
    }
}
