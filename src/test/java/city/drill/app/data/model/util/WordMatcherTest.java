/*
 * Checks WordMatcher on English phrases built with RecognitionResult. judge matches one spoken
 * text against one expected phrase and its alternatives. The tests read score, isPerfect, the
 * matched word indexes and which text matched. The cases show the score as the percentage of
 * expected words heard in order: 75, 25 and 0. findWordMatchLocation is checked separately for a
 * two-word target inside a word array.
 */
package city.drill.app.data.model.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import city.drill.app.data.api.model.BaseItem;
import city.drill.app.data.api.model.RecognitionResult;
import city.drill.app.matching.MatchResult;
import city.drill.app.matching.TextVariations;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How a lesson judges a spoken answer against the phrase and its accepted alternatives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WordMatcherTest {

    /**
     * Every call uses the same flags and replacement mode, so the tests differ only in the texts.
     */
    private static MatchResult judge(String spoken, RecognitionResult expected) {
        return WordMatcher.getBestMatchResultWithAlternatives(spoken, true, false,
                Collections.singletonList(expected), ReplacementMode.IGNORE_IF_EMPTY_TARGET, null);
    }

    private static RecognitionResult phrase(String text, String... alternatives) {
        RecognitionResult.RecognitionResultBuilder builder = new RecognitionResult.RecognitionResultBuilder().setText(text);
        for (String alternative : alternatives) {
            builder.addAlternative(new BaseItem.DefaultBuilder().setText(alternative).build());
        }
        return builder.build();
    }

    @Test
    public void wholePhraseHeardIsRightWhateverTheCase() {
        MatchResult result = judge("i like green apples", phrase("I like green apples"));

        assertTrue(result.isPerfect());
        // The indexes are word positions in the expected phrase, 0 to 3 for its four words.
        assertEquals(Arrays.asList(0, 1, 2, 3), result.matchedOriginalWordsIndexes);
    }

    @Test
    public void scoreIsTheShareOfExpectedWordsHeardInOrder() {
        MatchResult missing = judge("I like apples", phrase("I like green apples"));
        // Three of four expected words heard in order: 3/4 = 75; index 2, green, is missing from
        // the list.
        assertEquals(75, missing.score);
        assertFalse(missing.isPerfect());
        assertEquals(Arrays.asList(0, 1, 3), missing.matchedOriginalWordsIndexes);

        // In reversed order only one word keeps its place, giving 1/4 = 25; empty speech matches
        // none, giving 0.
        assertEquals(25, judge("apples green like I", phrase("I like green apples")).score);
        assertEquals(0, judge("", phrase("I like green apples")).score);
    }

    @Test
    public void acceptedAlternativeCountsAsTheRightAnswer() {
        MatchResult result = judge("I am fine", phrase("I'm fine", "I am fine"));

        assertTrue(result.isPerfect());
        // original holds the alternative that matched, while originalSource keeps the phrase it
        // belongs to.
        assertEquals("I am fine", result.original);
        assertEquals("I'm fine", result.originalSource);
    }

    @Test
    public void twoWordAnswerIsFoundAfterAnEarlierLoneFirstWord() {
        // The new at 0 is followed by jersey, so the match is the later new york, from 3 to 4 with
        // endIndex inclusive.
        TextMatch match = WordMatcher.findWordMatchLocation(new TextVariations("new york"), null,
                new String[]{"new", "jersey", "and", "new", "york"}, 0, false, null);

        assertNotNull(match);
        assertEquals(3, match.startIndex);
        assertEquals(4, match.endIndex);
    }
}
