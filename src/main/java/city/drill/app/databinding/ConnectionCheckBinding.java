/*
 * Abstract binding base for the fragment_connection_check layout. It keeps the root
 * ConstraintLayout and the continue button as public fields and declares setViewModel for the
 * connection check presenter, which a concrete subclass implements. The static inflate methods
 * build an instance through ViewDataBinding.inflateInternal; the three-argument form passes the
 * default binding component on to the deprecated four-argument form.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ConnectionCheckBinding extends ViewDataBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.Button continueButton;
    protected city.drill.app.connectivity.check.presentation.ConnectionCheckPresenter mViewModel;

    /** The layout under the name PopupWindowBinding3 reads it by. */

    public final androidx.constraintlayout.widget.ConstraintLayout popupContainer;


    /**
     * The two Space views and the FrameLayout are accepted here but are not kept in any field.
     */
    protected ConnectionCheckBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Space spacer
        , android.widget.Space spacer1
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.FrameLayout videoSpacer
        , android.widget.Button continueButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.continueButton = continueButton;
        // popupContainer is the same view object as rootLayout, not a separate container.
        this.popupContainer = rootLayout;
    }
    public abstract void setViewModel(city.drill.app.connectivity.check.presentation.ConnectionCheckPresenter ViewModel);

    public static ConnectionCheckBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ConnectionCheckBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<ConnectionCheckBinding>inflateInternal(inflater, city.drill.app.LayoutIds.fragment_connection_check, root, attachToRoot, component);
    }
}
