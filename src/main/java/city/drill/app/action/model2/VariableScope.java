/*
 * Enum of three scope constants: GLOBAL, THEME and PHRASE.
 */
package city.drill.app.action.model2;

public enum VariableScope {
    GLOBAL,
    THEME,
    PHRASE
}
