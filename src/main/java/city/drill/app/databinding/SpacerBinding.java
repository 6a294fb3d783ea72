/*
 * Abstract binding for a layout with a start Space and an end Space, exposed as fields. It
 * declares no variables, so nothing in it is driven by data.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.Space;

import androidx.databinding.ViewDataBinding;

public abstract class SpacerBinding extends ViewDataBinding {

    public final Space endSpacer;
    public final Space startSpacer;

    protected SpacerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Space endSpacer, Space startSpacer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.endSpacer = endSpacer;
        this.startSpacer = startSpacer;
    }

}
