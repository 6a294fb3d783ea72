/*
 * Single lesson-contract constant that headsetCommandFlow passes to DelayAction.
 */
package city.drill.app.core.learning.engine.logic.help;

import city.drill.app.k0.l.c.b.lesson.LessonContract;

public enum HeadsetCommand implements LessonContract {
    HEADSET_VOICE_COMMAND_SWITCH
}
