/*
 * Enumerates the phrase-related events, from basket changes to a recording becoming ready.
 */
package city.drill.app.recognition.result;

public enum PhraseEvent {
    PHRASE_ADDED_TO_BASKET,
    PHRASE_REMOVED_FROM_BASKET,
    MANUAL_RECOGNITION_RESULT,
    WORD_RECOGNITION_ALTERNATIVE_ADDED,
    PHRASE_SWITCHED,
    GLOBAL_COUNTERS_UPDATED,
    FLAGS_ADDED,
    FLAGS_REMOVED,
    COMMAND_SWITCHED, RECORDING_READY;

}
