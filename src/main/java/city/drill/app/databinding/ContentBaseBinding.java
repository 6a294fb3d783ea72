/*
 * Declares the binding contract for a layout with one HintPresenter variable: concrete subclasses
 * supply setContent, and the protected content field gives them a place to keep that presenter.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ContentBaseBinding extends ViewDataBinding {

    public abstract void setContent(@NonNull city.drill.app.hint.presenter.HintPresenter ViewModel);

    @NonNull
    protected city.drill.app.hint.presenter.HintPresenter content;

    protected ContentBaseBinding(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);

    }

}
