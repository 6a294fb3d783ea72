/*
 * Splits a text of alternatives separated by slashes or pipes into trimmed variations, cached per
 * text in a shared LRU cache, and can merge in extra variations supplied later.
 * getMergedVariations builds its list from getTextVariations plus the extras and keeps it until
 * setExtraVariations replaces them. VariationsBuilder goes the other way, joining variations into
 * one separated text.
 */
package city.drill.app.matching;

import city.drill.app.data.model.util.WordMatcher;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ListUtils;
import city.drill.app.util.LruCache;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class TextVariations {

    /**
     * Shared by all instances and guarded by synchronizing on it; instances with the same text get
     * the same array object.
     */
    public static final LruCache<String, String[]> sVariationsCache = new LruCache<>(100);

    /**
     * Splits on runs of | or / not preceded by a backslash and not followed by a ] before any [,
     * so "hi|hello/hey" yields three parts while the separator inside "[a/b]" stays.
     */
    final static Pattern TEXT_VARIATIONS_SEPARATOR = Pattern.compile("(?<![\\\\])[|\\/]+(?![^\\[]*\\])");
    public final String text;
    public final int inTextPosition;
    /**
     * Transient, so serializers skip them; the two caches rebuild on next access.
     */
    transient List<String> mExtraVariations;
    transient String[] mTextVariations;
    transient List<String> mMergedVariations;

    public TextVariations(String text) {
        this(text, -1);
    }

    /**
     * Falls back to text when there are no parts, as for a text of only separators, since split
     * drops trailing empty strings.
     */
    public String getFirstVariation() {
        String[] variations = getTextVariations();
        return variations == null || variations.length == 0 ? text : variations[0];
    }

    public List<String> getMergedVariations() {
        if (mMergedVariations == null) {
            mMergedVariations = new ArrayList<>(Arrays.asList(getTextVariations()));
            if (hasExtraVariations()) {
                int lastWildcardIndex = WordMatcher.lastWildcardIndex(mMergedVariations);
                // Extras go in at the last wildcard's position, ahead of it, or at the end when
                // lastWildcardIndex gives 0 or less. If it gives 2 for [a, b, W], extras [x, y]
                // give [a, b, x, y, W]; a wildcard extra does not advance the index, so later
                // extras land before it.
                int insertAfterIndex = lastWildcardIndex > 0 ? lastWildcardIndex : mMergedVariations.size();
                for (String extraVariation : mExtraVariations) {
                    if (!mMergedVariations.contains(extraVariation)) {
                        mMergedVariations.add(insertAfterIndex, extraVariation);
                        if (!WordMatcher.isWildcard(extraVariation)) {
                            insertAfterIndex++;
                        }
                    }
                }
            }
        }
        return mMergedVariations;

    }

    public String[] getTextVariations() {
        if (mTextVariations == null && text != null) {
            synchronized (sVariationsCache) {
                mTextVariations = sVariationsCache.get(text);
            }
            // Two threads may both miss and split the same text; each stores an equal array, so
            // the later put only replaces it.
            if (mTextVariations == null) {
                mTextVariations = StringUtils.trimAll(TEXT_VARIATIONS_SEPARATOR.split(text));
                synchronized (sVariationsCache) {
                    sVariationsCache.put(text, mTextVariations);
                }
            }
        }
        return mTextVariations;
    }

    public boolean hasExtraVariations() {
        return !ListUtils.isEmpty(mExtraVariations);
    }

    public boolean isExtraVariation(String str) {
        // True only for strings among the extras but not among the parsed variations.
        return !ArrayUtils.contains(str, getTextVariations()) && mExtraVariations != null && mExtraVariations.contains(str);
    }

    /**
     * Compares text and inTextPosition only, matching hashCode; extra variations do not affect
     * equality.
     */
    @Override
    public boolean equals(Object obj) {
        boolean eq = obj == this;
        if (!eq && obj != null) {
            if (obj instanceof TextVariations) {
                TextVariations other = (TextVariations) obj;
                eq = ObjectUtils.areEqual(text, other.text)
                        && inTextPosition == other.inTextPosition;
            }
        }
        return eq;
    }

    /**
     * Clears the merged list so the next getMergedVariations rebuilds it; the list is kept by
     * reference, and later changes to it are not seen once the merged list has been built.
     */
    public void setExtraVariations(List<String> variations) {
        mMergedVariations = null;
        mExtraVariations = variations;
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashAll(text, inTextPosition);
    }

    @Override
    public String toString() {
        return text;
    }

    public TextVariations(String text, int inTextPosition) {
        this.text = text;
        this.inTextPosition = inTextPosition;
    }

    public static class VariationsBuilder {

        List<String> mTextVariations = new ArrayList<>();

        public VariationsBuilder() {
        }

        /**
         * Position follows List.add rules, so it must lie between 0 and the current count.
         */
        public VariationsBuilder insertVariation(int position, String text) {
            mTextVariations.add(position, text);
            return this;
        }

        public VariationsBuilder addVariation(String text) {
            mTextVariations.add(text);
            return this;
        }

        public TextVariations build() {
            StringBuilder logMessage = new StringBuilder();
            // A single variation is kept as is; several are written as "a/b///", which the
            // separator splits back into a, b.
            if (!mTextVariations.isEmpty()) {
                if (mTextVariations.size() == 1) {
                    logMessage.append(mTextVariations.get(0));
                } else {
                    for (String v : mTextVariations) {
                        logMessage.append(v + "/");
                    }
                    logMessage.append("//");
                }
            }
            // A variation containing | or / is split again when the result is read, and an empty
            // builder gives an empty text.
            return new TextVariations(logMessage.toString());
        }

        public List<String> getVariations() {
            return mTextVariations;
        }

        /**
         * Seeds the builder from the parsed variations of textVariations only; its extra
         * variations are not carried over.
         */
        public VariationsBuilder(TextVariations textVariations) {
            String[] textVariations1 = textVariations.getTextVariations();
            for (String v : textVariations1) {
                addVariation(v);
            }
        }
    }

}
