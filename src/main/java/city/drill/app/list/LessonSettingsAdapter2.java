/*
 * Adapts NamedValue entries into selectable ValueItem rows that share one layout and the tag given
 * at construction. Each new item is given the current selection when it is created, and binding
 * hands the item to the row's binding.
 */
package city.drill.app.list;

import city.drill.app.LayoutIds;
import city.drill.app.databinding.OptionBindingBase;
import city.drill.app.radio.ValueItem;
import city.drill.app.selection.ui.SelectableItem;
import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.ui.widget.DataBindingListAdapter;
import city.drill.app.value.NamedValue;

public class LessonSettingsAdapter2<T> extends SelectableWidget<NamedValue<T>, ValueItem<T>, OptionBindingBase> {

    public LessonSettingsAdapter2(String tag) {
        setTag(tag);
    }

    @Override
    public int getItemViewType(int viewType) {
        // The argument is ignored, so every row has the same view type.
        return LayoutIds.item_lesson_settings;
    }

    @Override
    public void bindItem(NamedValue<T> dataValue, ValueItem<T> model, OptionBindingBase binding,
                         DataBindingListAdapter<NamedValue<T>, ValueItem<T>, OptionBindingBase>.BindingHolder holder) {
        binding.setViewModel(model);
    }

    @Override
    public ValueItem<T> createViewModel(NamedValue<T> dataValue) {
        SelectableItem<NamedValue<T>> item = new ValueItem<>(getTag(), dataValue.name, dataValue);
        item.selectItemWith(getSelectedItem());
        return (ValueItem<T>) item;
    }
}
