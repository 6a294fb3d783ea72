/*
 * Starts a transition that animates what changes in a view group between now and its next draw.
 * a() accepts a laid-out root only when it is not already pending. It records the root in c,
 * pauses the root's running transitions, captures start values on a clone, exits the current
 * scene, then attaches a listener. At the next pre-draw the listener captures end values, resumes
 * the paused transitions and plays the clone, tracking it in the per-thread map from b() until it
 * ends. If the root detaches first, the listener drops it from c and discards the start values.
 */
package androidx.transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class v {

    /**
     * Fallback for a() when it is passed null; a() plays only clones of it, so this shared
     * instance never receives captured values or listeners.
     */
    private static Transition a = new AutoTransition();

    /**
     * Each thread's map from root to its running transitions, held weakly so that b() builds a new
     * map once the old one has been collected.
     */
    private static ThreadLocal<WeakReference<androidx.collection.ArrayMap<ViewGroup, ArrayList<Transition>>>> b = new ThreadLocal<>();

    /**
     * Roots with a pending transition: a() adds a root, and the listener removes it on pre-draw or
     * on detach; a() skips any root already listed, so a second call before the next draw is
     * dropped rather than stacked.
     */
    static ArrayList<ViewGroup> c = new ArrayList<ViewGroup>();

    public static void a(final ViewGroup sceneRoot, Transition transition) {
        // A root that is not laid out yet is skipped entirely: no listener is added and no values
        // are captured.
        if (!c.contains(sceneRoot) && androidx.core.view.ViewCompat.isLaidOut(sceneRoot)) {
            c.add(sceneRoot);

            if (transition == null) {
                transition = a;
            }
            // Cloned so the start values captured by d() and the end listener added later belong
            // to this call's copy, not to the caller's instance or the shared default.
            final Transition transitionClone = transition.clone();

            d(sceneRoot, transitionClone);
            Scene.setCurrentScene(sceneRoot, null);
            c(sceneRoot, transitionClone);
        }
    }

    /**
     * Example: on a thread's first call, or after the reference has been cleared, a new empty map
     * is stored and returned, and transitions tracked in the old map are no longer found here.
     */
    static androidx.collection.ArrayMap<ViewGroup, ArrayList<Transition>> b() {
        WeakReference<androidx.collection.ArrayMap<ViewGroup, ArrayList<Transition>>> runningTransitions = b.get();
        if (runningTransitions != null) {
            androidx.collection.ArrayMap<ViewGroup, ArrayList<Transition>> result = runningTransitions.get();
            if (result != null) {
                return result;
            }
        }
        androidx.collection.ArrayMap<ViewGroup, ArrayList<Transition>> arrayListArrayMap = new androidx.collection.ArrayMap<ViewGroup, ArrayList<Transition>>();
        runningTransitions = new WeakReference<androidx.collection.ArrayMap<ViewGroup, ArrayList<Transition>>>(arrayListArrayMap);
        b.set(runningTransitions);
        return arrayListArrayMap;
    }

    private static void c(ViewGroup sceneRoot, Transition pendingTransition) {
        if (pendingTransition == null || sceneRoot == null) {
            return;
        }
        // One object serves both callbacks; whichever fires first unregisters both, so the
        // transition is either played once or discarded.
        final a listener =
                new a(pendingTransition, sceneRoot);
        sceneRoot.addOnAttachStateChangeListener(listener);
        sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
    }

    /**
     * Running transitions are paused before start values are recorded, and they are captured in
     * that paused state; onPreDraw or the detach callback resumes them later.
     */
    private static void d(ViewGroup sceneRoot, Transition transition) {

        ArrayList<Transition> runningTransitions = b().get(sceneRoot);

        if (runningTransitions != null && runningTransitions.size() > 0) {
            for (Transition runningTransition : runningTransitions) {
                runningTransition.pause(sceneRoot);
            }
        }

        if (transition != null) {
            // true marks start values; onPreDraw captures the end values with false.
            transition.captureValues(sceneRoot, true);
        }

        Scene previousScene = Scene.getCurrentScene(sceneRoot);
        if (previousScene != null) {
            previousScene.exit();
        }

    }

    private static class a implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

        Transition d;
        ViewGroup e;

        a(Transition transition, ViewGroup sceneRoot) {
            this.d = transition;
            this.e = sceneRoot;
        }

        private void a() {
            e.getViewTreeObserver().removeOnPreDrawListener(this);
            e.removeOnAttachStateChangeListener(this);
        }

        @Override
        public boolean onPreDraw() {
            a();

            // Don't start the transition if it has been cancelled in the meantime
            // or has already been run.
            if (!v.c.remove(e)) {
                // Also reached when the detach callback has already removed the root; returning
                // true still lets the frame draw.
                return true;
            }
            // Add to running list, handle end to remove it
            final androidx.collection.ArrayMap<ViewGroup, ArrayList<Transition>> runningTransitions = v.b();
            ArrayList<Transition> currentTransitions = runningTransitions.get(e);
            ArrayList<Transition> previousRunningTransitions = null;
            if (currentTransitions == null) {
                currentTransitions = new ArrayList<Transition>();
                runningTransitions.put(e, currentTransitions);
            } else if (currentTransitions.size() > 0) {
                // Copied before d is added, so only the older transitions are resumed below.
                // Example: a tracked list [t1] gives the copy [t1], while the tracked list becomes
                // [t1, d].
                previousRunningTransitions = new ArrayList<Transition>(currentTransitions);
            }
            currentTransitions.add(d);
            // The anonymous listener holds runningTransitions, which keeps the map reachable until
            // the transition ends; it then removes the transition from the root's list and
            // unregisters itself.
            d.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    ArrayList<Transition> currentTransitions = runningTransitions.get(v.a.this.e);
                    currentTransitions.remove(transition);
                    transition.removeListener(this);
                }
            });
            d.captureValues(e, false);
            if (previousRunningTransitions != null) {
                for (Transition runningTransition : previousRunningTransitions) {
                    // Resumed only after captureValues(e, false) so their paused state is not captured as end
                    // values.
                    runningTransition.resume(e);
                }
            }
            // Played only after end values are captured and the earlier transitions are resumed.
            d.playTransition(e);

            return true;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        /**
         * Detach before the next draw: the transition is never played, the root leaves c so a()
         * can start another, the transitions d() paused are resumed, and the start values are
         * cleared.
         */
        @Override
        public void onViewDetachedFromWindow(View v) {
            a();

            androidx.transition.v.c.remove(e);

            // Look for transitions we're currently running
            ArrayList<Transition> runningTransitions =
                    androidx.transition.v.b().get(e);
            if (runningTransitions != null && runningTransitions.size() > 0) {
                for (Transition runningTransition : runningTransitions) {
                    runningTransition.resume(e);
                }
            }

            d.clearValues(true);
        }

    }

}
