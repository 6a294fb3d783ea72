package city.drill.app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import city.drill.app.item.BaseItem;

/**
 * Base binding for the menu group items; mBadgeCount and mMenuState are filled in by the subclass
 * setters.
 */
public abstract class MenuItemBinding2 extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    protected BaseItem mMenuState;
    protected int mBadgeCount;

    protected MenuItemBinding2(Object paramDataBindingComponent, View paramView, int paramInt, ImageView icon) {
        super(paramDataBindingComponent, paramView, paramInt);
        this.icon = icon;
    }

    /**
     * LessonMenuBinding4 passes drawable resource ids here.
     */
    public abstract void setBadgeCount(int paramInt);

    public abstract void setMenuState(BaseItem paramTopMenuStateProvider);
}
