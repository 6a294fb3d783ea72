/*
 * Builds styled text with nested spans. openSpan records the current length, closeSpan applies the
 * most recently opened span from there to the current end, and build closes any spans still open.
 */
package city.drill.app.util.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Deque;

public class SpannedTextBuilder {

    private final SpannableStringBuilder text;
    private final Deque<SpanMark> openSpans;

    public SpannedTextBuilder() {
        this.text = new SpannableStringBuilder();
        this.openSpans = new ArrayDeque<>();
    }

    public SpannedTextBuilder appendChar(char c) {
        text.append(c);
        return this;
    }

    public SpannedTextBuilder appendText(String s) {
        text.append(s);
        return this;
    }

    /**
     * Returns the live builder, so appending afterwards also changes the returned text.
     */
    public CharSequence build() {
        while (!openSpans.isEmpty()) {
            closeSpan();
        }
        return text;
    }

    public SpannedTextBuilder closeSpan() {
        SpanMark mark = openSpans.removeLast();
        // Example: openSpan(bold) at length 0, append "ab", then closeSpan sets bold on [0, 2).
        // With nothing open this throws, as ArrayDeque.removeLast does.
        text.setSpan(mark.span, mark.start, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannedTextBuilder openSpan(Object span) {
        this.openSpans.addLast(new SpanMark(text.length(), span));
        return this;
    }

    private static final class SpanMark {
        final int start;
        final Object span;

        public SpanMark(int start, Object span) {
            this.start = start;
            this.span = span;
        }
    }

}
