/*
 * Places each original token at a position in a target text, storing hits as MatchedWord entries
 * in the inherited matchedWords list and each hit's target end index in the parallel
 * matchedIndexes2 list. prepareMatches scans tokens forwards, or backwards when
 * smallWordsAreOptional is set. It falls back to approximate matches and gives tokens it cannot
 * place an inverted range. adjustPositions then moves each run of inverted ranges by the original
 * words in the neighbouring gap, capped by the target words free there.
 */
package city.drill.app.data.model.util;

import city.drill.app.matching.MatchResult;
import city.drill.app.matching.RelatedItemsDictionary;
import city.drill.app.matching.TextVariations;
import city.drill.app.util.speech.SpeechRecognitionUtils;

import java.util.Collections;
import java.util.List;

public class DirectTranslationVariantCalculator extends MatchResultBuilder {

    /**
     * Serves as the flag argument for every gap count and decides whether getOptionalFlags
     * computes short-word flags. It is separate from the inherited smallWordsAreOptional, which
     * sets the scan direction.
     */
    boolean smallWordsOptional = true;
    /**
     * Gates the whole adjustPositions pass; when false, inverted ranges stay where prepareMatches
     * put them.
     */
    boolean shouldAdjustPositions = true;
    List<Boolean> optionalWordFlags;

    public DirectTranslationVariantCalculator(
        String originalText,
        TextVariations[] originalTokens,
        String targetText,
        String[] targetTokens,
        boolean smallWordsAreOptional,
        boolean skipUnmatchedWords,
        RelatedItemsDictionary dictionary
    ) {
        super(
            originalTokens,
            targetTokens,
            null,
            new MatchResult(0, originalText, targetText, targetText, Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList()),
            smallWordsAreOptional,
            true,
            dictionary
        );
        // Read by prepareMatches: when true, a token whose location is still inverted after
        // approximate matching is dropped instead of recorded.
        this.skipUnmatchedWords = skipUnmatchedWords;
    }

    boolean skipUnmatchedWords;

    /**
     * Counts non-wildcard tokens strictly between the two bounds, so adjacent bounds give 0. With
     * b2 true, flagged tokens in a run count every second time. The first flagged token sets l to
     * 1 and is skipped, and the next is counted and resets l, as does any unflagged token. Flags
     * flagged, flagged, flagged, unflagged give 2; with b2 false they give 4.
     */
    public static int countOptionalWords(int firstIndex, int lastIndex, boolean b2, List<Boolean> optionalWordFlags, TextVariations[] originalTokens) {
        int hasOptional = 0;
        int l = 0;
        for(int i = firstIndex + 1;i < lastIndex;i++) {
            String text = originalTokens[i].getFirstVariation();
            if(!WordMatcher.isWildcard(text)) {
                boolean b = b2 && optionalWordFlags.get(i);
                if(b && l <= 0) {
                    l++;
                } else {
                    hasOptional++;
                    l = 0;
                }
            }
        }
        return hasOptional;
    }

