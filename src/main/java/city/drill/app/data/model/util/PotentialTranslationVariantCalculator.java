/*
 * Decides whether an original phrase can yield a variant whose words take alternatives from a
 * matched target text, and builds that variant. isTranslationPossible puts each original word
 * matched to a target word into selectedWordIndexes in target order. It then fits the other words
 * into gaps between them through three ever looser insertWords passes, pairing every word with a
 * TextMatch in alternativeParts. Words sharing one TextMatch object form a section, checked by
 * identity. buildVariant stitches original text and section alternatives into an AlternativeText.
 */
package city.drill.app.data.model.util;

import city.drill.app.matching.MatchResult;
import city.drill.app.matching.RelatedItemsDictionary;
import city.drill.app.matching.TextVariations;
import city.drill.app.util.StringUtils;
import city.drill.app.util.speech.SpeechRecognitionUtils;
import city.drill.app.util.speech.Weight;

import androidx.collection.SparseArrayCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PotentialTranslationVariantCalculator extends MatchResultCalculator {
    boolean smallWordsAreOptional;
    boolean allWordsAreMandatory;
    boolean allowOriginalTextOptional;
    /**
     * Original word indexes in target order. alternativeParts and the local matchedPositions stay
     * parallel to it, and each insertion goes to the same position in all of them.
     */
    List<Integer> selectedWordIndexes = new ArrayList<>();
    /**
     * Consecutive entries holding the same TextMatch object form one section. Code compares them
     * with ==, so an equal but separate copy would split the section.
     */
    List<TextMatch> alternativeParts = new ArrayList<>();
    /**
     * Marks a section word whose weight is held at the section's first word. It is compared by
     * identity and skipped when a section's weights are summed.
     */
    final static Weight unchangedWeight = new Weight(0, -1, 0);

    /**
     * Runs the check on a new calculator, so no list state from earlier checks is carried over.
     */
    public static boolean isVariantPossible(MatchResult matchResult, boolean smallWordsAreOptional, boolean allWordsAreMandatory, boolean allowMakingOriginalTextOptional, RelatedItemsDictionary dictionary) {
        return
                new PotentialTranslationVariantCalculator(matchResult, smallWordsAreOptional, allWordsAreMandatory, allowMakingOriginalTextOptional, dictionary).isValid();
    }

    public boolean isValid() {
        return isTranslationPossible();
    }

    /**
     * Both field lists are appended to and never cleared, so results assume one run per instance;
     * buildVariant performs that run itself.
     */
    public boolean isTranslationPossible() {
        // Shadows the field with its aligned form; insertWords still reads the field for the
        // target text.
        MatchResult matchResult = WordAlignment.alignSingle(this.matchResult, false, tokenizer);

        List<List<Integer>> samePositions = WordMatcher.findEqualWordPositions(getOriginalChars());

        List<Integer> matchedPositions = new ArrayList<>();
        List<Integer> unmatchedWordIndexes = new ArrayList<>();
        Set<Integer> equalExactlyWordIndexes = new HashSet<>();
        Set<Integer> smallWordIndexes = new HashSet<>();
        Set<Integer> processedMatchedWordIndexes = new HashSet<>();

        for(int i = 0;i < getOriginalChars().length;i++) {
            // si holds every position of the same word as i, so repeated words claim matches in
            // the order of the matched list rather than by their own position.
            List<Integer> si = WordMatcher.sortedIndexesOf(samePositions, i);
            boolean s = smallWordsAreOptional && SpeechRecognitionUtils.isShortPhrase(getOriginalChars()[i]);
            boolean found = false, existing = false;
            for(int j = 0;j < matchResult.matchedOriginalWordsIndexes.size();j++) {
                if(si.contains(matchResult.matchedOriginalWordsIndexes.get(j))) {
                    if(!processedMatchedWordIndexes.contains(j)) {
                        if (!matchResult.optionallyMatchedUpdatedTargetWordsIndexes.contains(matchResult.matchedUpdatedTargetWordsIndexes.get(j))) {

                            int wordIndex = matchResult.matchedUpdatedTargetWordsIndexes.get(j);
                            int pos;
                            // Finds the first slot with a greater target position, so ties keep
                            // arrival order: positions [1, 4] and wordIndex 4 give pos 2.
                            for (pos = 0; pos <= matchedPositions.size(); pos++) {
                                if (pos == matchedPositions.size() || matchedPositions.get(pos) > wordIndex)
                                    break;
                            }
                            selectedWordIndexes.add(pos, i);
                            matchedPositions.add(pos, wordIndex);
                            alternativeParts.add(pos, matchResult.matchedTargetWordsInfo.get(j));
                            processedMatchedWordIndexes.add(j);
                            found = true;
                            break;
                        } else {
                            processedMatchedWordIndexes.add(j);
                            existing = true;
                            break;
                        }
                    }
                }
            }
            if(!found) {
                unmatchedWordIndexes.add(i);
                if (existing) {
                    equalExactlyWordIndexes.add(i);
                } else if (smallWordsAreOptional && s) {
                    smallWordIndexes.add(i);
                }
            }
        }
        // True when every unmatched word met only optional target words, including when no word is
        // unmatched.
        boolean allWordsAreExact = unmatchedWordIndexes.size() == equalExactlyWordIndexes.size();

        List<Integer> remainingUnmatchedWordIndexes = new ArrayList<>(unmatchedWordIndexes);

        // Pass one keeps a word between its original neighbours, and pass two accepts any slot on
        // either side. Pass three may also place a word with a placeholder part. Each pass tries
        // only words still unplaced.
        remainingUnmatchedWordIndexes = insertWords(matchResult, matchedPositions, unmatchedWordIndexes, remainingUnmatchedWordIndexes, equalExactlyWordIndexes, smallWordIndexes, false, false);
        remainingUnmatchedWordIndexes = insertWords(matchResult, matchedPositions, unmatchedWordIndexes, remainingUnmatchedWordIndexes, equalExactlyWordIndexes, smallWordIndexes, true, false);
        remainingUnmatchedWordIndexes = insertWords(matchResult, matchedPositions, unmatchedWordIndexes, remainingUnmatchedWordIndexes, equalExactlyWordIndexes, smallWordIndexes, true, true);

        boolean result = true;
        if(allWordsAreExact || !allWordsAreMandatory) {
            int prevIndex = -1;
            Weight currentWeight = null;
            boolean hasNonSequentialIndexes = false;
            SparseArrayCompat<Weight> weightsByWordIndex = buildWeights(unmatchedWordIndexes, equalExactlyWordIndexes, smallWordIndexes);
            for (int i = 0; i < selectedWordIndexes.size(); i++) {
                int wordIndex = selectedWordIndexes.get(i);
                // prevIndex starts at -1, so a first selected word other than 0 already counts as
                // a break.
                if (wordIndex - prevIndex != 1) {
                    // When original text may be optional, the first break in sequence returns true
                    // at once and no part lengths are checked.
                    if(allowOriginalTextOptional) {
                        return result;
                    }
                    hasNonSequentialIndexes = true;
                }
                if(!allowOriginalTextOptional && unmatchedWordIndexes.contains(wordIndex)) {
                    TextMatch part = alternativeParts.get(i);
                    Weight weight = weightsByWordIndex.get(wordIndex);
                    // A new section starts with its first word's weight; later words in the same
                    // section add theirs unless marked unchanged.
                    if (i > 0 && alternativeParts.get(i - 1) != part || i == 0) {
                        currentWeight = weight;
                    } else if(weight != unchangedWeight) {
                        currentWeight = currentWeight.plus(weight);
                    }
                    int length = part.endIndex - part.startIndex + 1;
                    // low is the fewest target words the section needs: half its long words
                    // rounded up, plus half its short words, rounded down when small words are
                    // optional and up otherwise. With 3 long words, 1 short word and small words
                    // optional, low is 2, so a one-word part rejects the variant.
                    int low = currentWeight.longWords / 2 + currentWeight.longWords % 2 + currentWeight.shortWords / 2 + (smallWordsAreOptional ? 0 : currentWeight.shortWords % 2);

                    if (low > 0 && length < low) {
                        return false;
                    }
                }
                prevIndex = wordIndex;
            }
            // Only a broken sequence gives true: selected words 0, 1, 2 in target order mean
            // nothing was reordered or left out, and the answer is false.
            result = hasNonSequentialIndexes;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * currentUnmatchedWordIndexes is every word unmatched at the start, and unmatchedWordIndexes
     * holds the words still to place. Each word goes into the first allowed slot between selected
     * words, taking target words from the gap between the neighbouring parts, and is inserted into
     * all three parallel lists there. Words no slot takes are returned for the next pass.
     */
    private List<Integer> insertWords(MatchResult matchResult, List<Integer> matchedPositions, List<Integer> currentUnmatchedWordIndexes, List<Integer> unmatchedWordIndexes, Set<Integer> equalExactlyWordIndexes, Set<Integer> optionalOnlyMatchedWordIndexes, boolean b, boolean removeUnchanged) {
        List<Integer> unmatchedWordIndexes2 = new ArrayList<>();
        if(!unmatchedWordIndexes.isEmpty()) {
            SparseArrayCompat<Weight> weightsByWordIndex = buildWeights(unmatchedWordIndexes, equalExactlyWordIndexes, optionalOnlyMatchedWordIndexes);
            TextVariations[] updatedTargetTokens  = WordMatcher.tokenize(matchResult.updatedTarget);
            for(int i = 0; i < unmatchedWordIndexes.size(); i++) {
                int wordIndex = unmatchedWordIndexes.get(i);
                Weight weight = weightsByWordIndex.get(wordIndex);
                // Target words wanted for the word: its long words plus its short words, the
                // latter halved by integer division when small words are optional.
                int extraTargetWords = weight.longWords + (smallWordsAreOptional ? weight.shortWords / 2 : weight.shortWords);
                int pos = -1;
                int updatedTargetWordIndex = -1;
                TextMatch updatedTargetWordsInfo = new TextMatch(0, -1, "*");
                for (int j = 0; j <= selectedWordIndexes.size(); j++) {
                    boolean lastJ = j == selectedWordIndexes.size();
                    int prevIndex = j == 0 ? -1 : selectedWordIndexes.get(j - 1);
                    int nextIndex = lastJ ? getOriginalChars().length : selectedWordIndexes.get(j);
                    // The first test keeps the word between its original neighbours. With b, any
                    // slot whose next index is above it or whose previous index is below it
                    // qualifies.
                    if ((nextIndex > wordIndex && prevIndex < wordIndex) || (b && (nextIndex > wordIndex || prevIndex < wordIndex))) {
                        // вместо нижнего wordbound может оказаться какой-либо альтернативный, то есть расширяем интервал влево до начала последней секции с одинаковой альтернативной частью
                        int unmatchedStart = j > 0 && !alternativeParts.isEmpty() ? alternativeParts.get(j - 1).endIndex + 1: 0;
                        int unmatchedEnd = (lastJ ? getTargetWords().length: alternativeParts.get(j).startIndex) - 1;
                        // The part takes at most extraTargetWords free words from unmatchedStart.
                        // A previous part ending at 2, a next part starting at 6 and 2 wanted
                        // words give target words 3 to 4.
                        int insertionEnd = Math.min(unmatchedEnd, unmatchedStart + Math.max(0, extraTargetWords) - 1);
                        // Recorded target position: one before the next slot's matched position,
                        // or the last updated target token for the final slot.
                        updatedTargetWordIndex = lastJ ? updatedTargetTokens.length - 1 : matchedPositions.get(j) - 1;
                        if(insertionEnd >= unmatchedStart) {
                            updatedTargetWordsInfo = new TextMatch(unmatchedStart, insertionEnd, this.matchResult.target.substring(StringUtils.getWordStart(this.matchResult.target, getTargetWords(), unmatchedStart), StringUtils.getWordEnd(this.matchResult.target, getTargetWords(), insertionEnd)));
                            // обновляем текущую секцию новой информацией
                            if(currentUnmatchedWordIndexes.contains(prevIndex)) {
                                TextMatch prevMatch = alternativeParts.get(j - 1);
                                if (!prevMatch.isInverted()) {
                                    updatedTargetWordsInfo = new TextMatch(prevMatch.startIndex, insertionEnd, this.matchResult.target.substring(StringUtils.getWordStart(this.matchResult.target, getTargetWords(), prevMatch.startIndex), StringUtils.getWordEnd(this.matchResult.target, getTargetWords(), insertionEnd)));
                                    int k = j - 1;
                                    while (k >= 0 && alternativeParts.get(k) == prevMatch) {
                                        alternativeParts.set(k, updatedTargetWordsInfo);
                                        k--;
                                    }
                                }
                            }
                            pos = j;
                            break;
                        } else if(b && removeUnchanged) {
                            updatedTargetWordsInfo = new TextMatch(unmatchedStart, insertionEnd, "*");
                            if(currentUnmatchedWordIndexes.contains(prevIndex)) {
                                if(!alternativeParts.get(j - 1).isInverted()) {
                                    updatedTargetWordsInfo = alternativeParts.get(j - 1);
                                }
                            } else if(currentUnmatchedWordIndexes.contains(nextIndex)) {
                                if(!alternativeParts.get(j).isInverted()) {
                                    updatedTargetWordsInfo = alternativeParts.get(j);
                                }
                            }
                            pos = j;
                            break;
                        } else if(extraTargetWords == -1 && currentUnmatchedWordIndexes.contains(prevIndex) && prevIndex + 1 == wordIndex) {
                            updatedTargetWordsInfo = alternativeParts.get(j - 1);
                            pos = j;
                            break;
                        }
                    }
                }
                if(pos != -1) {
                    selectedWordIndexes.add(pos, wordIndex);
                    matchedPositions.add(pos, updatedTargetWordIndex);
                    alternativeParts.add(pos, updatedTargetWordsInfo);
                } else {
                    unmatchedWordIndexes2.add(wordIndex);
                }
            }
        }
        return unmatchedWordIndexes2;
    }

    /**
     * Gives each listed word a Weight from SpeechRecognitionUtils.countWordsByLength. Exactly
     * equal words outside optionalOnlyMatchedWordIndexes keep a zero weight. Words in that set
     * that are separated only by exactly equal words join one section, whose summed weight sits at
     * its first word.
     */
    private SparseArrayCompat<Weight> buildWeights(List<Integer> usedWordIndexes, Set<Integer> equalExactlyWordIndexes, Set<Integer> optionalOnlyMatchedWordIndexes) {
        SparseArrayCompat<Weight> weightsByWordIndex = new SparseArrayCompat<>();
        Weight currentWeight = null;
        List<Integer> prevSectionIndexes = new ArrayList<>();
        for (int wordIndex : usedWordIndexes) {
            Weight weight = new Weight(0, 0, 0);
            TextVariations originalTokens = getOriginalChars()[wordIndex];
            if (optionalOnlyMatchedWordIndexes.contains(wordIndex)) {
                if(!prevSectionIndexes.isEmpty()) {
                    // можно ли объединить с предыдущей секцией?
                    boolean canMerge = true;
                    // Any word between the section's last word and this one that is not exactly
                    // equal ends the section and restarts the sum.
                    for (int k = prevSectionIndexes.get(prevSectionIndexes.size() - 1) + 1; k < wordIndex; k++) {
                        if(!equalExactlyWordIndexes.contains(k)) {
                            canMerge = false;
                            break;
                        }
                    }
                    if(!canMerge) {
                        prevSectionIndexes.clear();
                        currentWeight = null;
                    }
                }
                prevSectionIndexes.add(wordIndex);
                weight = SpeechRecognitionUtils.countWordsByLength(originalTokens);
                if (currentWeight == null) {
                    currentWeight = weight;
                } else {
                    currentWeight = currentWeight.plus(weight);
                }
                if (prevSectionIndexes.size() > 1) {
                    // the whole section's weight is kept at its first word, the rest are marked unchanged
                    weightsByWordIndex.put(prevSectionIndexes.get(0), currentWeight);
                    weight = unchangedWeight;
                    // With words 2 and 4 in the optional set and word 3 exactly equal, index 2
                    // gets the sum of the weights of 2 and 4, while 3 and 4 get unchangedWeight.
                    for (int k = prevSectionIndexes.get(0) + 1; k < wordIndex; k++) {
                        weightsByWordIndex.put(k, unchangedWeight);
                    }
                }
            } else {
                if (!equalExactlyWordIndexes.contains(wordIndex)) {
                    weight = SpeechRecognitionUtils.countWordsByLength(originalTokens);
                }
            }
            weightsByWordIndex.put(wordIndex, weight);
        }
        return weightsByWordIndex;
    }

    public PotentialTranslationVariantCalculator(MatchResult matchResult, boolean smallWordsAreOptional, boolean allWordsAreMandatory, boolean allowMakingOriginalTextOptional, RelatedItemsDictionary dictionary) {
        this(null, null, matchResult, smallWordsAreOptional, allWordsAreMandatory, allowMakingOriginalTextOptional, dictionary);
    }

    public PotentialTranslationVariantCalculator(TextVariations[] originalTokens, TextVariations[] targetTokens, MatchResult matchResult, boolean smallWordsAreOptional, boolean allWordsAreMandatory, boolean allowMakingOriginalTextOptional, RelatedItemsDictionary dictionary) {
        super(originalTokens, null, targetTokens, matchResult, dictionary);
        timber.log.Timber.d("PotentialTranslationVariantCalculator() called with: originalWords = %s; updatedTargetWords = %s; matchResult = %s; smallWordsAreOptional = %s; allWordsAreMandatory = %s; allowMakingOriginalTextOptional = %s; recognitionAlternativesDictionary = %s",
                originalTokens, targetTokens, matchResult, smallWordsAreOptional, allWordsAreMandatory, allowMakingOriginalTextOptional, dictionary);
        this.allWordsAreMandatory = allWordsAreMandatory;
        this.smallWordsAreOptional = smallWordsAreOptional;
        this.allowOriginalTextOptional = allowMakingOriginalTextOptional;
    }

    /**
     * Runs isTranslationPossible to fill the section lists, then walks the selected words in
     * target order, copying original text between them. Each word, or each section when words are
     * not all mandatory, is replaced with its variations. The target part's text is added when the
     * part does not already satisfy them.
     */
    public AlternativeText buildVariant() {
        isTranslationPossible();
        StringBuilder sbTranslationVariant = new StringBuilder();
        List<AlternativePart> updatedAlternativeParts = new ArrayList<>();
        for(int i = 0;i <= selectedWordIndexes.size();i++) {
            boolean lastJ = i == selectedWordIndexes.size();
            int index = lastJ ? getOriginalChars().length : selectedWordIndexes.get(i);
            // Token 0 placed after other words gets a space first, because the text copied for it
            // is only what precedes token 0 in the original.
            if(index == 0 && i > 0) {
                sbTranslationVariant.append(" ");
            }
            // Copies the original gap ending at this token, starting from the end of token
            // index-1. For the first slot the span starts at this token, so leading text is copied
            // only when that token is 0. The final slot copies the text after the last token.
            sbTranslationVariant.append(matchResult.original.substring(
                    index == 0 ? 0 : (i == 0 ? WordMatcher.getTokenStart(matchResult.original, getOriginalChars(), index) : WordMatcher.getTokenEnd(matchResult.original, getOriginalChars(), index - 1)),
                    lastJ ? matchResult.original.length() : WordMatcher.getTokenStart(matchResult.original, getOriginalChars(), index)
            ));
            if(!lastJ) {
                TextMatch updatedPart = alternativeParts.get(i);
                StringBuilder unmatchedOriginalTest = new StringBuilder();
                StringBuilder unmatchedUpdatedTargetText = new StringBuilder();
                unmatchedOriginalTest.append(getOriginalChars()[index].getFirstVariation());
                unmatchedUpdatedTargetText.append(getOriginalChars()[index].text);
                int k = 0;
                // Following entries sharing this part object are folded in, each with the original
                // gap text before it; k ends as the number folded.
                if(!allWordsAreMandatory) {
                    k = i + 1;
                    while (k < alternativeParts.size() && alternativeParts.get(k) == updatedPart) {
                        int nextIndex = selectedWordIndexes.get(k);
                        String intermediateText = matchResult.original.substring(
                                nextIndex == 0 ? 0 : WordMatcher.getTokenEnd(matchResult.original, getOriginalChars(), (nextIndex - 1)),
                                lastJ ? matchResult.original.length() : WordMatcher.getTokenStart(matchResult.original, getOriginalChars(), nextIndex)
                        );
                        unmatchedOriginalTest.append(intermediateText).append(getOriginalChars()[nextIndex].getFirstVariation());
                        unmatchedUpdatedTargetText.append(intermediateText).append(getOriginalChars()[nextIndex].text);
                        k++;
                    }
                    k = k - (i + 1);
                }
                TextMatch alternative;
                TextVariations.VariationsBuilder variations;
                if(k == 0) {
                    variations = new TextVariations.VariationsBuilder(getOriginalChars()[index]);
                    alternative = new TextMatch(index, index, getOriginalChars()[index].text);
                } else {
                    variations = new TextVariations.VariationsBuilder();
                    variations.addVariation(unmatchedOriginalTest.toString());
                    alternative = new TextMatch(index, index + k, unmatchedUpdatedTargetText.toString());
                }

                int wildCardIndex = WordMatcher.lastWildcardIndex(variations.getVariations());
                boolean currentConditionResult;
                if(allWordsAreMandatory) {
                    currentConditionResult = true;
                } else {
                    // An inverted part adds nothing when the variations hold a wildcard past index
                    // 0 or when original text may not be optional. A regular part adds nothing
                    // when its text already contains one of the variations as a word sequence.
                    if(updatedPart.isInverted()) {
                        currentConditionResult = wildCardIndex > 0 || !allowOriginalTextOptional;
                    } else {
                        currentConditionResult = WordMatcher.containsAnyWordSequence(updatedPart.matchedText, variations.getVariations());
                    }
                }
                // The target text goes in as a variation before the last wildcard, or at the end
                // when no wildcard lies past index 0.
                if(!currentConditionResult) {
                    if(wildCardIndex > 0) {
                        variations.insertVariation(wildCardIndex, updatedPart.matchedText);
                    } else {
                        variations.addVariation(updatedPart.matchedText);
                    }
                }
                sbTranslationVariant.append(
                        variations.build().text
                );
                // Skips the entries folded into this section so they are not emitted again.
                i += k;
                updatedAlternativeParts.add(new AlternativePart(updatedAlternativeParts.size(), alternative, updatedPart, currentConditionResult));
            }
        }
        String translationVariant = sbTranslationVariant.toString();
        timber.log.Timber.d("getTranslationVariant: originalText = %s;generatedAlternative = %s; alternativeParts=[%s]; ", matchResult.original, translationVariant, StringUtils.join(",", updatedAlternativeParts));
        return new AlternativeText(matchResult.original, translationVariant, translationVariant, updatedAlternativeParts);
    }
}
