/*
 * Adapts an insets callback to LessonFragment.applyBottomSheetInsets, carrying the bottom sheet
 * behavior and the integer offset fixed at construction. Each callback passes on the view, the
 * insets and both rectangles, then returns the same insets object unchanged.
 */
package city.drill.app.lesson.main.ui.fragment;

import android.graphics.Rect;
import android.view.View;

import city.drill.app.base.view.ThreadChecker;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.view.WindowInsetsCompat;

public final class BottomSheetInsetsListener implements ThreadChecker.InsetsCallback {
    public final BottomSheetBehavior behavior;
    public final int offset;

    public BottomSheetInsetsListener(BottomSheetBehavior bottomSheetBehavior, int i) {
        this.behavior = bottomSheetBehavior;
        this.offset = i;
    }

    @Override
    public final WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets, final Rect rect, final Rect rect2) {
        LessonFragment.applyBottomSheetInsets(this.behavior, this.offset, view, insets, rect, rect2);
        return insets;
    }
}
