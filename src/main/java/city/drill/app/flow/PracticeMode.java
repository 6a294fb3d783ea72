/*
 * Two pause types, reading and translation, usable as a PauseType.
 */
package city.drill.app.flow;

import city.drill.app.action.core.PauseType;

public enum PracticeMode implements PauseType {

    READING, TRANSLATION,
}
