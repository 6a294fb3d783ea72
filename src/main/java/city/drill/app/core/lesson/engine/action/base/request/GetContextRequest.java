/*
 * Field-less request typed to the Android Context; toString gives just "GetContextRequest{}", so
 * log lines show which request was sent.
 */
package city.drill.app.core.lesson.engine.action.base.request;

import android.content.Context;

import city.drill.app.bus.ActionRequest;

public class GetContextRequest extends ActionRequest<Context> {
    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GetContextRequest{");
        sb.append('}');
        return sb.toString();
    }
}
