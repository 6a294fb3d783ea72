package app.speech;

import f.e.d.b.a.h_2;

/**
 * Maps from {@link h_2.c}
 * <ul>
 *     <li>SPEECH_EVENT_UNSPECIFIED</li>
 *     <li>END_OF_SINGLE_UTTERANCE</li>
 *     <li>UNRECOGNIZED</li>
 * </ul>
 */
public enum RecognitionEvent {
    SPEECH_EVENT_UNSPECIFIED(0),
    END_OF_SINGLE_UTTERANCE(1),
    /**
     * The codes from 5 upward are local lifecycle events and never come from fromResponseType.
     */
    RECOGNITION_STARTED(5),
    SERVICE_STOPPED(6),
    SERVICE_STARTED(7),
    SERVICE_STOP_REQUESTED(8),

    UNRECOGNIZED(-1);

    int mCode;

    RecognitionEvent(int code) {
        mCode = code;
    }


    /**
     * Any server event type other than the two listed maps to UNRECOGNIZED.
     */
    public static RecognitionEvent fromResponseType(h_2.c eventType) {
        switch (eventType) {
            case SPEECH_EVENT_UNSPECIFIED:
                return SPEECH_EVENT_UNSPECIFIED;
            case END_OF_SINGLE_UTTERANCE:
                return END_OF_SINGLE_UTTERANCE;
            case UNRECOGNIZED:
            default:
                return UNRECOGNIZED;
        }
    }

    public int getCode() {
        return mCode;
    }

    /**
     * Tells whether the event matches the given code
     */
    public boolean matchesCode(int aCode) {
        return this.mCode == aCode;
    }
}
