package city.drill.app.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers: emptiness checks, joining, and splitting text into whitespace-separated words
 * (with the character positions of those words in the original text).
 */
public final class StringUtils {

    /** Words are equal regardless of case. */
    public static final hu.akarnokd.rxjava2.functions.PlainBiFunction<String, String, Boolean> WORD_EQUALITY = (a, b) -> a == null ? b == null : a.equalsIgnoreCase(b);

    private static final Pattern WHITESPACE = Pattern.compile("\\s+");
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{M}\\p{Nd}]+(?:['\u2019][\\p{L}\\p{M}\\p{Nd}]+)*");
    private static final String[] NO_WORDS = new String[0];

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String emptyIfNull(String s) {
        return nullToEmpty(s);
    }

    public static String orEmptyString(String s) {
        return nullToEmpty(s);
    }

    public static String orEmpty(String s) {
        return nullToEmpty(s);
    }

    public static CharSequence orEmpty(CharSequence s) {
        return s == null ? "" : s;
    }

    /** Any value as text; null gives "". */
    public static String toText(Object o) {
        return o == null ? "" : o.toString();
    }

    /** A language code as text; null gives "". */
    public static String toLanguage(Object o) {
        return toText(o);
    }

    /** The message key naming a language, e.g. "en" gives "language_en". */
    public static String toLanguageKey(String language) {
        return "language_" + nullToEmpty(language).toLowerCase(Locale.US);
    }

    /** A char sequence as a String; null gives "". */
    public static String format(CharSequence s) {
        return s == null ? "" : s.toString();
    }

    /** Trimmed, with inner runs of whitespace collapsed to one space; null becomes empty (Rx mappers use it). */
    public static String normalize(String s) {
        return s == null ? "" : WHITESPACE.matcher(s.trim()).replaceAll(" ");
    }

    public static CharSequence trimmed(CharSequence s) {
        return s == null ? "" : s.toString().trim();
    }

    public static String[] trimAll(String[] parts) {
        String[] result = new String[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = parts[i] == null ? null : parts[i].trim();
        }
        return result;
    }

    public static String[] removeEmpty(String[] parts) {
        List<String> result = new ArrayList<>();
        for (String part : parts) {
            if (!isEmpty(part)) {
                result.add(part);
            }
        }
        return result.toArray(new String[0]);
    }

    /** The whitespace-separated words of a text; null or blank text has none. */
    public static String[] splitWords(String text) {
        if (isBlank(text)) {
            return NO_WORDS;
        }
        return WHITESPACE.split(text.trim());
    }

    /** Anything but a punctuation mark: a matched text gets a space after punctuation, not after the space between words. */
    public static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || Character.isWhitespace(c) || c == '\'' || c == '\u2019';
    }

    /** Where words[index] starts in text, words being text's parts in order. */
    public static int indexOfPart(String text, String[] words, int index) {
        int cursor = 0;
        for (int i = 0; i <= index && i < words.length; i++) {
            int found = text.indexOf(words[i], cursor);
            if (found < 0) {
                return cursor;
            }
            if (i == index) {
                return found;
            }
            cursor = found + words[i].length();
        }
        return text.length();
    }

    public static int wordStartIndex(String text, String[] words, int index) {
        return indexOfPart(text, words, index);
    }

    public static int getWordStart(String text, String[] words, int index) {
        return indexOfPart(text, words, index);
    }

    /** Where words[index] ends (exclusive) in text. */
    public static int wordEndIndex(String text, String[] words, int index) {
        if (index < 0 || index >= words.length) {
            return text.length();
        }
        return Math.min(text.length(), indexOfPart(text, words, index) + words[index].length());
    }

    public static int getWordEnd(String text, String[] words, int index) {
        return wordEndIndex(text, words, index);
    }

    /** Index of word in words (ignoring case) from start, walking forwards or backwards; -1 if none. */
    public static int indexOfWord(String word, String[] words, int start, boolean backwards) {
        for (int i = start; i >= 0 && i < words.length; i += backwards ? -1 : 1) {
            if (words[i].equalsIgnoreCase(word)) {
                return i;
            }
        }
        return -1;
    }

    /** The words of a text, in order: the parts that linkify makes clickable for their word's handler. */
    public static String[] extractLinks(String text) {
        List<String> links = new ArrayList<>();
        Matcher matcher = WORD.matcher(text);
        while (matcher.find()) {
            links.add(matcher.group());
        }
        return links.toArray(new String[0]);
    }

    /**
     * Splits a phrase into pieces of at most maxLength characters, breaking after the first
     * delimiter pattern (tried in order) that gives short enough pieces; a piece no delimiter
     * can break is cut at maxLength.
     */
    public static List<String> splitPhrase(String phrase, int maxLength, String[] delimiters) {
        List<String> result = new ArrayList<>();
        if (phrase.length() <= maxLength) {
            result.add(phrase);
            return result;
        }
        for (String delimiter : delimiters) {
            List<String> pieces = new ArrayList<>();
            Matcher matcher = Pattern.compile(delimiter).matcher(phrase);
            int start = 0;
            StringBuilder piece = new StringBuilder();
            while (matcher.find()) {
                String part = phrase.substring(start, matcher.end());
                start = matcher.end();
                if (piece.length() + part.length() > maxLength && piece.length() > 0) {
                    pieces.add(piece.toString().trim());
                    piece.setLength(0);
                }
                piece.append(part);
            }
            String tail = phrase.substring(start);
            if (piece.length() + tail.length() > maxLength && piece.length() > 0) {
                pieces.add(piece.toString().trim());
                piece.setLength(0);
            }
            piece.append(tail);
            pieces.add(piece.toString().trim());
            pieces.removeIf(String::isEmpty);
            boolean fits = true;
            for (String p : pieces) {
                fits &= p.length() <= maxLength;
            }
            if (fits) {
                return pieces;
            }
        }
        for (int i = 0; i < phrase.length(); i += maxLength) {
            result.add(phrase.substring(i, Math.min(phrase.length(), i + maxLength)));
        }
        return result;
    }

    public static String join(CharSequence separator, Object[] items) {
        return items == null ? "" : join(separator, Arrays.asList(items));
    }

    public static String join(CharSequence separator, Iterable<?> items) {
        return join(separator, items, String::valueOf);
    }

    public static <T> String join(CharSequence separator, Iterable<T> items, Function<? super T, ?> mapper) {
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Iterator<T> it = items.iterator(); it.hasNext(); ) {
            sb.append(mapper.apply(it.next()));
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    public static <T> String join(CharSequence separator, T[] items, Function<? super T, ?> mapper) {
        return items == null ? "" : join(separator, Arrays.asList(items), mapper);
    }

    public static <T> String joinMapped(CharSequence separator, Iterable<T> items, Function<? super T, ?> mapper) {
        return join(separator, items, mapper);
    }

    public static <T> String joinMapped(CharSequence separator, T[] items, Function<? super T, ?> mapper) {
        return join(separator, items, mapper);
    }

    public static String joinList(CharSequence separator, Iterable<?> items) {
        return join(separator, items);
    }

    public static String joinArray(CharSequence separator, Object[] items) {
        return join(separator, items);
    }
}
