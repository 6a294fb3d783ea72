/*
 * Enumerates two key actions, SUGGEST_NEXT and ERASE, with no behaviour attached.
 */
package city.drill.app.util.typing2;

public enum KeyAction {
    SUGGEST_NEXT,
    ERASE,
}
