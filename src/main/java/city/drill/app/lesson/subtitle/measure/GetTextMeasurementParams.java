/*
 * Action request whose answer is the TextSplitter.SplitMode used to measure and split subtitle
 * text.
 */
package city.drill.app.lesson.subtitle.measure;

import city.drill.app.bus.ActionRequest;
import city.drill.app.util.text.TextSplitter;

public class GetTextMeasurementParams extends ActionRequest<TextSplitter.SplitMode> {
    @Override
    public String toString() {
        return "GetTextMeasurementParams{" +
                '}';
    }
}
