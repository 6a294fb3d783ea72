/*
 * Five per-letter statuses; applyEvent itself only produces TYPED and SUGGESTED.
 */
package city.drill.app.util.typing2;

public enum LetterStatus {
    TYPED,
    SUGGESTED,
    AUTO_APPENDED,
    CORRECT,
    WRONG
}
