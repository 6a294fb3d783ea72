/*
 * Decides whether a MatchResult leaves unmatched original words with no room in the updated
 * target. calculate walks the gaps before, between and after the matched original words and checks
 * each against the matching gap in the updated target. It uses tokens that MatchResultCalculator
 * derives lazily, and the small-word flags are derived once and reused.
 */
package city.drill.app.data.model.util;

import city.drill.app.matching.MatchResult;
import city.drill.app.matching.TextVariations;
import city.drill.app.util.speech.SpeechRecognitionUtils;

import java.util.List;

public class UndefinedMatchCalculator extends MatchResultCalculator
{
  boolean smallWordsAreOptional;
  List<Boolean> smallWordFlags;

  public UndefinedMatchCalculator(MatchResult matchResult, boolean smallWordsAreOptional)
  {
    this(null, null, matchResult, smallWordsAreOptional);
  }

  public static boolean isUndefined(MatchResult matchResult, boolean smallWordsAreOptional)
  {
    return new UndefinedMatchCalculator(matchResult, smallWordsAreOptional).calculate();
  }

  // False as soon as a gap of unmatched original words faces no gap in the target
  // (with optional small words, only if that gap has optional words).
  public boolean calculate()
  {
    boolean result = true;
    // Reads both index lists at the same position, so matchedUpdatedTargetWordsIndexes must be at
    // least as long. Example: original matches [0, 3] with target matches [0, 1] leave original
    // words 1 and 2 in a gap while targets 0 and 1 are adjacent. The result is then false unless
    // the optional-words exception applies.
    for (int index = 0; index <= matchResult.matchedOriginalWordsIndexes.size(); index++)
    {
      int startOriginIndex = index == 0 ? -1 : matchResult.matchedOriginalWordsIndexes.get(index - 1);
      boolean isLast = index == matchResult.matchedOriginalWordsIndexes.size();
      // Using -1 before the first match and the token count after the last lets the outer gaps be
      // checked like inner ones.
      int availableEnd = isLast ? getOriginalChars().length : matchResult.matchedOriginalWordsIndexes.get(index);
      if (availableEnd - startOriginIndex > 1)
      {
        int startTargetIndex = index == 0 ? -1 : matchResult.matchedUpdatedTargetWordsIndexes.get(index - 1);
        int targetEnd = isLast ? getUpdatedTargetChars().length : matchResult.matchedUpdatedTargetWordsIndexes.get(index);
        if (targetEnd - startTargetIndex <= 1)
        {
          if (!smallWordsAreOptional || countOptionalMatches(startOriginIndex, availableEnd) > 0)
          {
            result = false;
            break;
          }
        }
      }
    }
    return result;
  }

  public int countOptionalMatches(int startIndex, int endIndex)
  {
    return DirectTranslationVariantCalculator.countOptionalWords(
        startIndex,
        endIndex,
        smallWordsAreOptional,
        smallWordsAreOptional ? getSmallWordFlags() : null,
        getOriginalChars());
  }

  public List<Boolean> getSmallWordFlags()
  {
    if (smallWordFlags == null)
    {
      smallWordFlags = SpeechRecognitionUtils.getShortWordFlags(getOriginalChars());
    }
    return smallWordFlags;
  }

  /**
   * Null token arrays are derived from matchResult on first use. No target words or tokenizer are
   * passed to the parent.
   */
  public UndefinedMatchCalculator(
      TextVariations[] originalChars,
      TextVariations[] updatedTargetChars,
      MatchResult matchResult,
      boolean smallWordsAreOptional
  )
  {
    super(originalChars, null, updatedTargetChars, matchResult, null);
    timber.log.Timber.d("IsUndefinedMatchResultCalculator() called with: matchResult = %s; smallWordsAreOptional = %b", matchResult, smallWordsAreOptional);
    this.smallWordsAreOptional = smallWordsAreOptional;
  }
}
