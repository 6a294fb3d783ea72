/*
 * Maps normalized phrases to entries holding recognition alternatives and links to longer phrases
 * that extend them. Creating an entry for a multi-word phrase also creates its shorter neighbours,
 * so later queries can ask which known phrases continue a given one to the right or to the left.
 * Mutations go through addAlternatives, which stamps lastUpdatedTime; the time, version and hash
 * getters all return that stamp.
 */
package city.drill.app.matching;

import city.drill.app.util.LruCache;
import city.drill.app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RelatedItemsDictionary {

    /**
     * Entries are only added by lookup after the exact get missed, so keys are in normalized form:
     * lower case, words rejoined with single spaces.
     */
    Map<String, RelatedItemsEntry> items = new HashMap<>();

    LruCache<String, String> transformedKeysCache = new LruCache<>(1000);
    long lastUpdatedTime;

    /**
     * Tries the phrase as given, then normalized; with create set, a miss adds an entry and, for
     * two or more words, recursively makes the phrase without its last word list this one as a
     * normal-order item and the phrase without its first word list it as a reverse-order item. For
     * "new york city", "new york" gains it as normal-order and "york city" as reverse-order, and
     * each of those in turn links to "new", "york" and "city".
     */
    private RelatedItemsEntry lookup(String phrase, boolean create) {
        RelatedItemsEntry relatedItemsEntry = items.get(phrase);
        if (relatedItemsEntry == null) {
            phrase = normalizeKey(phrase);
            relatedItemsEntry = items.get(phrase);
        }
        if (relatedItemsEntry == null && create) {
            relatedItemsEntry = new RelatedItemsEntry(phrase);
            items.put(phrase, relatedItemsEntry);

            // Link the phrase to its prefix (all but the last word) and its suffix (all but the first word)
            String[] words = StringUtils.splitWords(phrase);
            if (words.length > 1) {
                String normalOrderRightMatch = phrase.substring(0, StringUtils.wordEndIndex(phrase, words, words.length - 2));
                String reverseOrderLeftMatch = phrase.substring(StringUtils.wordStartIndex(phrase, words, 1));
                lookup(normalOrderRightMatch, true).addNormalOrderItem(phrase);
                lookup(reverseOrderLeftMatch, true).addReverseOrderItem(phrase);
            }
        }
        return relatedItemsEntry;
    }

    /**
     * Lower-cases the string and rejoins its words with single spaces, remembering results in a
     * 1000-entry LRU cache keyed by the lower-cased text.
     */
    private String normalizeKey(String s) {
        String result = transformedKeysCache.get(s);
        if (result == null) {
            String original = s.toLowerCase();
            result = StringUtils.join(" ", StringUtils.splitWords(original));
            transformedKeysCache.put(original, result);
        }
        return result;
    }

    /**
     * Replays each of other's entries through addAlternatives, so its prefix and suffix entries
     * are created here too, even those with no alternatives.
     */
    public void mergeFrom(RelatedItemsDictionary other) {
        for (RelatedItemsEntry entry : other.items.values()) {
            addAlternatives(entry.mainText, entry.recognitionAlternatives);
        }
        updateTimestamp();
    }

    public void addAlternatives(String mainRecognitionSource, List<String> source) {
        String[] arr = new String[source.size()];
        source.toArray(arr);
        addAlternatives(mainRecognitionSource, arr);
    }

    /**
     * Creates the main entry if absent, even when no alternatives are given, and appends
     * alternatives in order, skipping any already present.
     */
    public void addAlternatives(String mainRecognitionSource, String... source) {
        RelatedItemsEntry mainItem = lookup(mainRecognitionSource, true);
        for (String item : source) {
            mainItem.addRecognitionAlternative(item);
        }
        updateTimestamp();
    }

    /**
     * Checks the phrase both as given and normalized, since the stored related items are
     * normalized keys.
     */
    public boolean isRelated(String source, String phrase, boolean reverseOrder) {
        Set<String> relatedItems = getRelatedItems(source, reverseOrder);
        return relatedItems.contains(phrase) || relatedItems.contains(normalizeKey(phrase));
    }

    public long getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    /** The version of the contents, for cache keys: the time of the last change. */
    public long getVersion() {
        return lastUpdatedTime;
    }

    /** A hash of the contents, for cache keys: changes whenever the contents change. */
    public long getContentHash() {
        return lastUpdatedTime;
    }

    /** Whether phrase extends source into a longer known phrase (to the left when reverseOrder). */
    public boolean isPhraseExtension(String source, String phrase, boolean reverseOrder) {
        return isRelated(source, phrase, reverseOrder);
    }

    /**
     * One per known phrase: mainText is its normalized key, alternatives keep insertion order
     * without duplicates, and the two sets hold longer phrases extending it to the right (normal
     * order) or to the left (reverse order).
     */
    class RelatedItemsEntry {
        String mainText;
        List<String> recognitionAlternatives = new ArrayList<>();
        Set<String> normalOrderRelatedItems = new HashSet<>();
        Set<String> reverseOrderRelatedItems = new HashSet<>();

        public RelatedItemsEntry(String mainRecognitionSource) {
            this.mainText = mainRecognitionSource;
        }

        void addNormalOrderItem(String item) {
            if (!normalOrderRelatedItems.contains(item))
                normalOrderRelatedItems.add(item);
        }

        void addRecognitionAlternative(String item) {
            if (!recognitionAlternatives.contains(item))
                recognitionAlternatives.add(item);
        }

        void addReverseOrderItem(String clue) {
            if (!reverseOrderRelatedItems.contains(clue))
                reverseOrderRelatedItems.add(clue);
        }
    }

    /**
     * Never creates an entry; the entry's own list is returned, so a caller changing it changes
     * the dictionary, while an unknown sentence gets an immutable empty list.
     */
    public List<String> getRecognitionAlternatives(String sentence) {
        RelatedItemsEntry entry = lookup(sentence, false);
        return entry == null ? Collections.emptyList() : entry.recognitionAlternatives;
    }

    /**
     * Like getRecognitionAlternatives, returns the entry's live set or an immutable empty set, and
     * never creates an entry.
     */
    public Set<String> getRelatedItems(String source, boolean reverseOrderItems) {
        RelatedItemsEntry entry = lookup(source, false);
        return entry == null ? Collections.emptySet()
                : (reverseOrderItems ? entry.reverseOrderRelatedItems : entry.normalOrderRelatedItems);
    }

    void updateTimestamp() {
        lastUpdatedTime = System.currentTimeMillis();
    }

}
