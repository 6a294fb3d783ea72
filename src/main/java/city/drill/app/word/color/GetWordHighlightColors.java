/*
 * Bus request with no fields, answered with a list of Integer values. toString prints only the
 * class name and empty braces.
 */
package city.drill.app.word.color;

import city.drill.app.bus.ActionRequest;

import java.util.List;

public class GetWordHighlightColors extends ActionRequest<List<Integer>> {
    public GetWordHighlightColors() {
    }

    @Override
    public String toString() {
        return "GetWordHighlightColors{" + "}";
    }
}
