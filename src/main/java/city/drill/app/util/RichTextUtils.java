package city.drill.app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AlignmentSpan;
import android.text.style.CharacterStyle;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import city.drill.app.common.units.DisplayUnits;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.util.r2.Analytics;
import city.drill.app.util.text.ClickableCharacterStyle;

import org.xml.sax.XMLReader;

/**
 * Convenience methods to support displaying and handling rich text within the app.
 */
public class RichTextUtils {

    /**
     * Interface used to convert a {@link CharacterStyle} to another of a different class. This
     * is useful when pre-processing {@link Spanned} when displaying text, in order to convert
     * elements (for example URLs), into supported elements that can handle click events within
     * the app.
     *
     * @param <A> The type of {@link CharacterStyle} to convert from.
     * @param <B> The type of {@link CharacterStyle} to convert to.
     */
    public interface SpanConverter<A extends CharacterStyle, B extends CharacterStyle> {

        /**
         * Called to convert the specified {@link A} to {@link B}.
         *
         * @param span The original span.
         * @return The converted span.
         */
        B convert(A span);

    }

    /**
     * Parse the given HTML content to its Spanned equivalent for display within a {@link android.widget.TextView}.
     *
     * @param htmlText The text to parse.
     * @return The corresponding {@link Spanned}.
     */
    public static Spanned fromHtml(final String htmlText) {
        return fromHtmlWithContext(htmlText, null);
    }

