// Stand-in for com.transitionseverywhere.Scene (Transitions-Everywhere 1.x, not served here); hands on to the framework's (final) android.transition.Scene.
package com.transitionseverywhere;

import android.view.View;
import android.view.ViewGroup;

public class Scene {
    /** The framework scene this stands for. */
    final android.transition.Scene real;

    public Scene(ViewGroup sceneRoot, View layout) {
        real = new android.transition.Scene(sceneRoot, layout);
    }

    public void setEnterAction(Runnable action) {
        real.setEnterAction(action);
    }

    public void setExitAction(Runnable action) {
        real.setExitAction(action);
    }

    /** Shows the scene's layout in its root without a transition. */
    public void enter() {
        real.enter();
    }
}
