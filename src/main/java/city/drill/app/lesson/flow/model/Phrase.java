package city.drill.app.lesson.flow.model;

/**
 * A phrase with a text and a duration.
 */
public interface Phrase {
    /**
     * An implementation specific text.
     *
     * @return text of the phrase
     */
    String getText();

    /**
     * An implementation specific duration indicator.
     *
     * @return duration of the phrase
     */
    int getDuration();

    /**
     * Whether the phrase is completed; a phrase that does not track completion never is.
     *
     * @return true once the phrase is completed
     */
    default boolean isCompleted() {
        return false;
    }
}