    /**
     * The search start begins at the last target word for backward scans and at 0 otherwise. l
     * holds the distance of the last accepted approximate match, the number of following tokens it
     * already covers, and those tokens are skipped.
     */
    @Override
    protected void prepareMatches() {
        int l = 0;
        String updatedTarget = matchResult.target;
        String matchedOriginal = matchResult.original;
        int start = smallWordsAreOptional ? getTargetWords().length - 1 : 0;
        for(int i = 0;i < getOriginalChars().length;i++) {
            if(l > 0) {
                l--;
            } else {
                // Backward scans mirror the index: with 5 tokens, i = 0 reads token 4 and i = 4
                // reads token 0.
                int currentOriginalWordIndex = smallWordsAreOptional ? getOriginalChars().length - i - 1 : i;
                TextVariations originalToken = getOriginalChars()[currentOriginalWordIndex];
                TextMatch location = WordMatcher.findWordMatchLocation(
                    originalToken,
                    updatedTarget,
                    getTargetWords(),
                    start,
                    smallWordsAreOptional,
                        tokenizer
                );
                TextVariations matchedWord = originalToken;
                WordMatcher.WordCandidate approximateMatch = null;
                // Approximate matching needs a tokenizer and is tried only when the exact search
                // found nothing or only an inverted range.
                if((location == null || location.isInverted()) && tokenizer != null) {
                    approximateMatch = WordMatcher.expandMatchAround(
                        matchedOriginal,
                        getOriginalChars(),
                        updatedTarget,
                        getTargetWords(),
                        smallWordsAreOptional,
                        tokenizer,
                        start,
                        currentOriginalWordIndex
                    );
                    // An approximate hit replaces a missing location even when inverted, but
                    // replaces an inverted one only with a non-inverted hit. A rejected hit is
                    // cleared so its distance is not used.
                    if(approximateMatch != null && (location == null || !approximateMatch.location.isInverted())) {
                        matchedWord = approximateMatch.token;
                        location = approximateMatch.location;
                    } else {
                        approximateMatch = null;
                    }
                }
                boolean correct = true;
                int partsByTarget = 0;
                if(location != null) {
                    if(!location.isInverted()) {
                        // Moves the search start past the hit in scan direction: to just before
                        // startIndex going backwards, to just after endIndex going forwards.
                        if(smallWordsAreOptional) {
                            start = location.startIndex -1;
                        } else {
                            start = location.endIndex + 1;
                        }
                    } else {
                        if(skipUnmatchedWords) {
                            correct = false;
                        } else if(smallWordsAreOptional) {
                            // Backward scans shift the insertion point one word to the right, so
                            // startIndex 3 and endIndex 2 become 4 and 3.
                            location = new TextMatch(location.startIndex + 1, location.endIndex + 1, location.matchedText);
                        }
                    }
                    if(correct) {
                        partsByTarget = location.endIndex - location.startIndex;
                        l = approximateMatch == null ? 0 : approximateMatch.distance;
                        if(approximateMatch != null) {
                            matchedWord = approximateMatch.token;
                        }
                        if (matchedWord.isExtraVariation(location.matchedText)) {
                            // adding matched text as original text variance
                            TextVariations.VariationsBuilder builder = new TextVariations.VariationsBuilder(matchedWord);
                            // The matched target text becomes a new variation inserted at the last
                            // wildcard's index, which keeps that wildcard after it. It is appended
                            // instead when lastWildcardIndex gives 0 or less.
                            int wildCardIndex = WordMatcher.lastWildcardIndex(builder.getVariations());
                            if(wildCardIndex <= 0) {
                                wildCardIndex = builder.getVariations().size();
                            }
                            builder.insertVariation(wildCardIndex, location.matchedText);
                            matchedWord = builder.build();
                        }
                        // Backward scans lower firstIndex by l, to the lowest token skipped along
                        // with this one; l is also stored as the word's extra token count.
                        MatchedWord matchedWord2 = new MatchedWord(smallWordsAreOptional ? currentOriginalWordIndex - l : currentOriginalWordIndex, l, partsByTarget, matchedWord, location, true);
                        // Backward scans prepend, so after the scan both lists run in original
                        // token order. Each matchedIndexes2 entry is the range's endIndex floored
                        // at -1.
                        int insertIndex = smallWordsAreOptional ? 0 : matchedIndexes2.size();
                        matchedIndexes2.add(insertIndex, Math.max(-1, location.endIndex));
                        matchedWords.add(insertIndex, matchedWord2);
                    }
                }
            }
        }
        adjustPositions();
    }

