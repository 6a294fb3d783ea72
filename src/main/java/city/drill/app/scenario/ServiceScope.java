/*
 * Flag types that ScenarioFactory raises and removes at DataLevel.GLOBAL.
 */
package city.drill.app.scenario;

import city.drill.app.k0.l.c.b.y.flag.FlagType;

public enum ServiceScope implements FlagType {
    SERVICE,
    VOICE_HELP,
    PAUSE_MODE,

}
