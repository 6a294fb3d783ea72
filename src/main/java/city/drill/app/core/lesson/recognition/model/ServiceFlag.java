package city.drill.app.core.lesson.recognition.model;

import city.drill.app.action.model2.ProgramStep;

/**
 * The service steps the callers name here, as the ProgramStep constants they are.
 */
public final class ServiceFlag {

    public static final ProgramStep RECOGNITION_RESTART = ProgramStep.RECOGNITION_RESTART;
    public static final ProgramStep SERVICE_NO_INTERRUPT = ProgramStep.SERVICE_NO_INTERRUPT;

    private ServiceFlag() {
    }
}