    /**
     * For each inverted word in scan order, counts the original words in the gap toward the word
     * handled before it. It then moves the run of inverted words up to the next placed word by
     * that count, capped by the target words free before that placed word.
     */
    private void adjustPositions() {
        if(shouldAdjustPositions) {
            // Корректировка позиций
            for (int i = 0; i < matchedWords.size(); i++) {
                int currentOriginalWordIndex = smallWordsAreOptional ? matchedWords.size() - i - 1 : i;
                MatchedWord matchedWord = matchedWords.get(currentOriginalWordIndex);
                if (matchedWord.range.isInverted()) {
                    boolean b = smallWordsAreOptional;
                    int countOptionalWords = -1;
                    int countOptionalWordsAfter = -1;
                    if (b) {
                        // The gap's far end is the previously handled word's firstIndex going
                        // backwards, or the token count for the first word handled. Going forwards
                        // it is the previous word's last covered token, or -1.
                        int index = i == 0 ? getOriginalChars().length : matchedWords.get(currentOriginalWordIndex + 1).firstIndex;
                        countOptionalWords = countOptionalWordsBetween(matchedWord.firstIndex + matchedWord.extraWords, index, smallWordsOptional);
                        // Zero with flags but positive without means the gap holds exactly one
                        // non-wildcard token and it is flagged; only then does
                        // countOptionalWordsAfter get a say.
                        if (countOptionalWords == 0 && smallWordsOptional && countOptionalWordsBetween(matchedWord.firstIndex + matchedWord.extraWords, index, false) > 0) {
                            countOptionalWordsAfter = countOptionalWordsAfter(i);
                        }
                    } else {
                        int index = i == 0 ? -1 : matchedWords.get(currentOriginalWordIndex - 1).firstIndex + matchedWords.get(currentOriginalWordIndex - 1).extraWords;
                        countOptionalWords = countOptionalWordsBetween(index, matchedWord.firstIndex, smallWordsOptional);
                        if (countOptionalWords == 0 && smallWordsOptional && countOptionalWordsBetween(index, matchedWord.firstIndex, false) > 0) {
                            countOptionalWordsAfter = countOptionalWordsAfter(i);
                        }
                    }
                    // j stops at the first later word in scan order with a non-inverted range, or
                    // at size; positions i to j-1 move together.
                    int j = matchedWords.size();
                    for (int k = i + 1; k < matchedWords.size(); k++) {
                        int currentOriginalWordIndex2 = smallWordsAreOptional ? matchedWords.size() - k - 1 : k;
                        if (!matchedWords.get(currentOriginalWordIndex2).range.isInverted()) {
                            j = k;
                            break;
                        }
                    }
                    int availableWords;
                    // Free target words run backwards from this word's recorded end down to the
                    // next placed word's end, or to -1. Forwards they run from this word's end
                    // less its charOffset up to the next placed word's, or to the updated target's
                    // length.
                    if (smallWordsAreOptional) {
                        int availableWords2 = -1;
                        availableWords2 = j != matchedWords.size() ? matchedIndexes2.get(matchedWords.size() - j - 1) : -1;
                        availableWords = matchedIndexes2.get(currentOriginalWordIndex) - availableWords2;
                    } else {
                        int currentUnmatchedUpdatedTargetWordIndex = matchedIndexes2.get(currentOriginalWordIndex) - matchedWord.charOffset;
                        int nextUnmatchedUpdatedTargetWordIndex = j == matchedWords.size() ? getUpdatedTargetChars().length : matchedIndexes2.get(j) - matchedWords.get(j).charOffset;
                        availableWords = nextUnmatchedUpdatedTargetWordIndex - currentUnmatchedUpdatedTargetWordIndex;
                    }
                    // With 2 gap words and 3 free target words the run moves by 2; with more gap
                    // words than free target words it moves by the free count.
                    int toAdjust = Math.min(countOptionalWords, availableWords);
                    if (toAdjust == 0) {
                        // In the lone flagged case the run still moves by one when more target
                        // words are free than countOptionalWordsAfter found beyond it.
                        if (countOptionalWordsAfter >= 0 && availableWords > countOptionalWordsAfter) {
                            toAdjust = 1;
                        }
                    }
                    if (toAdjust > 0) {
                        if (smallWordsAreOptional) {
                            toAdjust = -toAdjust;
                        }
                        for (int k = i; k < j; k++) {
                            int currentOriginalWordIndex2 = smallWordsAreOptional ? matchedWords.size() - k - 1 : k;
                            matchedIndexes2.set(currentOriginalWordIndex2, matchedIndexes2.get(currentOriginalWordIndex2) + toAdjust);
                            MatchedWord matchedWord2 = matchedWords.get(currentOriginalWordIndex2);
                            matchedWords.set(currentOriginalWordIndex2, matchedWord2.withRange(
                                    new TextMatch(
                                            matchedWord2.range.startIndex + toAdjust,
                                            matchedWord2.range.endIndex + toAdjust,
                                            matchedWord2.range.matchedText
                                    )
                            ));
                        }
                    }
                }
            }
        }
    }

    /**
     * Starting from the gap after processing position i, sums gap counts in scan order and stops
     * after the first gap that ends at a non-inverted word. Past the last word it adds the gap up
     * to the text's edge: before token 0 going backwards, after the last token going forwards.
     */
    private int countOptionalWordsAfter(int i) {
        int countOptionalWords;
        int hasOptional = 0;
        for(int index2 = i + 1; index2 <= matchedWords.size();index2++) {
            boolean b = index2 == matchedWords.size();

            int k = b ? (smallWordsAreOptional ? 0 : matchedWords.size() - 1) : (smallWordsAreOptional ? matchedWords.size() - index2 - 1 : index2);
            MatchedWord matchedWord = matchedWords.get(k);
            if(b) {
                if(smallWordsAreOptional) {
                    countOptionalWords = countOptionalWordsBetween(-1, matchedWord.firstIndex, smallWordsOptional);
                } else {
                    countOptionalWords = countOptionalWordsBetween(matchedWord.firstIndex + matchedWord.extraWords, getOriginalChars().length, smallWordsOptional);
                }
            } else {
                if(smallWordsAreOptional) {
                    countOptionalWords = countOptionalWordsBetween(matchedWord.firstIndex + matchedWord.extraWords, matchedWords.get(k + 1).firstIndex, smallWordsOptional);
                } else {
                    countOptionalWords = countOptionalWordsBetween(matchedWords.get(k - 1).firstIndex + matchedWords.get(k - 1).extraWords, matchedWord.firstIndex, smallWordsOptional);
                }
            }
            hasOptional+= countOptionalWords;
            if(!matchedWord.range.isInverted()) {
                break;
            }
        }
        return hasOptional;
    }

    public List<Boolean> getOptionalFlags() {
        // Computed on first call; when smallWordsOptional is false the cached value is an empty
        // list.
        if(optionalWordFlags == null) {
            optionalWordFlags = smallWordsOptional ? SpeechRecognitionUtils.getShortWordFlags(getOriginalChars()) : Collections.<Boolean>emptyList();
        }
        return optionalWordFlags;
    }

    public int countOptionalWordsBetween(int firstIndex, int lastIndex, boolean smallWordsOptional) {
        return countOptionalWords(firstIndex, lastIndex, smallWordsOptional, getOptionalFlags(), getOriginalChars());
    }
}
