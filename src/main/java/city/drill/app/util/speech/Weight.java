package city.drill.app.util.speech;

/**
 * Word counts of a text part by length: short words, long words and wildcards. Immutable; plus
 * adds two weights.
 */
public class Weight {

    public final int shortWords;
    public final int longWords;
    public final int wildcardWords;

    /** The same counts under the names the phrase alternative handler reads. */
    public final int shortWordCount;
    public final int longWordCount;

    public Weight(int shortWords, int longWords, int wildcardWords) {
        this.shortWords = shortWords;
        this.longWords = longWords;
        this.wildcardWords = wildcardWords;
        this.shortWordCount = shortWords;
        this.longWordCount = longWords;
    }

    public Weight plus(Weight other) {
        return new Weight(shortWords + other.shortWords, longWords + other.longWords, wildcardWords + other.wildcardWords);
    }

    @Override
    public String toString() {
        return "Weight{shortWords=" + shortWords + ", longWords=" + longWords + ", wildcardWords=" + wildcardWords + '}';
    }
}
