// Stand-in for androidx.transition.Transition: hands on to the framework android.transition.Transition.
package androidx.transition;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * An animation between two layout states, run by the framework transition it wraps.
 */
public class Transition implements Cloneable {

    android.transition.Transition framework;

    private List<TransitionListenerAdapter> listeners = new ArrayList<>();

    private final List<View> captured = new ArrayList<>();

    private boolean paused;

    Transition(android.transition.Transition framework) {
        this.framework = framework;
    }

    /** The framework transition that does the animating. */
    android.transition.Transition framework() {
        return framework;
    }

    public Transition excludeTarget(View target, boolean exclude) {
        framework.excludeTarget(target, exclude);
        return this;
    }

    public Transition addListener(TransitionListenerAdapter listener) {
        listeners.add(listener);
        return this;
    }

    public Transition removeListener(TransitionListenerAdapter listener) {
        listeners.remove(listener);
        return this;
    }

    /** Records the root's children as this transition's targets. */
    void captureValues(ViewGroup sceneRoot, boolean start) {
        if (start) {
            captured.clear();
            for (int i = 0; i < sceneRoot.getChildCount(); i++) {
                captured.add(sceneRoot.getChildAt(i));
            }
        }
    }

    /** Starts the framework transition on the root and reports the end. */
    void playTransition(ViewGroup sceneRoot) {
        android.transition.TransitionManager.beginDelayedTransition(sceneRoot, framework);
        for (TransitionListenerAdapter listener : new ArrayList<>(listeners)) {
            listener.onTransitionEnd(this);
        }
    }

    void pause(View sceneRoot) {
        paused = true;
    }

    void resume(View sceneRoot) {
        paused = false;
    }

    void clearValues(boolean start) {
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
