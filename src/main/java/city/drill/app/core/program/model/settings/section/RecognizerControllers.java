package city.drill.app.core.program.model.settings.section;

import city.drill.app.lesson.main.data.api.lesson.VoiceLessonSettings;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.util.speech.RecognizerController;

/**
 * Which of a section's recognizer controllers serves a work mode.
 */
public final class RecognizerControllers {

    private RecognizerControllers() {
    }

    public static final class Resolver {

        private Resolver() {
        }

        /**
         * The typing controller for keyboard typing; for every other mode the section's
         * recognizer controller, which the settings manager built for that mode.
         */
        public static RecognizerController<?> resolve(VoiceLessonSettings settings, RecognitionMode workMode) {
            return workMode == RecognitionMode.KEYBOARD_TYPING
                    ? settings.typingController
                    : settings.recognitionSettings.recognizerController;
        }
    }
}
