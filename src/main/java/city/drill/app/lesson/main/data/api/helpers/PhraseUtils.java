/*
 * Static helpers over lesson phrases. They build sets of lower-cased words from a fragment's text,
 * its translation variants and, optionally, their recognition alternatives. They count completed
 * or matching phrases from a start index, and overwrite equal phrases in a list. All word
 * collection goes through addWords, and replacement goes through replacePhrase, which uses
 * isSamePhrase to decide equality. Nothing is stored between calls.
 */
package city.drill.app.lesson.main.data.api.helpers;

import city.drill.app.data.api.model.BaseItem;
import city.drill.app.data.api.model.RecognitionResult;
import city.drill.app.data.model.util.WordUtil;
import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.lesson.main.data.api.lesson.Fragment2;
import city.drill.app.text.words.WordInfo;
import city.drill.app.util.ListUtils;
import city.drill.app.util.ObjectUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.functions.Func1;

public class PhraseUtils {

    /**
     * Splits the phrase with WordUtil.splitWords and drops words that isIgnored flags, judged on
     * their original case. It adds the rest lower-cased, so "Hello" and "hello" become one entry.
     * The caller's set is filled in place.
     */
    static void addWords(String phrase, final Set<String> s) {
        for (WordInfo wordInfo : WordUtil.splitWords(phrase)) {
            if (!WordUtil.isIgnored(wordInfo.getText())) {
                s.add(
                        wordInfo.getText().toLowerCase());
            }
        }
    }

    /** Lower-cased words of a fragment's text and of its variants' texts, as getWords gives for a record. */
    public static Set<String> collectTexts(city.drill.app.lesson.main.data.api.lesson.Fragment2 fragment) {
        final Set<String> words = new HashSet<>();
        addWords(fragment.text, words);
        if (fragment.translationVariants != null) {
            for (city.drill.app.data.api.model.RecognitionResult variant : fragment.translationVariants) {
                addWords(variant.text, words);
            }
        }
        return words;
    }

    // Counts the completed phrases among those matching the predicate, stopping at the first matching one that is not completed.
    public static int countCompletedPhrases(int startPosition, List<Phrase> allPhrases, Func1<Phrase, Boolean> predicate) {
        int count = 0;
        if (allPhrases != null) {
            // Non-matching phrases are skipped and do not end the scan. For example, [match done,
            // non-match, match done, match not done, match done] gives 2, because the fourth
            // phrase stops the count. A null list, or a start at or past the end, gives 0.
            for (int i = startPosition; i < allPhrases.size(); i++) {
                Phrase phrase = allPhrases.get(i);
                if (predicate.call(phrase)) {
                    if (phrase.isCompleted()) {
                        count++;
                    } else {
                        return count;
                    }
                }
            }
        }
        return count;
    }

    public static Set<String> getWords(Fragment2 phraseRecord) {
        return collectWords(phraseRecord, true);
    }

    /**
     * When skipRecognitionAlternatives is false, the words of each variant's
     * recognitionAlternatives are also added. getWords passes true, so only the fragment text and
     * the variant texts count. Empty variant or alternative lists add nothing.
     */
    public static Set<String> collectWords(Fragment2 phraseRecord, boolean skipRecognitionAlternatives) {

        final HashSet<String> s_words = new HashSet<>();

        addWords(phraseRecord.text, s_words);

        if (!ListUtils.isEmpty(phraseRecord.translationVariants)) {
            for (RecognitionResult variant : phraseRecord.translationVariants) {
                addWords(variant.text, s_words);
                if (!skipRecognitionAlternatives
                        && !ListUtils.isEmpty(variant.recognitionAlternatives)) {
                    for (BaseItem alternative : variant.recognitionAlternatives) {
                        addWords(alternative.text, s_words);
                    }
                }
            }
        }
        return s_words;
    }

    /** Length of the run of phrases from startPosition on that match the predicate; a null list gives 0. */
    public static <P extends Phrase> int countMatchingPrefix(int startPosition, List<P> phrases, Func1<? super P, Boolean> predicate) {
        int count = 0;
        // The loop condition ends the count at the first phrase that fails the predicate. For
        // example, results true, true, false, true give 2.
        for (int i = startPosition; phrases != null && i < phrases.size() && predicate.call(phrases.get(i)); i++) {
            count++;
        }
        return count;
    }

    /** replacePhrase for a list of one phrase type. */
    @SuppressWarnings("unchecked")
    public static <P extends Phrase> boolean replaceEquivalent(P phrase, List<P> phrases) {
        // The cast through List<?> reaches the List<Phrase> signature; replacePhrase only writes
        // rhs, which is a P, so the list still holds only P elements.
        return replacePhrase(phrase, (List<Phrase>) (List<?>) phrases);
    }

    public static boolean isSamePhrase(Phrase firstPhraseAnswer, Phrase secondPhraseAnswer) {
        // Equality is whatever ObjectUtil.areEqual decides; replacePhrase relies on it to choose
        // which slots to overwrite.
        return ObjectUtil.areEqual(firstPhraseAnswer, secondPhraseAnswer);
    }

    // Puts rhs in place of each equal phrase of the list.
    public static boolean replacePhrase(Phrase rhs, List<Phrase> allPhrases) {
        // Each index whose element equals rhs is overwritten in doOnNext. lastOrDefault drains the
        // whole indexed stream, so every match is replaced, not only the first. The result is true
        // if at least one slot was replaced, and toBlocking().single() waits for that answer
        // before returning.
        return ListUtils.indexed(allPhrases)
                .filter(v1 -> isSamePhrase(v1.second, rhs))
                .doOnNext(v1 -> {
                    final Phrase remove = allPhrases
                            .set(
                                    v1.first,
                                    rhs);
                })
                .lastOrDefault(null)
                .map(e -> e != null)
                .toBlocking()
                .single();
    }
}
