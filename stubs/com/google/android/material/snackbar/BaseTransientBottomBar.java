// Stand-in for com.google.android.material.snackbar.BaseTransientBottomBar, with the minified names the app calls.
package com.google.android.material.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar shown at the bottom of a parent for a while. Minified: K setDuration, C getView, O show,
 * p addCallback, r BaseCallback.
 */
public abstract class BaseTransientBottomBar<B extends BaseTransientBottomBar<B>> {

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    static final int ANIMATION_DURATION = 250;

    private final ViewGroup targetParent;

    private final FrameLayout view;

    private final ContentViewCallback contentViewCallback;

    private final List<r<B>> callbacks = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable timeout = () -> dispatchDismiss(r.DISMISS_EVENT_TIMEOUT);

    private int duration;

    private boolean shown;

    /** Minified BaseCallback: a onDismissed(bar, event), b onShown(bar). */
    public abstract static class r<B> {

        public static final int DISMISS_EVENT_SWIPE = 0;
        public static final int DISMISS_EVENT_ACTION = 1;
        public static final int DISMISS_EVENT_TIMEOUT = 2;
        public static final int DISMISS_EVENT_MANUAL = 3;
        public static final int DISMISS_EVENT_CONSECUTIVE = 4;

        public void a(B transientBottomBar, int event) {
        }

        public void b(B transientBottomBar) {
        }
    }

    /**
     * Unlike the real bar, a null contentViewCallback is accepted here rather than rejected, and
     * the calls on it are then skipped.
     */
    protected BaseTransientBottomBar(ViewGroup parent, View content, ContentViewCallback contentViewCallback) {
        if (parent == null) {
            throw new IllegalArgumentException("Transient bottom bar must have non-null parent");
        }
        if (content == null) {
            throw new IllegalArgumentException("Transient bottom bar must have non-null content");
        }
        this.targetParent = parent;
        this.contentViewCallback = contentViewCallback;
        this.view = new FrameLayout(parent.getContext());
        view.addView(content);
    }

    /** Minified setDuration(int). */
    @SuppressWarnings("unchecked")
    public B K(int duration) {
        this.duration = duration;
        return (B) this;
    }

    public int getDuration() {
        return duration;
    }

    /** Minified getView(). */
    public View C() {
        return view;
    }

    /** Minified addCallback(BaseCallback). */
    @SuppressWarnings("unchecked")
    public B p(r<B> callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
        return (B) this;
    }

    public boolean isShown() {
        return shown;
    }

    /** Minified show(): adds the bar at the bottom of the parent and starts its timeout. */
    @SuppressWarnings("unchecked")
    public void O() {
        if (shown) {
            return;
        }
        // Shows at once with no queue, unlike the real bar's queued show, so several bars can be
        // up together and none is dismissed as consecutive; onShown also runs before any
        // in-animation ends.
        shown = true;
        if (view.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            targetParent.addView(view, lp);
        }
        if (contentViewCallback != null) {
            contentViewCallback.animateContentIn(0, ANIMATION_DURATION);
        }
        for (r<B> callback : new ArrayList<>(callbacks)) {
            callback.b((B) this);
        }
        if (duration != LENGTH_INDEFINITE) {
            handler.postDelayed(timeout, duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration);
        }
    }

    public void dismiss() {
        dispatchDismiss(r.DISMISS_EVENT_MANUAL);
    }

    /** Minified dismiss(). */
    public void t() {
        dismiss();
    }

    @SuppressWarnings("unchecked")
    void dispatchDismiss(int event) {
        if (!shown) {
            return;
        }
        shown = false;
        handler.removeCallbacks(timeout);
        if (contentViewCallback != null) {
            contentViewCallback.animateContentOut(0, ANIMATION_DURATION);
        }
        // The view is removed and onDismissed runs at once, where the real bar waits for its
        // out-animation to finish first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        for (r<B> callback : new ArrayList<>(callbacks)) {
            callback.a((B) this, event);
        }
    }
}
