/*
 * Aligns the words of two texts into a MatchResult by subclassing MatchResultBuilder and supplying
 * prepareMatches. The static entry points build a WordAlignment and call buildResult. alignStrings
 * and alignParts wrap both phrases in a seed MatchResult with empty match lists, while alignSingle
 * starts from an existing result. prepareMatches works in two passes: it first copies the seed's
 * matches, then searches the updated text for each original token.
 */
package city.drill.app.data.model.util;

import city.drill.app.matching.MatchResult;
import city.drill.app.matching.RelatedItemsDictionary;
import city.drill.app.matching.TextVariations;

import java.util.Collections;

public class WordAlignment extends MatchResultBuilder {
    public WordAlignment(TextVariations[] originalChars, TextVariations[] updatedTargetChars, MatchResult matchResult, boolean smallWordsAreOptional, RelatedItemsDictionary relatedItems) {
        super(originalChars, null, updatedTargetChars, matchResult, smallWordsAreOptional, false, relatedItems);
    }

    public static MatchResult alignSingle(MatchResult original, boolean smallWordsAreOptional, RelatedItemsDictionary relatedItems) {
        return createAlignment(null, null, original, smallWordsAreOptional, relatedItems);
    }

    public static MatchResult alignStrings(String phrase1, String phrase2, boolean smallWordsAreOptional, RelatedItemsDictionary relatedItems) {
        // The seed's match lists are empty, so the copying pass of prepareMatches adds nothing for
        // it.
        MatchResult result = new MatchResult(
            0, phrase1, phrase2, phrase2,
            Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
        return alignSingle(result, smallWordsAreOptional, relatedItems);
    }

    public static MatchResult alignParts(
      String phrase1, TextVariations[] phrase1Tokens,
      String phrase2, TextVariations[] phrase2Tokens,
      boolean smallWordsAreOptional, RelatedItemsDictionary relatedItems) {
        MatchResult source = new MatchResult(
          0, phrase1, phrase2, phrase2,
          Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
        return createAlignment(phrase1Tokens, phrase2Tokens, source, smallWordsAreOptional, relatedItems);
    }

    public static MatchResult createAlignment(TextVariations[] originalChars, TextVariations[] updatedTargetChars, MatchResult source, boolean smallWordsAreOptional, RelatedItemsDictionary relatedItems) {
        WordAlignment result = new WordAlignment(originalChars, updatedTargetChars, source, smallWordsAreOptional, relatedItems);
        return result.buildResult();
    }

    @Override
    protected void prepareMatches() {
        // c counts how many entries in a row have repeated the previous target index.
        int c = 0;

        // Consecutive matches that point to the same target word are merged into one entry.
        for (int prev = -1, i = 0; i < matchResult.matchedOriginalWordsIndexes.size(); i++) {
            if (i != 0)
                prev = matchResult.matchedUpdatedTargetWordsIndexes.get(i - 1);

            int current = matchResult.matchedUpdatedTargetWordsIndexes.get(i);
            // For target indexes [3, 3, 5], this loop gives c = 0, 1, 0, which produces one entry
            // for 3 with extraWords 1 and then one entry for 5.
            if (prev == current)
                c++;
            else
                c = 0;

            if (c == 0) {
                matchedWords.add(new MatchedWord(
                    matchResult.matchedOriginalWordsIndexes.get(i),
                    0,
                    0,
                    getUpdatedTargetChars()[current],
                    matchResult.matchedTargetWordsInfo.get(i),
                    true));
                // Only the first index of a run is recorded, keeping matchedIndexes2 in step with
                // matchedWords.
                matchedIndexes2.add(current);
            } else {
                // A repeat rebuilds the last entry with extraWords raised by one and every other
                // value kept.
                MatchedWord last = matchedWords.get(matchedWords.size() - 1);
                matchedWords.set(
                    matchedWords.size() - 1,
                    new MatchedWord(
                        last.firstIndex,
                        last.extraWords + 1,
                        last.charOffset,
                        last.token,
                        last.range,
                        last.exact));
            }
        }

        for (int m = 0; m < getOriginalChars().length; m++) {
            // With smallWordsAreOptional, tokens are visited from last to first, so for four
            // tokens m = 0 picks index 3.
            int originalIndex = smallWordsAreOptional ? getOriginalChars().length - m - 1 : m;
            TextVariations originalToken = getOriginalChars()[originalIndex];
            // The first attempt searches for the token itself, the second (only with a tokenizer) for an expanded candidate.
            searchAttempts:
            for (int attempt = 0; attempt < (tokenizer == null ? 1 : 2); attempt++) {
                // d is where the search starts: the last target position when scanning backward,
                // otherwise the first.
                int d = smallWordsAreOptional ? getUpdatedTargetChars().length - 1 : 0;

                while (true) {
                    TextMatch item;
                    WordMatcher.WordCandidate candidate;
                    if (attempt == 0) {
                        candidate = null;
                        item = WordMatcher.findWordMatchLocation(originalToken, getUpdatedText(), getUpdatedWords(), d, smallWordsAreOptional, tokenizer);
                    } else {
                        candidate = WordMatcher.expandMatchAround(matchResult.original, getOriginalChars(), getUpdatedText(), getUpdatedWords(), smallWordsAreOptional, tokenizer, d, originalIndex);
                        item = candidate != null ? candidate.location : null;
                    }

                    // A missing or inverted location ends this attempt and moves on to the next
                    // attempt or token.
                    if (item == null || item.isInverted()) break;

                    int num = findMatch(item.startIndex, item.endIndex, smallWordsAreOptional);
                    // If the location is already taken, d moves one step past the index that
                    // findMatch returned and the search retries, so a later occurrence can be
                    // claimed instead.
                    if (num != -1) {
                        d = num + (smallWordsAreOptional ? -1 : 1);
                    } else {

                        addMatchRange(item.startIndex, item.endIndex);

                        // offset is the length of the matched span, and distance is the
                        // candidate's distance, or 0 for a direct match.
                        int offset = item.endIndex - item.startIndex;
                        int distance = candidate == null ? 0 : candidate.distance;

                        TextVariations token = (candidate == null ? originalToken : candidate.token);
                        if (token.isExtraVariation(item.matchedText)) {
                            TextVariations.VariationsBuilder builder = new TextVariations.VariationsBuilder(token);
                            int wildcardIndex = WordMatcher.lastWildcardIndex(builder.getVariations());
                            // With no wildcard (-1) or one at index 0, the text goes at the end;
                            // for example, three variations with -1 insert at index 3.
                            if (wildcardIndex <= 0) {
                                wildcardIndex = builder.getVariations().size(); // Append at the end.
                            }
                            builder.insertVariation(wildcardIndex, item.matchedText);
                            token = builder.build();
                        }

                        MatchedWord matchedItem = new MatchedWord(originalIndex, distance, offset, token, item, false);

                        // Keeps both lists ordered by position. With matchedIndexes2 [2, 7] and
                        // endIndex 5, k = 1 is the first larger value, giving [2, 5, 7] and the
                        // new word at index 1. At k equal to the size, the target length acts as
                        // the sentinel.
                        for (int k = 0; k <= matchedIndexes2.size(); k++) {
                            int current2 = k == matchedIndexes2.size() ? getUpdatedTargetChars().length : matchedIndexes2.get(k);

                            if (current2 > item.endIndex) {
                                matchedIndexes2.add(k, item.endIndex);

                                matchedWords.add(k, matchedItem);
                                break;
                            }
                        }
                        // Leaves both attempts after the first recorded match, so each original
                        // token adds at most one new match.
                        break searchAttempts;
                    }
                }
            }
        }
    }
}
