/*
 * ActionRequest typed with Boolean that carries one free-text description of a learning program
 * error.
 */
package city.drill.app.training.request;

import city.drill.app.bus.ActionRequest;

/**
 * Request to handle learning program error.
 */
public class HandleProgramErrorRequest extends ActionRequest<Boolean> {

    public final String description;

    public HandleProgramErrorRequest(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // The description is printed between single quotes, so a null shows as 'null'.
        return "HandleProgramErrorRequest{" +
                "description='" + description + '\'' +
                '}';
    }
}
