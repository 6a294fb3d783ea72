// Stand-in for com.transitionseverywhere.TransitionManager (Transitions-Everywhere 1.x, not served here); hands on to the framework's TransitionManager.
package com.transitionseverywhere;

import android.transition.Transition;

public class TransitionManager {
    /** go(Scene, Transition): enters the scene, animating the change with the transition. */
    public static void go(Scene scene, Transition transition) {
        android.transition.TransitionManager.go(scene.real, transition);
    }
}