    /**
     * The same as {@link #fromHtml(String)}, except that it allows also resolving of actual resource
     * drawables defined in the app with a {@link Context}. So for example, image html elements
     * that refer to Android resources such as {@code <img src="android.resource://package.name/drawable/resource_name"/>}
     * can have their corresponding image loaded.
     */
    public static Spanned fromHtmlWithContext(final String htmlText, Context context) {
        Spanned rawSpans;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int flags = Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING;
            rawSpans = Html.fromHtml(htmlText, flags, ResourceImageGetter.forContext(context), HtmlTagHandler.getInstance());
        } else {
            rawSpans = Html.fromHtml(htmlText, ResourceImageGetter.forContext(context), HtmlTagHandler.getInstance());
        }
        return trimTrailingWhitespace(replaceSpans(rawSpans, URLSpan.class, TrackingUrlConverter.getInstance()));
    }

    /**
     * Convenience method that uses {@link #linkifyWithActions} to
     * linkify the given plain text (using {@link StringUtils#extractLinks(String)}), and convert
     * them into hyperlinks via {@link ClickableCharacterStyle} elements that pass the clicked URL
     * to {@code actionTransform}.
     *
     * @param content The raw text to linkify.
     * @param actionTransform Called with the URL of a clicked link.
     * @return A {@link Spanned} with clickable hyperlinks for urls extracted from the given text.
     */
    public static SpannableStringBuilder linkify(CharSequence content, hu.akarnokd.rxjava2.functions.PlainConsumer<String> actionTransform) {
        return linkifyWithActions(content,actionTransform, null, null);
    }

    /**
     * Linkifies the specified content, turning each extracted URL accepted by the given {@code linkFilter}
     * into a {@link ClickableCharacterStyle} that takes click events and triggers the corresponding
     * click actions.
     *
     * @param content The raw text to linkify.
     * @param actionTransform Called with the URL of a clicked link.
     * @param longClickTransform Called with the URL of a long-clicked link. May be {@code null}.
     * @param linkFilter Decides which extracted URLs become clickable. If this value is {@code null},
     * all extracted URLs become clickable.
     * @return A {@link Spanned} with clickable hyperlinks for urls extracted from the given text.
     */
    public static SpannableStringBuilder linkifyWithActions(CharSequence content, hu.akarnokd.rxjava2.functions.PlainConsumer<String> actionTransform, hu.akarnokd.rxjava2.functions.PlainConsumer<String> longClickTransform, hu.akarnokd.rxjava2.functions.PlainFunction<String,Boolean> linkFilter) {
        SpannableStringBuilder destBuilder = new SpannableStringBuilder();
        String text = content == null ? "" : content.toString();
        if (!StringUtils.isEmpty(text)) {
            String[] urls = StringUtils.extractLinks(text);
            // Create the same text with urls inserted.
            int nextStrIndex = 0;
            int nextUrlIndex = 0;
            while (nextUrlIndex < urls.length) {
                String url = urls[nextUrlIndex];
                int urlIndex = text.indexOf(url, nextStrIndex);
                destBuilder.append(text.substring(nextStrIndex, urlIndex));
                destBuilder.append(url);
                // Only URLs accepted by the filter become clickable. The others are still appended
                // as plain text.
                if (linkFilter == null || linkFilter.apply(url)) {
                    destBuilder.setSpan(new ClickableCharacterStyle() {
                        @Override
                        public void onClick(View widget) {
                            actionTransform.accept(url);
                        }

                        @Override
                        public boolean onTouch(final View view) {
                            if (longClickTransform != null) {
                                longClickTransform.accept(url);
                                return true;
                            }
                            return false;
                        }

                        @Override
                        public void updateDrawState(final TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setFakeBoldText(isPressed());
                            ds.setUnderlineText(isPressed());
                        }
                    }, destBuilder.length() - url.length(), destBuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                nextStrIndex = urlIndex + url.length();
                nextUrlIndex++;
            }
            destBuilder.append(text.substring(nextStrIndex, text.length()));
            // Copies the source's non-clickable character styles at their original offsets. This
            // relies on the rebuilt text matching the source character for character.
            copySpans(content, destBuilder, false);
        }
        return destBuilder;
    }

    /**
     * Convenience {@link URLSpan} that reports click events to the {@link Analytics} subsystem.
     */
    static class TrackingURLSpan extends URLSpan {
        public TrackingURLSpan(final String url) {
            super(url);
        }

        /**
         * Records the click before opening the URL. A failure to open is logged instead of being
         * thrown.
         */
        @Override
        public void onClick(final View widget) {
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "RichText.URL: " + getURL());
            try {
                super.onClick(widget);
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }
        }
    }

    /**
     * Custom {@link URLSpan} that tracks click events and passes its payload to the given callback.
     * Without a payload it behaves like a {@link TrackingURLSpan}.
     */
    static class CustomClickableActionSpan<T> extends TrackingURLSpan {

        T payload;
        rx.functions.Action1<T> callback;

        public CustomClickableActionSpan(final String url, final T payload, final rx.functions.Action1<T> callback) {
            super(url);
            this.payload = payload;
            this.callback = callback;
        }

        /**
         * With a payload, the callback replaces the URL handling entirely. Without one, the span
         * behaves as a plain tracking span.
         */
        @Override
        public void onClick(final View widget) {
            if (payload == null) {
                super.onClick(widget);
            } else {
                Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "RichText.Action." + payload);
                callback.call(payload);
            }
        }
    }

    /**
     * {@link SpanConverter} that converts each {@link URLSpan} to a {@link TrackingURLSpan}.
     */
    public static class TrackingUrlConverter implements SpanConverter<URLSpan, TrackingURLSpan> {

        static final TrackingUrlConverter INSTANCE = new TrackingUrlConverter();

        public static TrackingUrlConverter getInstance() {
            return INSTANCE;
        }

        @Override
        public TrackingURLSpan convert(final URLSpan span) {
            return new TrackingURLSpan(span.getURL());
        }
    }

    /**
     * {@link SpanConverter} implementation that converts URLs to {@link CustomClickableActionSpan} instances.
     * These are similar to regular clickable {@link URLSpan} instances, but with the following
     * benefits:
     *
     * <ul>
     *     <li>Click events are tracked within {@link Analytics}.</li>
     *     <li>URLs that the given mapper converts to a payload are handled as an actual action in the app.</li>
     * </ul>
     *
     * @param <T> The action type to convert URLs to.
     */
    public static class ActionSpanConverter<T> implements SpanConverter<TrackingURLSpan,CustomClickableActionSpan> {

        rx.functions.Func1<String, T> urlMapper;
        rx.functions.Action1<T> clickHandler;

        public ActionSpanConverter(final rx.functions.Func1<String, T> urlMapper, final rx.functions.Action1<T> clickHandler) {
            this.urlMapper = urlMapper;
            this.clickHandler = clickHandler;
        }

        @Override
        public CustomClickableActionSpan convert(final TrackingURLSpan span) {
            String url = span.getURL();
            return new CustomClickableActionSpan<>(url, urlMapper.call(url), clickHandler);
        }
    }

    /**
     * Handles strike, bold and center tags using zero-length marker spans. The marker is placed
     * when the tag opens and turned into real spans when it closes.
     */
    public static class HtmlTagHandler implements Html.TagHandler {
        static final HtmlTagHandler INSTANCE = new HtmlTagHandler();
        static class StrikeMarker {}
        static class BoldMarker {}
        static class CenterMarker {}
        static class IndentMarker {
            final int margin;

            public IndentMarker(final int margin) {
                this.margin = margin;
            }
        }

        public static Html.TagHandler getInstance() {
            return INSTANCE;
        }

        /**
         * Appends only the newlines that are missing. For example, "ab\n" with count 2 gets one
         * more newline, and empty text is left unchanged.
         */
        private static void ensureTrailingNewlines(Editable text, int count) {
            int len = text.length();
            if (len == 0) {
                return;
            }
            int i = len - 1;
            int newlineCount = 0;
            while (i >= 0 && text.charAt(i) == '\n') {
                newlineCount++;
                i--;
            }
            while (newlineCount < count) {
                text.append("\n");
                newlineCount++;
            }
        }

        /**
         * Replaces the latest marker of the given kind with the given spans, from the marker's
         * position to the end. No span is set when nothing was added since the marker.
         */
        private static void applyMarkerSpans(Editable text, Class<?> kind, Object... spans) {
            int len = text.length();
            Object obj = findLastSpan(text, kind);
            int where = text.getSpanStart(obj);
            text.removeSpan(obj);
            if (where != len) {
                for (Object span : spans) {
                    text.setSpan(span, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        /**
         * A positive margin first ensures that many trailing newlines and records the margin, so
         * closeCenter can match it.
         */
        private static void openCenter(Editable output, int margin) {
            int len = output.length();
            if (margin > 0) {
                ensureTrailingNewlines(output, margin);
                appendMarker(output, new IndentMarker(margin));
            }
            appendMarker(output, new CenterMarker());
        }

        private static void closeCenter(Editable output) {
            IndentMarker indentMarker = findLastSpan(output, IndentMarker.class);
            if (indentMarker != null) {
                ensureTrailingNewlines(output, indentMarker.margin);
                output.removeSpan(indentMarker);
            }
            applyMarkerSpans(output, CenterMarker.class,
                    new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER));
        }

        /**
         * A mark-mark span at the end stays in place as text is appended after it.
         */
        private static void appendMarker(Editable output, Object marker) {
            int len = output.length();
            output.setSpan(marker, len, len, Spannable.SPAN_MARK_MARK);
        }

        /**
         * Returns the last matching span, which is the most recently opened marker for nested
         * tags, or null if there is none.
         */
        private static <T> T findLastSpan(Editable text, Class<?> kind) {
            @SuppressWarnings("unchecked")
            Object[] objs = text.getSpans(0, text.length(), kind);
            return (objs.length > 0) ? (T) objs[objs.length - 1] : null;
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if ("strike".equals(tag) || "s".equals(tag) || "del".equals(tag)) {
                if (opening) {
                    appendMarker(output, new StrikeMarker());
                } else {
                    applyMarkerSpans(output, StrikeMarker.class, new StrikethroughSpan());
                }
            } else if ("strong".equals(tag)) {
                if (opening) {
                    appendMarker(output, new BoldMarker());
                } else {
                    // Strong text gets both bold and italic styles.
                    applyMarkerSpans(output, BoldMarker.class, new StyleSpan(Typeface.BOLD),
                            new StyleSpan(Typeface.ITALIC));
                }
            } else if ("center".equals(tag)) {
                if (opening) {
                    openCenter(output, 1);
                } else {
                    closeCenter(output);
                }
            }
        }
    }

    public static class ResourceImageGetter implements Html.ImageGetter {

        static ResourceImageGetter fallback;
        final Context context;

        ResourceImageGetter(final Context context) {
            this.context = context;
        }

        public static int getAttrId(Context context, String attrName) {
            return context.getResources().getIdentifier(attrName, "attr", context.getPackageName());
        }

        public static int getDrawableId(Context context, String drawableName) {
            return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        }

        /**
         * A null context returns the shared static fallback getter.
         */
        public static ResourceImageGetter forContext(Context context) { return context == null ? fallback : new ResourceImageGetter(context); }

        @Override
        public Drawable getDrawable(final String source) {
            timber.log.Timber.d("getDrawable() called with: source = %s",source);
            String uri = source.replaceAll("\\/$", "");
            Drawable d = null;
            try {
                Uri resourceUri = Uri.parse(uri);
                if ("android.resource".equalsIgnoreCase(resourceUri.getScheme())) {
                    int resourceId = getDrawableId(context, resourceUri.getLastPathSegment());
                    if (resourceId != 0) {
                        d = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, resourceId);
                        String scale = resourceUri.getQueryParameter("scale");
                        String paddingBottom = resourceUri.getQueryParameter("paddingBottom");
                        // Converts to a bitmap only when scale or paddingBottom is given. The
                        // defaults are scale 1 and padding 0.
                        if (!StringUtils.isEmpty(scale) || !StringUtils.isEmpty(paddingBottom)) {
                            d = DrawableConverter.toBitmapDrawable(d,
                                    StringUtils.isEmpty(scale) ? 1 : Float.valueOf(scale),
                                    StringUtils.isEmpty(paddingBottom) ? 0 : DisplayUnits.toPixels(paddingBottom,context.getResources().getDisplayMetrics()),
                                    context);
                        }
                        String tint = resourceUri.getQueryParameter("tint");
                        if (!StringUtils.isEmpty(tint)) {
                            d = DrawableCompat.wrap(d);
                            // Only a "?name" theme attribute tint is applied. Other tint values
                            // leave the drawable untinted.
                            if (tint.startsWith("?")) {
                                int attrId = getAttrId(context, tint.substring(1));
                                if (attrId != 0) {
                                    TypedArray a = context.obtainStyledAttributes(new int[] {attrId});
                                    int tintColor = ContextCompat.getColor(context,a.getResourceId(0,0));
                                    a.recycle();
                                    DrawableCompat.setTint(d, tintColor);
                                }
                            }
                        }
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    }
                }
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }
            return d;
        }

    }

    /**
     * Removes any trailing whitespace and returns the corresponding {@link Spanned}.
     *
     * @param text The {@link Spanned} to trim.
     * @return The trimmed {@link Spanned}.
     */
    public static Spanned trimTrailingWhitespace(Spanned text) {
        // Walks back over the trailing whitespace. For example, "ab \n" keeps "ab", and
        // all-whitespace text becomes empty.
        int i = text.length();
        // loop back to the first non-whitespace character
        while (--i >= 0 && Character.isWhitespace(text.charAt(i))) {
        }
        return new SpannableStringBuilder(text.subSequence(0, i+1));
    }

    /**
     * Copies the given text into a new {@link SpannableStringBuilder}, together with its
     * {@link CharacterStyle}s as done by {@link #copySpans(CharSequence, SpannableStringBuilder, boolean)}.
     */
    public static CharSequence copyText(final CharSequence text, boolean linksOnly) {
        SpannableStringBuilder builder =
                new SpannableStringBuilder(text.toString());
        copySpans(text, builder, linksOnly);
        return builder;
    }

    /**
     * Copies all {@link CharacterStyle} spans from the given {@link CharSequence} {@code src} to the corresponding {@link SpannableStringBuilder}
     * {@code dst}.
     *
     * @param src The text to copy.
     * @param dst The destination text builder to set the spans on.
     * @param linksOnly If true, {@link ClickableCharacterStyle} spans are copied as well; otherwise they are skipped.
     */
    public static void copySpans(final CharSequence src, final SpannableStringBuilder dst, final boolean linksOnly) {
        if (src instanceof Spannable) {
            Spannable sp = (Spannable) src;
            Object[] spans = sp.getSpans(0,
                    sp.length(), CharacterStyle.class);
            for (Object span : spans) {
                // Clickable styles are copied only when linksOnly is true; every other character
                // style is always copied.
                if (linksOnly || !(span instanceof ClickableCharacterStyle)) {
                    dst.setSpan(span, sp.getSpanStart(span),
                            sp.getSpanEnd(span), sp.getSpanFlags(span));
                }
            }
        }
    }

    /**
     * Replaces all {@link A} elements contained within the given {@code content}, and replaces them
     * with the corresponding {@link B}, using the provided {@code converterTransform}.
     *
     * @param content The rich text to fix.
     * @param spanType The element type to convert.
     * @param converterTransform The converter for each element to use.
     * @param <A> The source type.
     * @param <B> The result type.
     * @return A {@link Spannable} with the converted element.
     */
    public static <A extends CharacterStyle, B extends CharacterStyle> Spannable replaceSpans(final Spanned content, final Class<A> spanType,SpanConverter<A,B> converterTransform) {
        // Works on a copy, so the content passed in is left unchanged. Each span keeps its start,
        // end and flags.
        Spannable spannable = new SpannableString(content);
        for (A span : spannable.getSpans(0, spannable.length(), spanType)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            int flags = spannable.getSpanFlags(span);
            spannable.removeSpan(span);
            spannable.setSpan(converterTransform.convert(span), start, end, flags);
        }
        return spannable;
    }

    /**
     * Replaces all {@link TrackingURLSpan} elements of the given text using the given converter.
     *
     * @param spannable The contents to process.
     * @param converter The converter to use to convert each element.
     * @param <B> The converted type for all elements. Must extend {@link TrackingURLSpan} for
     *           tracking events.
     * @return A {@link Spannable} with the converted elements.
     */
    public static <B extends TrackingURLSpan> Spannable replaceTrackingSpans(final Spanned spannable, final SpanConverter<TrackingURLSpan, B> converter) {
        return replaceSpans(spannable,TrackingURLSpan.class, converter);
    }

}
