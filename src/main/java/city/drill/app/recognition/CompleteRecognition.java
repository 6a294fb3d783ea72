/*
 * Bus request to finish recognition; its result type is Boolean, and it carries no fields.
 */
package city.drill.app.recognition;

import city.drill.app.bus.ActionRequest;

/**
 * Запрос на завершение распознавания.
 */
public class CompleteRecognition extends ActionRequest<Boolean> {

    @Override
    public String toString() {
        return "CompleteRecognition{" +
                '}';
    }
}
