/*
 * Holds the inputs for reworking a MatchResult and derives missing ones lazily. When the
 * constructor got null for the original tokens, target words or updated-target tokens, each is
 * computed from matchResult on first access and then cached. matchedIndexes collects
 * updated-target word indexes treated as matched: addMatchRange adds to it and findMatch searches
 * it. getUpdatedWords seeds it with the result's own matched indexes on its first call, so
 * searches made before that see only added ranges.
 */
package city.drill.app.data.model.util;

import city.drill.app.matching.MatchResult;
import city.drill.app.matching.RelatedItemsDictionary;
import city.drill.app.matching.TextVariations;
import city.drill.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class MatchResultCalculator
{
  MatchResult matchResult;
  TextVariations[] originalChars;
  String[] targetWords;
  TextVariations[] updatedTargetChars;
  String[] cachedWords;
  RelatedItemsDictionary tokenizer;
  List<Integer> matchedIndexes = new ArrayList<>();
  String cachedText;

  public MatchResultCalculator(
      TextVariations[] originalChars,
      String[] targetWords,
      TextVariations[] updatedTargetChars,
      MatchResult matchResult,
      RelatedItemsDictionary tokenizer
  )
  {
    this.originalChars = originalChars;
    this.updatedTargetChars = updatedTargetChars;
    this.targetWords = targetWords;
    this.matchResult = matchResult;
    this.tokenizer = tokenizer;
  }

  /**
   * Scans start..end inclusive, forward or, when reversed, from end down to start, and keeps the
   * last hit. So forward returns the highest listed index and reversed the lowest. Example:
   * indexes [2, 4] over 1..5 give 4, or 2 reversed. No hit, or start above end, gives -1.
   */
  public static int findLastMatch(int start, int end, boolean reversed, List<Integer> indexes)
  {
    int result = -1;
    for (int index = start; index <= end; index++)
    {
      int newResultIndex = reversed ? start - index + end : index;
      if (indexes.contains(newResultIndex))
      {
        result = newResultIndex;
      }
    }
    return result;
  }

  /**
   * Adds every index from start to end inclusive without skipping duplicates, and adds nothing
   * when start exceeds end.
   */
  public static void addRange(int start, int end, List<Integer> indexes)
  {
    for (int index = start; index <= end; index++)
    {
      indexes.add(index);
    }
  }

  public int findMatch(int start, int end, boolean reversed)
  {
    return findLastMatch(start, end, reversed, matchedIndexes);
  }

  public String getUpdatedText()
  {
    if (cachedText == null)
    {
      cachedText = WordMatcher.removeWordsAt(
          matchResult.updatedTarget,
          getUpdatedTargetChars(),
          matchResult.matchedUpdatedTargetWordsIndexes
      );
      StringBuilder builder = new StringBuilder();

      // Joins the updated-target tokens with single spaces and writes _ for matched ones, so
      // tokens a b c with index 1 matched give "a _ c".
      for (int index = 0; index < getUpdatedTargetChars().length; index++)
      {
        if (index > 0)
        {
          builder.append(" ");
        }
        if (matchResult.matchedUpdatedTargetWordsIndexes.contains(index))
        {
          builder.append("_");
        }
        else
        {
          builder.append(getUpdatedTargetChars()[index].text);
        }
      }
      cachedText = builder.toString();
    }
    return cachedText;
  }

  String[] getUpdatedWords()
  {
    if (cachedWords == null)
    {
      cachedWords = StringUtils.splitWords(getUpdatedText());
      matchedIndexes.addAll(matchResult.matchedUpdatedTargetWordsIndexes);
    }
    return cachedWords;
  }

  TextVariations[] getOriginalChars()
  {
    if (originalChars == null)
    {
      originalChars = WordMatcher.tokenizeWithDictionary(
          matchResult.original,
          tokenizer
      );
    }
    return originalChars;
  }

  String[] getTargetWords()
  {
    if (targetWords == null)
    {
      targetWords = StringUtils.splitWords(matchResult.target);
    }
    return targetWords;
  }

  TextVariations[] getUpdatedTargetChars()
  {
    if (updatedTargetChars == null)
    {
      updatedTargetChars = WordMatcher.tokenize(matchResult.updatedTarget);
    }
    return updatedTargetChars;
  }

  public void addMatchRange(int start, int end)
  {
    addRange(start, end, matchedIndexes);
  }
}
