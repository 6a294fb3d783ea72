/*
 * Builds styled copies of text for display. highlightWords walks the words of a string, gives a
 * background to those found in a set, and can hide everything else with
 * TransparentForegroundColorSpan. colorRanges widens each match to whole words, colors the matches
 * in turn from a palette, and colors the rest in a default color.
 */
package city.drill.app.books.main.binding.model.state.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

import city.drill.app.data.model.util.TextMatch;
import city.drill.app.util.ListUtils;
import city.drill.app.util.StringUtils;

import java.util.List;
import java.util.Set;

public class ViewStateTextUtils {
  public static SpannableStringBuilder highlightWords(String text, Set<String> words, int highlightColor,
                                                      boolean makeTextForegroundTransparentForNonMatches) {
    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

    String[] splitWords = StringUtils.splitWords(text);

    int pos = 0;

    for (int i = 0; i < splitWords.length; i ++) {
      String word = splitWords[i];

      // Searching from pos maps repeated words to successive occurrences. Each split word must
      // occur at or after pos, because an index of -1 would make substring throw.
      int wordIndex = text.indexOf(word, pos);

      stringBuilder.append(text.substring(pos, wordIndex));

      if (makeTextForegroundTransparentForNonMatches) {
        // The builder mirrors the text up to this point, so the text offsets pos and wordIndex are
        // also builder offsets. Example: if "a, b" splits into a and b, the second gap is ", "
        // from 1 to 3.
        stringBuilder.setSpan(new TransparentForegroundColorSpan(Color.TRANSPARENT), pos, wordIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }

      stringBuilder.append(word);

      if (ListUtils.contains(word, words, StringUtils.WORD_EQUALITY)) {
        stringBuilder.setSpan(new BackgroundColorSpan(highlightColor), stringBuilder.length() - word.length(), stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      } else if (makeTextForegroundTransparentForNonMatches) {
        stringBuilder.setSpan(new TransparentForegroundColorSpan(Color.TRANSPARENT), stringBuilder.length() - word.length(), stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }

      pos = wordIndex + word.length();
    }

    // Appends any text after the last word, so the result holds the same characters as the input.
    stringBuilder.append(text.substring(pos, text.length()));

    return stringBuilder;

  }

  public static SpannableStringBuilder colorRanges(CharSequence charSequence, String[] splitCharSequence, List<TextMatch> rangesToColor, List<Integer> colors, @ColorInt int defaultTextColor) {
    SpannableStringBuilder spannable = new SpannableStringBuilder(charSequence);

    String string = charSequence.toString();


    int start = 0;
    int colorIndex = 0;

    // One extra pass colors the text after the last range
    for (int i = 0, rangesToColorSize = rangesToColor.size(); i <= rangesToColorSize; i++) {
      if (i < rangesToColorSize) {
        TextMatch textMatch = rangesToColor.get(i);

        // Snaps the match start back to the start of its word. If that lies before start, the
        // overlap is ignored and coloring begins where the previous match ended.
        int startIndex = StringUtils.wordStartIndex(string, splitCharSequence, textMatch.startIndex);

        if (startIndex > start) {
          spannable.setSpan(new ForegroundColorSpan(defaultTextColor), start, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

          start = startIndex;
        }

        int endIndex = StringUtils.wordEndIndex(string, splitCharSequence, textMatch.endIndex);

        // Colors cycle through the list: two colors and three matches give first, second, first.
        // The list must not be empty once any match exists.
        @ColorInt int color = colors.get(colorIndex % colors.size());
        colorIndex++;

        spannable.setSpan(new ForegroundColorSpan(color), start, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = endIndex;
      } else if (start < string.length()) {
        // With no matches, this single pass colors the whole text in the default color.
        spannable.setSpan(new ForegroundColorSpan(defaultTextColor), start, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }

    return spannable;
  }
  public static class TransparentForegroundColorSpan extends ForegroundColorSpan {
    // DST keeps what is already drawn, so the text itself stays invisible
    private final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST);

    public TransparentForegroundColorSpan(int color) {
      super(color);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
      super.updateDrawState(textPaint);
      
      textPaint.setXfermode(xfermode);
    }
  }
}
