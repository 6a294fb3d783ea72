package city.drill.app.base.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.WindowInsetsCompat;

/**
 * View helpers of the base screens; holds the callback type of the window-inset listeners.
 */
public final class ThreadChecker {

    private ThreadChecker() {
    }

    /**
     * Calls the callback on every inset pass of the view with the padding and margins captured now,
     * and asks for a first pass once the view is attached.
     */
    public static void doOnApplyWindowInsets(View view, InsetsCallback callback) {
        Rect padding = new Rect(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        Rect margin = lp instanceof ViewGroup.MarginLayoutParams
                ? new Rect(((ViewGroup.MarginLayoutParams) lp).leftMargin, ((ViewGroup.MarginLayoutParams) lp).topMargin,
                        ((ViewGroup.MarginLayoutParams) lp).rightMargin, ((ViewGroup.MarginLayoutParams) lp).bottomMargin)
                : new Rect();
        view.setOnApplyWindowInsetsListener((v, insets) -> callback.onApplyInsets(v, WindowInsetsCompat.toWindowInsetsCompat(insets), padding, margin).toWindowInsets());
        if (view.isAttachedToWindow()) {
            view.requestApplyInsets();
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    v.requestApplyInsets();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    /**
     * Receives the window insets of a view together with the padding and margins the view had
     * when the listener was set, and returns the insets to pass on.
     */
    public interface InsetsCallback {
        WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets, Rect padding, Rect margin);
    }
}
