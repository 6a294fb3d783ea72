package city.drill.app.databinding;

import android.view.View;
import android.widget.Space;

/**
 * Base binding of the status bar background layout (view_common_statusbar_background): one Space.
 */
public abstract class SpacerBinding3Base extends SpacerBinding2 {

    public final Space space;

    protected SpacerBinding3Base(Object bindingComponent, View root, int localFieldCount, Space space) {
        super(bindingComponent, root, localFieldCount, space);
        this.space = space;
    }
}
