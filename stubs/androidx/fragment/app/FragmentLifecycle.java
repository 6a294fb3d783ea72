// Part of the androidx.fragment stand-in: a small LifecycleRegistry (lifecycle-runtime is not served) for fragments and activities.
package androidx.fragment.app;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycling;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Holds the state of one owner and sends each event to the observers (annotated or event observers). */
class FragmentLifecycle extends Lifecycle {

    private final LifecycleOwner owner;

    private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();

    private State state = State.INITIALIZED;

    FragmentLifecycle(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        LifecycleEventObserver wrapped = Lifecycling.lifecycleEventObserver(observer);
        observers.put(observer, wrapped);
        // Catch the new observer up with the current state.
        for (Event event : new Event[] {Event.ON_CREATE, Event.ON_START, Event.ON_RESUME}) {
            if (state.compareTo(event.getTargetState()) < 0 || !observers.containsKey(observer)) {
                break;
            }
            wrapped.onStateChanged(owner, event);
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    void handleLifecycleEvent(Event event) {
        state = event.getTargetState();
        List<LifecycleEventObserver> targets = new ArrayList<>(observers.values());
        for (LifecycleEventObserver observer : targets) {
            if (observers.containsValue(observer)) {
                observer.onStateChanged(owner, event);
            }
        }
    }
}
