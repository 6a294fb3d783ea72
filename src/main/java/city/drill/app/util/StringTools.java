package city.drill.app.util;

/**
 * Cutting text to a share of its length on word boundaries.
 */
public final class StringTools {

    private StringTools() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** The start of the text holding about ratio of its characters, cut after a whole word. */
    public static String takeStart(String text, float ratio) {
        if (isEmpty(text) || ratio >= 1) {
            return text;
        }
        int end = Math.max(0, Math.round(text.length() * ratio));
        while (end < text.length() && !Character.isWhitespace(text.charAt(end))) {
            end++;
        }
        return text.substring(0, end).trim();
    }

    /** The end of the text holding about ratio of its characters, cut before a whole word. */
    public static String takeEnd(String text, float ratio) {
        if (isEmpty(text) || ratio >= 1) {
            return text;
        }
        int start = Math.min(text.length(), text.length() - Math.max(0, Math.round(text.length() * ratio)));
        while (start > 0 && !Character.isWhitespace(text.charAt(start - 1))) {
            start--;
        }
        return text.substring(start).trim();
    }
}
