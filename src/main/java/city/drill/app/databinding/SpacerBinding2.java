/*
 * Abstract binding exposing a layout's single Space view as a final field set once by the subclass
 * constructor.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.Space;

import androidx.databinding.ViewDataBinding;

public abstract class SpacerBinding2 extends ViewDataBinding {

    public final Space spacer;

    protected SpacerBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , Space spacer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.spacer = spacer;
    }

}
