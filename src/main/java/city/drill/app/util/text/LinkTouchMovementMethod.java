/*
 * Lets ClickableCharacterStyle spans in a TextView show a pressed state and take a long press as
 * well as a tap. On a down event it finds the span under the finger, marks it pressed, selects its
 * text and schedules the span's onTouch after a delay. Moving off the span or lifting the finger
 * cancels that. The shared instance holds the active span between events.
 */
package city.drill.app.util.text;

import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod {

    static LinkTouchMovementMethod instance;
    /**
     * 1.5 times the system long-press timeout; with a 500 ms timeout this gives 750 ms.
     */
    private static int clickDelay = (int) (ViewConfiguration.getLongPressTimeout() * 1.5f);
    private Handler handler = new Handler();
    private ClickableCharacterStyle activeSpan;
    private boolean longPressTriggered;

    /**
     * Maps the touch to a character offset: subtract the padding, add the scroll, find the line at
     * y, then the offset nearest x on that line. Only the first span covering that offset is
     * returned.
     */
    private ClickableCharacterStyle findClickableSpan(TextView widget, Spannable spannable, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        ClickableCharacterStyle[] link = spannable.getSpans(off, off, ClickableCharacterStyle.class);
        ClickableCharacterStyle activeSpan = null;
        if (link.length > 0) {
            if (isOffsetInSpan(off, spannable, link[0])) {
                activeSpan = link[0];
            }
        }
        return activeSpan;
    }

    private boolean isOffsetInSpan(int offset, Spannable buffer, Object span) {
        int spanStart = buffer.getSpanStart(span);
        int spanEnd = buffer.getSpanEnd(span);
        // Both ends are inclusive, so a touch resolving just past a span's last character still
        // counts.
        return (offset >= spanStart) && (offset <= spanEnd);
    }

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkTouchMovementMethod();
        }

        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable spannable, MotionEvent event) {
        boolean handled = false;
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            activeSpan = findClickableSpan(widget, spannable, event);
            if (activeSpan != null) {
                activeSpan.setPressed(true);
                longPressTriggered = false;
                // If the span's onTouch returns true before the finger lifts, that long press
                // takes over the gesture.
                handler.postDelayed(
                        () -> longPressTriggered = activeSpan.onTouch(widget),
                        clickDelay);
                Selection.setSelection(spannable, spannable.getSpanStart(activeSpan), spannable.getSpanEnd(activeSpan));
                handled = true;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            ClickableCharacterStyle touchedSpan = findClickableSpan(widget, spannable, event);
            // Leaving the span cancels the pending long press and the highlight. A new span is not
            // picked up until the next down event.
            if (activeSpan != null && touchedSpan != activeSpan) {
                handler.removeCallbacksAndMessages(null);
                activeSpan.setPressed(false);
                activeSpan = null;
                Selection.removeSelection(spannable);
                handled = true;
            }
        } else {
            if (activeSpan != null) {
                handler.removeCallbacksAndMessages(null);
                activeSpan.setPressed(false);
                // When the long press consumed the gesture, super is skipped so LinkMovementMethod
                // does not also fire onClick on lift. Otherwise super sees the up event and clicks
                // as usual.
                handled = longPressTriggered;
                activeSpan = null;
                Selection.removeSelection(spannable);
            }
        }

        if (!handled) {
            handled = super.onTouchEvent(widget, spannable, event);
        } else {
            handled = true;
        }
        return handled;
    }

}
