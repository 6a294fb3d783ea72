package city.drill.app.util.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds styled text: a pushed span covers everything appended until it is popped.
 */
public class SpanBuilder {

    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private final Deque<Object[]> openSpans = new ArrayDeque<>();

    public SpanBuilder pushSpan(Object span) {
        openSpans.push(new Object[]{span, text.length()});
        return this;
    }

    /** Applies the latest pushed span to the text appended since it was pushed. */
    public SpanBuilder popSpan() {
        Object[] open = openSpans.pop();
        text.setSpan(open[0], (Integer) open[1], text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder append(CharSequence part) {
        text.append(part);
        return this;
    }

    public SpanBuilder appendChar(char c) {
        text.append(c);
        return this;
    }

    /** The text so far, with every still-open span closed at its end. */
    public CharSequence build() {
        while (!openSpans.isEmpty()) {
            popSpan();
        }
        return text;
    }
}
