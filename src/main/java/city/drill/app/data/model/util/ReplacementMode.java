/*
 * Names four modes for how replacements are counted or ignored.
 */
package city.drill.app.data.model.util;

public enum ReplacementMode {
    COUNT,
    IGNORE,
    IGNORE_IF_NO_REPLACEMENT,
    IGNORE_IF_EMPTY_TARGET
}
