/*
 * Bus request with no fields, answered with an Integer. toString prints only the class name.
 */
package city.drill.app.word.color;

import city.drill.app.bus.ActionRequest;

public class GetInactiveWordColor extends ActionRequest<Integer> {
    public GetInactiveWordColor() {
    }

    @Override
    public String toString() {
        return "GetInactiveWordColor{" + "}";
    }
}
