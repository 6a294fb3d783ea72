package city.drill.app.screen;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Hands each activity the view group its content is inflated into: the window's content view.
 */
public class ContainerFactory {

    public ViewGroup create(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
