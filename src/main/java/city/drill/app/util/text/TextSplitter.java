/*
 * Splits text into the lines a TextView would draw. A SplitMode captures the layout inputs,
 * usually copied from a laid-out TextView by Builder.fromTextView. split feeds those inputs into a
 * StaticLayout and cuts the text at each line boundary. Settings that a platform release cannot
 * apply are skipped, so lines match the view only as far as that release supports.
 */
package city.drill.app.util.text;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.widget.TextView;

import city.drill.app.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class TextSplitter {

    /**
     * Each piece is the layout text cut between one line's start and end. Joining the list in
     * order gives back the full text, including any trailing spaces or newline at a line end.
     */
    public static List<CharSequence> split(CharSequence text, SplitMode splitMode) {
        StaticLayout staticLayout;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setLineSpacing takes extra first and multiplier second, the reverse of the old
            // constructor's argument order.
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), splitMode.paint, splitMode.width)
                    .setAlignment(splitMode.alignment)
                    .setLineSpacing(splitMode.lineSpacingExtra, splitMode.lineSpacingMultiplier)
                    .setIncludePad(splitMode.includePad)
                    .setBreakStrategy(splitMode.breakStrategy)
                    .setHyphenationFrequency(splitMode.hyphenationFrequency);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setJustificationMode(splitMode.justificationMode);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                builder.setUseLineSpacingFromFallbacks(splitMode.useLineSpacingFromFallbacks);
            }
            // A null direction leaves the builder's default heuristic in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && splitMode.textDirection != null) {
                builder.setTextDirection((TextDirectionHeuristic) splitMode.textDirection);
            }
            staticLayout = builder.build();
        } else {
            // Before API 23 only paint, width, alignment, spacing and padding apply; break
            // strategy, hyphenation and later settings are ignored.
            staticLayout = new StaticLayout(text, splitMode.paint, splitMode.width, splitMode.alignment, splitMode.lineSpacingMultiplier, splitMode.lineSpacingExtra, splitMode.includePad);
        }

        List<CharSequence> result = new ArrayList<>();
        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            int lineStart = staticLayout.getLineStart(i);
            int lineEnd = staticLayout.getLineEnd(i);
            result.add(staticLayout.getText().subSequence(lineStart, lineEnd));
        }

        return result;
    }

    /**
     * Immutable snapshot of the layout inputs; its fields are public so split reads them directly.
     */
    public static class SplitMode {
        public final TextPaint paint;
        public final Layout.Alignment alignment;
        public final int width;
        public final float lineSpacingExtra;
        public final float lineSpacingMultiplier;
        public final boolean includePad;
        public final int breakStrategy;
        public final int hyphenationFrequency;
        public final int justificationMode;
        public final boolean useLineSpacingFromFallbacks;
        /**
         * Typed as Object and cast to TextDirectionHeuristic in split, only on API 29 and later.
         */
        public final Object textDirection;

        /**
         * paint and alignment go through ObjectUtils.requireNonNull, so both should be set. The
         * remaining fields take the Builder values, for example width 0 if setWidth was never
         * called.
         */
        private SplitMode(Builder builder) {
            this.paint = ObjectUtils.requireNonNull(builder.paint);
            this.alignment = ObjectUtils.requireNonNull(builder.alignment);
            this.lineSpacingExtra = builder.lineSpacingExtra;
            this.lineSpacingMultiplier = builder.lineSpacingMultiplier;
            this.includePad = builder.includePad;
            this.breakStrategy = builder.breakStrategy;
            this.hyphenationFrequency = builder.hyphenationFrequency;
            this.justificationMode = builder.justificationMode;
            this.useLineSpacingFromFallbacks = builder.useLineSpacingFromFallbacks;
            this.textDirection = builder.textDirection;
            this.width = builder.width;
        }

        /**
         * Defaults: multiplier 1 and include padding true; every other number is 0, flags are
         * false and direction is null.
         */
        public static final class Builder {
            private TextPaint paint;
            private Layout.Alignment alignment;
            private float lineSpacingExtra;
            private float lineSpacingMultiplier = 1f;
            private boolean includePad = true;
            private int breakStrategy;
            private int hyphenationFrequency;
            private int justificationMode;
            private boolean useLineSpacingFromFallbacks;
            private Object textDirection;
            private int width;

            /**
             * Call only once the view has a Layout, since paint and alignment are read from it.
             * Width is the view width minus the left and right compound padding, for example 1080
             * - 32 - 32 = 1016. Each getter is gated by the API level that added it, so on older
             * releases those fields keep their defaults.
             */
            public static Builder fromTextView(TextView textView) {
                Layout layout = textView.getLayout();

                Builder builder = new Builder();
                builder.setPaint(layout.getPaint());
                builder.setAlignment2(layout.getAlignment());
                builder.setWidth(textView.getWidth() - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    builder.setLineSpacingExtra(textView.getLineSpacingExtra());
                    builder.setLineSpacingMultiplier(textView.getLineSpacingMultiplier());
                    builder.setIncludePad2(textView.getIncludeFontPadding());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        builder.setBreakStrategy2(textView.getBreakStrategy());
                        builder.setHyphenationFrequency2(textView.getHyphenationFrequency());
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        builder.setJustificationMode(textView.getJustificationMode());
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        builder.setUseLineSpacingFromFallbacks(textView.isFallbackLineSpacing());
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        builder.setTextDirection(textView.getTextDirectionHeuristic());
                    }
                }

                return builder;
            }

            public Builder setAlignment2(Layout.Alignment alignment) {
                this.alignment = alignment;
                return this;
            }

            public Builder setBreakStrategy2(int breakStrategy) {
                this.breakStrategy = breakStrategy;
                return this;
            }

            /**
             * Creates a new SplitMode on each call, so the Builder can be changed and reused
             * afterwards.
             */
            public SplitMode build() {
                return new SplitMode(this);
            }

            public Builder setHyphenationFrequency2(int hyphenationFrequency) {
                this.hyphenationFrequency = hyphenationFrequency;
                return this;
            }

            public Builder setIncludePad2(boolean includePad) {
                this.includePad = includePad;
                return this;
            }

            public Builder setJustificationMode(int justificationMode) {
                this.justificationMode = justificationMode;
                return this;
            }

            public Builder setLineSpacingExtra(float lineSpacingExtra) {
                this.lineSpacingExtra = lineSpacingExtra;
                return this;
            }

            public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
                this.lineSpacingMultiplier = lineSpacingMultiplier;
                return this;
            }

            public Builder setTextDirection(Object textDirection) {
                this.textDirection = textDirection;
                return this;
            }

            public Builder setPaint(TextPaint paint) {
                this.paint = paint;
                return this;
            }

            public Builder setUseLineSpacingFromFallbacks(boolean useLineSpacingFromFallbacks) {
                this.useLineSpacingFromFallbacks = useLineSpacingFromFallbacks;
                return this;
            }

            public Builder setWidth(int width) {
                this.width = width;
                return this;
            }
        }
    }
}
