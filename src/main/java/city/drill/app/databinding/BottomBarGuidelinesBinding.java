/*
 * Abstract binding that exposes a bottom-bar layout's image views, spacers and guideline as public
 * final fields, and holds a HintPresenter for subclasses to bind. A concrete subclass resolves
 * each view from the inflated hierarchy and hands it to the constructor, which stores it once, so
 * these references stay fixed for the binding's lifetime. setViewModel is left abstract so the
 * subclass can record the presenter in viewModel and schedule its own rebind.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import city.drill.app.hint.presenter.HintPresenter;

public abstract class BottomBarGuidelinesBinding extends ViewDataBinding {

    public final Space topSpace;
    public final ImageView startIcon;
    public final Space startSpace;
    public final ImageView endIcon;
    public final ImageView centerIcon;
    public final Space endSpace;
    public final ImageView bottomStartIcon;
    public final ImageView bottomEndIcon;
    public final Guideline guideline;
    public final Space leftSpace;
    public final Space rightSpace;
    public final Space topEndSpace;
    public final Space bottomSpace;

    /**
     * Presenter last supplied through setViewModel; protected so the subclass's binding pass can
     * read it, and null until it is set.
     */
    protected HintPresenter viewModel;

    protected BottomBarGuidelinesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Space topSpace
        , ImageView startIcon
        , Space startSpace
        , ImageView endIcon
        , ImageView centerIcon
        , Space endSpace
        , ImageView bottomStartIcon
        , ImageView bottomEndIcon
        , Guideline guideline
        , Space leftSpace
        , Space rightSpace
        , Space topEndSpace
        , Space bottomSpace
    ) {
        // The superclass receives the slot count of observables the subclass will watch; the view
        // fields are assigned afterwards and never change.
        super(_bindingComponent, _root, _localFieldCount);
        this.topSpace = topSpace;
        this.startIcon = startIcon;
        this.startSpace = startSpace;
        this.endIcon = endIcon;
        this.centerIcon = centerIcon;
        this.endSpace = endSpace;
        this.bottomStartIcon = bottomStartIcon;
        this.bottomEndIcon = bottomEndIcon;
        this.guideline = guideline;
        this.leftSpace = leftSpace;
        this.rightSpace = rightSpace;
        this.topEndSpace = topEndSpace;
        this.bottomSpace = bottomSpace;
    }
    public abstract void setViewModel(HintPresenter viewModel);

}
