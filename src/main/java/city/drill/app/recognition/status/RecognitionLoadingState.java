/*
 * Four StateType values: loading, retry, lesson and lesson loading.
 */
package city.drill.app.recognition.status;

import city.drill.app.k0.e.a.a.state.StateType;

public enum RecognitionLoadingState implements StateType {
    LOADING,
    RETRY,
    LESSON,
    LESSON_LOADING,
}
