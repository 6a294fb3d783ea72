package city.drill.app.data.model.util;

import city.drill.app.text.words.WordInfo;
import city.drill.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits texts into words for the recognition dictionaries.
 */
public final class WordUtil {

    private WordUtil() {
    }

    /** The whitespace-separated words of a text, each stripped of the non-word characters at its ends. */
    public static List<WordInfo> splitWords(String text) {
        List<WordInfo> words = new ArrayList<>();
        for (String part : StringUtils.splitWords(text)) {
            int start = 0;
            int end = part.length();
            while (start < end && !StringUtils.isWordChar(part.charAt(start))) {
                start++;
            }
            while (end > start && !StringUtils.isWordChar(part.charAt(end - 1))) {
                end--;
            }
            words.add(new WordInfo(part.substring(start, end)));
        }
        return words;
    }

    /** A word with no letter or digit (empty, a wildcard "*" or punctuation) is left out of dictionaries. */
    public static boolean isIgnored(String word) {
        if (word != null) {
            for (int i = 0; i < word.length(); i++) {
                if (Character.isLetterOrDigit(word.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
