package city.drill.app.databinding;

import android.view.View;
import android.widget.ImageView;

/**
 * A top item of a lesson side menu (view_lesson_menu_top_item), as the grammar menu names its
 * includes; the layout's concrete binding, SectionHeaderBinding, extends it.
 */
public abstract class MenuTopItemBinding extends MenuItemBinding2 {

    protected MenuTopItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon) {
        super(bindingComponent, root, localFieldCount, icon);
    }
}
