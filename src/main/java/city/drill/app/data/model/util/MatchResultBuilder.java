/*
 * Rebuilds a MatchResult from matched words that a subclass supplies in prepareMatches.
 * buildResult walks the matches in order. It copies the updated target's text between them and
 * appends each matched token's text. Along the way it records which original and updated-target
 * word each match covers, its character range, and whether it was inverted or non-exact. Token
 * positions come from WordMatcher over the updated-target tokens that MatchResultCalculator
 * derives lazily. The score either stays as given or becomes the number of original words the
 * matches cover.
 */
package city.drill.app.data.model.util;

import city.drill.app.matching.MatchResult;
import city.drill.app.matching.RelatedItemsDictionary;
import city.drill.app.matching.TextVariations;
import city.drill.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class MatchResultBuilder extends MatchResultCalculator
{
  /**
   * Filled in step with matchedIndexes2. Entry i of one describes entry i of the other, and
   * buildResult reads both by the same index.
   */
  List<MatchedWord> matchedWords = new ArrayList<>();
  List<Integer> matchedIndexes2 = new ArrayList<>();
  boolean smallWordsAreOptional;
  boolean scoreFromMatches;

  public MatchResultBuilder(
      TextVariations[] originalChars,
      String[] targetWords,
      TextVariations[] updatedTargetChars,
      MatchResult matchResult,
      boolean smallWordsAreOptional,
      boolean scoreFromMatches,
      RelatedItemsDictionary tokenizer
  )
  {
    super(originalChars, targetWords, updatedTargetChars, matchResult, tokenizer);
    this.smallWordsAreOptional = smallWordsAreOptional;
    this.scoreFromMatches = scoreFromMatches;
  }

  public MatchResult buildResult()
  {
    // Must run first, because the loop below reads only what this leaves in matchedWords and
    // matchedIndexes2.
    prepareMatches();
    int matchesCharOffset = 0;
    int extraOriginWords = 0;
    List<TextMatch> matchedMatches = new ArrayList<>();

    List<Integer> matchedUpdatedTargetIndexes = new ArrayList<>();
    List<Integer> invertedTargetIndexes = new ArrayList<>();
    List<Integer> exactTargetIndexes = new ArrayList<>();
    List<Integer> matchedOriginalIndexes = new ArrayList<>();
    StringBuilder updatedTargetBuilder = new StringBuilder();

    int invertedOffset = 0;

    String updatedTarget = matchResult.updatedTarget;

    // Runs one step past the last match, and that extra step copies the text after it. Example
    // with matchedIndexes2 [2, 5] and charOffset 0: step 0 copies from the text start up to token
    // 2, step 1 copies from the end of token 2 to the start of token 5, and step 2 copies from the
    // end of token 5 to the end.
    for (int index = 0, prevIndex = -1; index <= matchedIndexes2.size(); index++)
    {
      // Keeps the running maximum of the indexes seen so far, so a match that repeats or steps
      // back adds no between text.
      prevIndex = Math.max(prevIndex, index == 0 ? -1 : matchedIndexes2.get(index - 1));

      boolean isLast = index == matchedIndexes2.size();
      int currentOriginIndex = isLast ? -1 : matchedIndexes2.get(index);
      MatchedWord word = isLast ? null : matchedWords.get(index);
      if (prevIndex < currentOriginIndex || isLast)
      {
        int rangeFirstCharIndex = prevIndex < 0 ?
                                  0 :
                                  WordMatcher.getTokenEnd(
                                      updatedTarget,
                                      getUpdatedTargetChars(),
                                      prevIndex
                                  );
        // When the shifted index is past the last updated-target token, the range ends at the end
        // of token currentOriginIndex instead of the start of the shifted token.
        int rangeLastCharIndex =
            isLast ?
            updatedTarget.length() :
            currentOriginIndex - word.charOffset >= getUpdatedTargetChars().length ?
            WordMatcher.getTokenEnd(
                updatedTarget,
                getUpdatedTargetChars(),
                currentOriginIndex
            ) :
            WordMatcher.getTokenStart(
                updatedTarget,
                getUpdatedTargetChars(),
                currentOriginIndex - word.charOffset
            );
        String betweenMatches =
            updatedTarget.substring(
                rangeFirstCharIndex,
                rangeLastCharIndex
            );
        if (
            betweenMatches.length() > 0 &&
            updatedTargetBuilder.length() > 0 &&
            !StringUtils.isWordChar(betweenMatches.charAt(0)) &&
            !StringUtils.isWordChar(
                updatedTargetBuilder.charAt(updatedTargetBuilder.length() - 1)
            ))
        {
          // Space between two adjacent non-word characters
          updatedTargetBuilder.append(" ");
        }
        updatedTargetBuilder.append(betweenMatches);
      }

      if (!isLast)
      {
        // Offsets add up across matches, so each later updated-target index is shifted by the
        // charOffset of every earlier match.
        matchesCharOffset += word.charOffset;
        // Counts the original words this match covers, one plus its extras. The total becomes the
        // score when scoreFromMatches is set.
        extraOriginWords += word.extraWords + 1;

        // Each covered original word gets one entry in each of the three lists, keeping them the
        // same length. Example: firstIndex 4 with extraWords 1 adds original indexes 4 and 5, and
        // both share one updated-target index and one range.
        for (int extraWordIndex = 0; extraWordIndex <= word.extraWords; extraWordIndex++)
        {
          matchedOriginalIndexes.add(
              word.firstIndex + extraWordIndex
          );
          if (extraWordIndex == 0)
          {
            matchedUpdatedTargetIndexes.add(
                currentOriginIndex - matchesCharOffset
            );

            // Exact ranges are stored unchanged but widen invertedOffset by their length. Later
            // non-exact ranges are shifted right by that total, so an exact 3..7 moves a later
            // 10..12 to 14..16.
            if (word.exact)
            {
              matchedMatches.add(word.range);
              invertedOffset += word.range.endIndex - word.range.startIndex;
            }
            else if (invertedOffset != 0)
            {
              matchedMatches.add(
                  new TextMatch(
                      word.range.startIndex + invertedOffset,
                      word.range.endIndex + invertedOffset,
                      word.range.matchedText
                  ));
            }
            else
            {
              matchedMatches.add(word.range);
            }
          }
          else
          {
            matchedUpdatedTargetIndexes.add(
                matchedUpdatedTargetIndexes.get(matchedUpdatedTargetIndexes.size() - 1)
            );
            matchedMatches.add(
                matchedMatches.get(matchedMatches.size() - 1));
          }
        }

        // These two lists use the same updated-target index as matchedUpdatedTargetIndexes, once
        // per match rather than once per covered word.
        if (word.range.isInverted())
        {
          invertedTargetIndexes.add(
              currentOriginIndex - matchesCharOffset);
        }

        if (!word.exact)
        {
          exactTargetIndexes.add(
              currentOriginIndex - matchesCharOffset);
        }

        if (updatedTargetBuilder.length() > 0 &&
            !StringUtils.isWordChar(updatedTargetBuilder.charAt(updatedTargetBuilder.length() - 1)))
        {
          // Space after a trailing non-word character
          updatedTargetBuilder.append(" ");
        }
        updatedTargetBuilder.append(word.token.text);
      }
    }

    return new MatchResult(
        scoreFromMatches ? extraOriginWords : matchResult.score,
        matchResult.original,
        matchResult.target,
        updatedTargetBuilder.toString(),
        matchedOriginalIndexes,
        matchedUpdatedTargetIndexes,
        invertedTargetIndexes,
        exactTargetIndexes,
        matchedMatches
    );
  }

  protected abstract void prepareMatches();

  /**
   * Describes one match. It covers original words firstIndex through firstIndex + extraWords and
   * holds the token text to insert and its character range. It also holds charOffset, which
   * buildResult subtracts when locating the updated-target word.
   */
  static class MatchedWord
  {
    final TextVariations token;
    final TextMatch range;
    final int charOffset;
    final int firstIndex;
    final boolean exact;
    final int extraWords;

    public MatchedWord(
      int firstIndex,
      int extraWords,
      int charOffset,
      TextVariations token,
      TextMatch range,
      boolean exact
    )
    {
      this.firstIndex = firstIndex;
      this.extraWords = extraWords;
      this.charOffset = charOffset;
      this.token = token;
      this.range = range;
      this.exact = exact;
    }

    public MatchedWord withRange(TextMatch newRange)
    {
      return new MatchedWord(
          firstIndex,
          extraWords,
          charOffset,
          token,
          newRange,
          exact
      );
    }
  }
}
