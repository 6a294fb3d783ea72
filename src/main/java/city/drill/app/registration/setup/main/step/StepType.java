/*
 * State types for the setup steps, passed by the step classes and their results.
 */
package city.drill.app.registration.setup.main.step;

import city.drill.app.k0.e.a.a.state.StateType;

public enum StepType implements StateType {
    NATIVE_LANGUAGE_SETUP,
    LOGIN_TYPE,
    LANGUAGE_TO_LEARN_SETUP,
    LEARNING_UNIT_SETUP,
    REGISTRATION
}
