/*
 * Abstract binding for a write menu made of seven included menu-item bindings inside a
 * LinearLayout, driven by a WriteMenuPresenter. The static inflate methods create the concrete
 * binding from the view_write_menu layout. The constructor stores the item bindings passed in and
 * registers each as a contained child of this binding.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class WriteMenuBinding extends ViewDataBinding {

    @NonNull
    public static WriteMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the application's default DataBindingComponent when none is given.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WriteMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToParent false means the inflated menu is not added to any view
        // group; the caller must place its root.
        return ViewDataBinding.inflateInternal(inflater, city.drill.app.LayoutIds.view_write_menu
            , null
            , false, component);
    }

    public abstract void setViewModel(@NonNull city.drill.app.write.menu.WriteMenuPresenter ViewModel);

    @NonNull
    public final MenuItemBinding2 itemFive;
    @NonNull
    public final MenuItemBinding2 itemFour;
    @NonNull
    public final MenuItemBinding2 itemOne;
    @NonNull
    public final MenuItemBinding2 itemSeven;
    @NonNull
    public final MenuItemBinding2 itemSix;
    @NonNull
    public final MenuItemBinding2 itemThree;
    @NonNull
    public final MenuItemBinding2 itemTwo;
    @NonNull
    public final LinearLayout itemsLayout;
    /**
     * Nothing in this class assigns it, so it stays null until a subclass's setViewModel stores
     * the presenter.
     */
    protected city.drill.app.write.menu.WriteMenuPresenter mViewModel;

    protected WriteMenuBinding(Object component, View root, int localFieldCount
        , MenuItemBinding2 itemOne
        , MenuItemBinding2 itemTwo
        , MenuItemBinding2 itemThree
        , Space itemFiveFrame
        , MenuItemBinding2 itemFour
        , MenuItemBinding2 itemFive
        , MenuItemBinding2 itemSix
        , LinearLayout itemsLayout
        , MenuItemBinding2 itemSeven
        ) {
        super(component, root, localFieldCount);

        this.itemOne = itemOne;
        // Each item binding is registered as a contained child, so its rebind requests route
        // through this menu. itemsLayout is a plain view and is not registered.
        setContainedBinding(this.itemOne);
        this.itemTwo = itemTwo;
        setContainedBinding(this.itemTwo);
        this.itemThree = itemThree;
        setContainedBinding(this.itemThree);
        this.itemFour = itemFour;
        setContainedBinding(this.itemFour);
        this.itemFive = itemFive;
        setContainedBinding(this.itemFive);
        this.itemSix = itemSix;
        setContainedBinding(this.itemSix);
        this.itemsLayout = itemsLayout;
        this.itemSeven = itemSeven;
        setContainedBinding(this.itemSeven);
    }

}
