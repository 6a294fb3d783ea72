/*
 * Lists the seven appearance themes as selectable rows, each row inflated in the style of its own
 * theme so that it previews that theme. Every row gets a new ThemeSelectionItem built with the
 * widget's tag and the item selected at that moment, and binding only hands that view model to the
 * layout.
 */
package city.drill.app.appearance.selection.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import city.drill.app.LayoutIds;
import city.drill.app.appearance.selection.model.ThemeSelectionItem;
import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.databinding.SingleTextBinding;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.selection.ui.RadioItem;
import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.ui.widget.DataBindingListAdapter;

import androidx.appcompat.view.ContextThemeWrapper;

import java.util.Arrays;

public class AppearanceThemeAdapter
        extends SelectableWidget<AppearanceTheme, ThemeSelectionItem, SingleTextBinding> {
    public AppearanceThemeAdapter(@ParentId String parentItemId) {

        setTag(parentItemId + ".AppearanceThemeSelection");
        // This list, not the enum, fixes the order of the rows, and a theme left out here is never
        // offered.
        setItems(Arrays.asList(AppearanceTheme.BLUE, AppearanceTheme.BEIGE, AppearanceTheme.PINK,
                AppearanceTheme.GREEN, AppearanceTheme.WHITE, AppearanceTheme.GREY,
                AppearanceTheme.DARK_BLUE));
    }

    // The theme's style resource is used as the view type, so each holder is inflated in its own theme.
    @Override
    public int getItemViewType(int position) {
        return getItem(position).resourceId;
    }

    @Override
    public DataBindingListAdapter<AppearanceTheme, ThemeSelectionItem, SingleTextBinding>.BindingHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        // The view type is the theme's style resource, so wrapping the parent context with it
        // makes the inflated views resolve that theme's attributes, and rows of different themes
        // never share a holder.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(parent.getContext(),
                viewType));
        SingleTextBinding binding =
                DataBindingUtil.inflate(inflater, LayoutIds.item_common_theme_selection, parent, false);
        return new BindingHolder(binding);
    }

    @Override
    public void bindItem(AppearanceTheme item, ThemeSelectionItem viewModel,
                         SingleTextBinding binding,
                         DataBindingListAdapter<AppearanceTheme, ThemeSelectionItem, SingleTextBinding>.BindingHolder holder) {
        binding.setViewModel(viewModel);
    }

    @Override
    public ThemeSelectionItem createViewModel(AppearanceTheme item) {
        RadioItem view = new ThemeSelectionItem(getTag(), item);
        // The view model is given the widget's selected item when it is created, so it works from
        // the selection as it stood at that moment.
        view.selectItemWith(getSelectedItem());
        return (ThemeSelectionItem) view;
    }
}
