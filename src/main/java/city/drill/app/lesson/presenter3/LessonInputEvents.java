package city.drill.app.lesson.presenter3;

/**
 * Input events of the lesson screen's answer field.
 */
public final class LessonInputEvents {
    private LessonInputEvents() {
    }

    /** The typed answer text changed. */
    public static class TextChanged {
        public final String text;

        public TextChanged(String text) {
            this.text = text == null ? "" : text;
        }

        @Override
        public String toString() {
            return "TextChanged{" + text + "}";
        }
    }
}
