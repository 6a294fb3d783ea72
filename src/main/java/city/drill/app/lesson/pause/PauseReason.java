package city.drill.app.lesson.pause;

import city.drill.app.recognition.result.PhraseEvent2;

/**
 * The pause reasons the callers name here, as the pause types they are: showing a word
 * translation pauses the lesson as PhraseEvent2.ACTIVATE_WORD_TRANSLATION.
 */
public final class PauseReason {

    public static final PhraseEvent2 WORD_TRANSLATION = PhraseEvent2.ACTIVATE_WORD_TRANSLATION;

    private PauseReason() {
    }
}
