// Stand-in for com.google.android.material.bottomsheet.BottomSheetBehavior, with the minified names the app calls.
package com.google.android.material.bottomsheet;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/** The peek height of a bottom sheet view. Minified: T from(view), V getPeekHeight, h0 setPeekHeight. */
public class BottomSheetBehavior<V extends View> {

    private static final Map<View, BottomSheetBehavior<?>> BEHAVIORS = new WeakHashMap<>();

    private int peekHeight;

    private V view;

    public BottomSheetBehavior() {
    }

    /** Minified from(View): the behavior of the sheet view (one per view). */
    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> T(V view) {
        BottomSheetBehavior<V> behavior = (BottomSheetBehavior<V>) BEHAVIORS.get(view);
        if (behavior == null) {
            behavior = new BottomSheetBehavior<>();
            behavior.view = view;
            BEHAVIORS.put(view, behavior);
        }
        return behavior;
    }

    /** Minified getPeekHeight(). */
    public int V() {
        return peekHeight;
    }

    /** Minified setPeekHeight(int). */
    public void h0(int peekHeight) {
        this.peekHeight = Math.max(0, peekHeight);
        if (view != null) {
            view.requestLayout();
        }
    }
}
