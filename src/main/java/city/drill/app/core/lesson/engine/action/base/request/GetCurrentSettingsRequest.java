/*
 * Field-less request whose answer type the caller picks as any ChapterData subtype; its toString
 * prints "GetCurrentSettings{}", without the word Request.
 */
package city.drill.app.core.lesson.engine.action.base.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.model.ChapterData;

public class GetCurrentSettingsRequest<T extends ChapterData> extends ActionRequest<T> {

    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GetCurrentSettings{");
        sb.append('}');
        return sb.toString();
    }
}
