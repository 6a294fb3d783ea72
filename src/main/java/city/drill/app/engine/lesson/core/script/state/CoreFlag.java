package city.drill.app.engine.lesson.core.script.state;

import city.drill.app.scenario.ServiceScope;

/**
 * The core flags the callers name here, as the ServiceScope flags they are.
 */
public final class CoreFlag {

    public static final ServiceScope VOICE_HELP = ServiceScope.VOICE_HELP;

    private CoreFlag() {
    }
}
