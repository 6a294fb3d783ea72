/*
 * Declares three plain constants with no fields, methods or per-constant behaviour.
 */
package city.drill.app.reader.learning;

/**
 * Reader learning modes.
 */
public enum LearningMode {
    AUTO_TRANSLATION,

    AUTO_LEARNING,

    LEARN_BY_COMMAND,
    ;
}
