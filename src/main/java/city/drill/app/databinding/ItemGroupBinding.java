/*
 * Abstract data-binding base for a group layout that holds five nested MenuItemBinding2 rows in a
 * LinearLayout. It is bound to a LearningMenu, which subclasses receive through setViewModel.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.databinding.ViewDataBinding;

abstract public class ItemGroupBinding extends ViewDataBinding {
    public final city.drill.app.databinding.MenuItemBinding2 mFirstGroup;
    public final city.drill.app.databinding.MenuItemBinding2 mSecondGroup;
    public final city.drill.app.databinding.MenuItemBinding2 mThirdGroup;
    public final city.drill.app.databinding.MenuItemBinding2 mFourthGroup;
    public final city.drill.app.databinding.MenuItemBinding2 mFifthGroup;
    public final LinearLayout mContainer;

    protected city.drill.app.learning.menu.LearningMenu mViewModel;

    /**
     * The Space argument is not stored; only the five rows and the container are kept.
     */
    protected ItemGroupBinding(Object _bindingComponent, View _root, int _localFieldCount
        , city.drill.app.databinding.MenuItemBinding2 firstGroup
        , city.drill.app.databinding.MenuItemBinding2 secondGroup
        , city.drill.app.databinding.MenuItemBinding2 thirdGroup
        , Space space
        , city.drill.app.databinding.MenuItemBinding2 fourthGroup
        , city.drill.app.databinding.MenuItemBinding2 fifthGroup
        , LinearLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mFirstGroup = firstGroup;
        // Each row is registered as a contained binding, so its rebind requests go through this
        // parent binding.
        setContainedBinding(this.mFirstGroup);
        this.mSecondGroup = secondGroup;
        setContainedBinding(this.mSecondGroup);
        this.mThirdGroup = thirdGroup;
        setContainedBinding(this.mThirdGroup);
        this.mFourthGroup = fourthGroup;
        setContainedBinding(this.mFourthGroup);
        this.mFifthGroup = fifthGroup;
        setContainedBinding(this.mFifthGroup);
        this.mContainer = container;
    }
    public abstract void setViewModel(city.drill.app.learning.menu.LearningMenu ViewModel);
}
