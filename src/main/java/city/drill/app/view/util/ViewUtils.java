package city.drill.app.view.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import city.drill.app.base.view.ThreadChecker;

import androidx.core.view.WindowInsetsCompat;

/**
 * Keyboard and window-inset helpers of the lesson screens.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Focuses the view and asks the input method to show the soft keyboard for it. */
    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the soft keyboard from the given view's window, or from the activity's focused view
     * when the view is null.
     */
    public static void hideKeyboard(View view, Activity activity) {
        View target = view != null ? view : activity == null ? null : activity.getCurrentFocus();
        if (target == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /**
     * Passes each window-inset change to the callback together with the padding and margins the
     * view had when the listener was set, and applies the insets the callback returns.
     */
    public static void setOnApplyWindowInsetsListener(View view, ThreadChecker.InsetsCallback callback) {
        final Rect padding = new Rect(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        final Rect margin = new Rect();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            margin.set(marginParams.leftMargin, marginParams.topMargin, marginParams.rightMargin, marginParams.bottomMargin);
        }
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            WindowInsetsCompat result = callback.onApplyInsets(v, WindowInsetsCompat.toWindowInsetsCompat(insets), padding, margin);
            return result == null ? insets : result.toWindowInsets();
        });
        view.requestApplyInsets();
    }
}
