/*
 * Bus request asking for every listed word to be selected, with a Boolean result.
 */
package city.drill.app.learning.words.selection.request;

import city.drill.app.bus.ActionRequest;

public class SelectAllWordsRequest extends ActionRequest<Boolean> {
    public SelectAllWordsRequest() {
    }

    @Override
    public java.lang.String toString() {
        return "SelectAllWordsRequest{" + '}';
    }
}
