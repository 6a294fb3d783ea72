/*
 * Unlike the other classes in this package it extends Action rather than ActionRequest, and it
 * holds no fields.
 */
package city.drill.app.action.model.lesson.flow.command.requests;

import city.drill.app.action.core.Action;

public class PushCommandToStackRequest extends Action {
    @Override
    public String toString() {
        return "PushCommandToStackRequest{" +
                '}';
    }
}
