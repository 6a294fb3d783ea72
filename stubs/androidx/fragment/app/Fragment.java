// Stand-in for androidx.fragment.app.Fragment (AAR only, not served from Maven).
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycling;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A piece of an activity's UI with its own lifecycle, driven by a {@link FragmentManager}.
 * The manager calls the real-named callbacks; onViewCreated still hands on to its minified name a1,
 * so a subclass's real-named onViewCreated runs around a base's a1.
 */
public class Fragment implements LifecycleOwner {

    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int ACTIVITY_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int state = INITIALIZING;

    FragmentActivity activity;

    FragmentManager fragmentManager;

    Fragment parentFragment;

    FragmentManager childFragmentManager;

    int containerId;

    ViewGroup container;

    View view;

    String tag;

    boolean added;

    boolean removing;

    boolean detached;

    boolean hidden;

    boolean retainInstance;

    int backStackNesting;

    /** Unique id of this fragment instance. */
    final String who = java.util.UUID.randomUUID().toString();

    private Bundle arguments;

    Bundle savedState;

    private final FragmentLifecycle lifecycle = new FragmentLifecycle(this);

    public Fragment() {
    }

    // ----- host and identity -----

    public final FragmentActivity getActivity() {
        return activity;
    }

    public final FragmentActivity requireActivity() {
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public final Context requireContext() {
        return requireActivity();
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public final LayoutInflater getLayoutInflater() {
        return layoutInflater();
    }

    public final String getTag() {
        return tag;
    }

    public final int getId() {
        return containerId;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public void setRetainInstance(boolean retain) {
        retainInstance = retain;
    }

    public final FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public final FragmentManager getParentFragmentManager() {
        if (fragmentManager == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return fragmentManager;
    }

    public final FragmentManager getChildFragmentManager() {
        if (childFragmentManager == null) {
            childFragmentManager = new FragmentManager(this);
            childFragmentManager.moveHostTo(state);
        }
        return childFragmentManager;
    }

    public final Fragment getParentFragment() {
        return parentFragment;
    }

    public View getView() {
        return view;
    }

    public final boolean isAdded() {
        return activity != null && added;
    }

    public final boolean isRemoving() {
        return removing;
    }

    public final boolean isDetached() {
        return detached;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final boolean isResumed() {
        return state >= RESUMED;
    }

    public final boolean isVisible() {
        return isAdded() && !hidden && view != null && view.getWindowToken() != null
                && view.getVisibility() == View.VISIBLE;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity().startActivityFromFragment(this, intent, requestCode);
    }

    /** The inflater for this fragment's views. */
    LayoutInflater layoutInflater() {
        return LayoutInflater.from(requireActivity());
    }

    // ----- lifecycle callbacks (real names) -----

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        a1(view, savedInstanceState);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    // ----- minified hook -----

    /** Minified onViewCreated, kept as the hook that CommonDialogFragment and four of its subclasses override: their code runs before their bases' real-named onViewCreated code. */
    public void a1(View view, Bundle savedInstanceState) {
    }

    // ----- state moves, run by the manager -----

    void performAttach(FragmentActivity host) {
        activity = host;
        onAttach(host);
    }

    void performCreate() {
        onCreate(savedState);
        state = CREATED;
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        if (childFragmentManager != null) {
            childFragmentManager.moveHostTo(CREATED);
        }
    }

    /** Creates the view into its container (or none), then reports onViewCreated and onActivityCreated. */
    void performCreateView() {
        if (!detached && view == null) {
            onPrepareView();
            View created = onCreateView(layoutInflater(), container, savedState);
            if (created != null) {
                view = created;
                if (container != null && created.getParent() == null) {
                    container.addView(created);
                }
                if (hidden) {
                    created.setVisibility(View.GONE);
                }
                onViewCreated(created, savedState);
            }
            onViewReady();
        }
        onActivityCreated(savedState);
        state = ACTIVITY_CREATED;
        if (childFragmentManager != null) {
            childFragmentManager.moveHostTo(ACTIVITY_CREATED);
        }
    }

    /** Called before the view is created (a dialog fragment makes its dialog). */
    void onPrepareView() {
    }

    /** Called once the view exists (a dialog fragment puts it into its dialog). */
    void onViewReady() {
    }

    void performStart() {
        onStart();
        state = STARTED;
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (childFragmentManager != null) {
            childFragmentManager.moveHostTo(STARTED);
        }
    }

    void performResume() {
        onResume();
        state = RESUMED;
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        if (childFragmentManager != null) {
            childFragmentManager.moveHostTo(RESUMED);
        }
    }

    void performPause() {
        if (childFragmentManager != null) {
            childFragmentManager.moveHostTo(STARTED);
        }
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        onPause();
        state = STARTED;
    }

    void performStop() {
        if (childFragmentManager != null) {
            childFragmentManager.moveHostTo(ACTIVITY_CREATED);
        }
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        onStop();
        state = ACTIVITY_CREATED;
    }

    void performDestroyView() {
        if (childFragmentManager != null) {
            childFragmentManager.moveHostTo(CREATED);
        }
        onDestroyView();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        state = CREATED;
    }

    void performDestroy() {
        if (childFragmentManager != null) {
            childFragmentManager.moveHostTo(INITIALIZING);
        }
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        onDestroy();
        state = INITIALIZING;
    }

    void performDetach() {
        onDetach();
        activity = null;
        childFragmentManager = null;
    }

    /**
     * A small LifecycleRegistry (lifecycle-runtime is not served) for fragments and activities: holds
     * the owner's state and sends each event to the observers (annotated or event observers).
     */
    static final class FragmentLifecycle extends Lifecycle {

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
}
