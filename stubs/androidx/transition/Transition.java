// Stand-in for androidx.transition.Transition: hands on to the framework android.transition.Transition.
package androidx.transition;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * An animation between two layout states, run by the framework transition it wraps.
 * Minified (as the app and the transition manager internals call them): v excludeTarget,
 * c addListener, b0 removeListener, n captureValues, a0 runAnimators, Z pause, d0 resume, q clearValues.
 */
public class Transition implements Cloneable {

    android.transition.Transition framework;

    private List<u> listeners = new ArrayList<>();

    private final List<View> captured = new ArrayList<>();

    private boolean paused;

    Transition(android.transition.Transition framework) {
        this.framework = framework;
    }

    /** The framework transition that does the animating. */
    android.transition.Transition framework() {
        return framework;
    }

    /** Minified excludeTarget(View, boolean). */
    public Transition v(View target, boolean exclude) {
        framework.excludeTarget(target, exclude);
        return this;
    }

    /** Minified addListener. */
    public Transition c(u listener) {
        listeners.add(listener);
        return this;
    }

    /** Minified removeListener. */
    public Transition b0(u listener) {
        listeners.remove(listener);
        return this;
    }

    /** Minified captureValues(root, start): records the root's children as this transition's targets. */
    void n(ViewGroup sceneRoot, boolean start) {
        if (start) {
            captured.clear();
            for (int i = 0; i < sceneRoot.getChildCount(); i++) {
                captured.add(sceneRoot.getChildAt(i));
            }
        }
    }

    /** Minified runAnimators: starts the framework transition on the root and reports the end. */
    void a0(ViewGroup sceneRoot) {
        android.transition.TransitionManager.beginDelayedTransition(sceneRoot, framework);
        for (u listener : new ArrayList<>(listeners)) {
            listener.c(this);
        }
    }

    /** Minified pause(View). */
    void Z(View sceneRoot) {
        paused = true;
    }

    /** Minified resume(View). */
    void d0(View sceneRoot) {
        paused = false;
    }

    /** Minified clearValues(boolean). */
    void q(boolean start) {
        captured.clear();
    }

    @Override
    public Transition clone() {
        try {
            Transition copy = (Transition) super.clone();
            copy.framework = framework.clone();
            copy.listeners = new ArrayList<>();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
