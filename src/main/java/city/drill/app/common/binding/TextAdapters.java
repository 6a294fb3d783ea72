package city.drill.app.common.binding;

import android.widget.TextView;

import city.drill.app.binding.BindingAdapters;
import city.drill.app.binding.StringObservable;

/**
 * Text of a view that follows a string observable.
 */
public class TextAdapters {

    public static void bindText(TextView view, StringObservable text) {
        BindingAdapters.bindTextView(view, text, false);
    }
}
