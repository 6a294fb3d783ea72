/*
 * Holds an immutable character range from startIndex to endIndex with the text it matched. EMPTY
 * marks no match with -1 bounds and null text. A range whose start exceeds its end counts as
 * inverted, and MatchResultBuilder records such ranges separately.
 */
package city.drill.app.data.model.util;

import city.drill.app.util.ClassNames;
import city.drill.app.util.ObjectUtils;

public class TextMatch
{
  public static TextMatch EMPTY = new TextMatch(-1, -1, null);
  public final int startIndex;
  public final int endIndex;
  public final String matchedText;

  public TextMatch(int startIndex, int endIndex, String matchedText)
  {
    this.startIndex = startIndex;
    this.endIndex = endIndex;
    this.matchedText = matchedText;
  }

  public boolean isInverted()
  {
    return startIndex > endIndex;
  }

  /**
   * Two matches are equal when both bounds match and the texts compare equal through
   * ObjectUtils.areEqual.
   */
  @Override
  public boolean equals(Object other)
  {
    boolean result = other == this;
    if (!result && other != null && other instanceof TextMatch)
    {
      TextMatch match = (TextMatch) other;
      result =
        startIndex == match.startIndex &&
        endIndex == match.endIndex &&
        ObjectUtils.areEqual(matchedText, match.matchedText);
    }
    return result;
  }

  @Override
  public String toString()
  {
    return ClassNames.simpleNameOf(TextMatch.class) + "{" +
        "startIndex=" + startIndex +
        ", endIndex=" + endIndex +
        ", matchedText='" + matchedText + '\'' +
        '}';
  }
}
