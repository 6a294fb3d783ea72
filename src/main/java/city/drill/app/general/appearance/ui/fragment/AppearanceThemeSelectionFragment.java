/*
 * Shows a closable list of appearance themes and reports a confirmed theme as a HandleResultEvent.
 * initState casts the activity component to Injector to fill themeState and model, so the
 * component must implement that interface. On view creation it binds the model, posts a null
 * selection, then restores any saved index. Unlike the base class, a confirmed item is only stored
 * in selectedTheme, and the overridden dismiss() posts it.
 */
package city.drill.app.general.appearance.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.R;
import city.drill.app.appearance.selection.model.AppearanceThemeSelectionModel;
import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.appearance.selection.ui.AppearanceThemeAdapter;
import city.drill.app.selection.event.ItemSelectionConfirmedEvent;
import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.databinding.ContentBinding;
import city.drill.app.general.common.selection.ui.fragment.BaseClosableItemSelectionFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.ui.fragment.common.events.HandleResultEvent;

import com.f2prateek.rx.preferences2.Preference;

public class AppearanceThemeSelectionFragment extends BaseClosableItemSelectionFragment<AppearanceTheme, ContentBinding, AppearanceThemeSelectionModel> {

    public interface Injector {
        void inject(AppearanceThemeSelectionFragment fragment);
    }

    Preference<AppearanceTheme> themeState;
    AppearanceThemeSelectionModel model;

    AppearanceTheme selectedTheme;

    public AppearanceThemeSelectionFragment() {
        super("AppearanceThemeSelection");
        // setSkipTracking(false) keeps screen tracking on for this dialog.
        setSkipTracking(false);
    }

    @Override
    protected void initState(ActivityComponent component) {
        ((AppearanceThemeSelectionFragment.Injector) component).inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_item_selection;
    }

    @Override
    protected SelectableWidget createAdapter() {
        return new AppearanceThemeAdapter(getDialogTag());
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return getBinding().subtitles.recyclerView;
    }

    @Override
    protected void onItemSelected(ItemSelectionConfirmedEvent<AppearanceTheme> itemSelectionConfirmedEvent) {
        // The theme is only stored here. dismiss() posts it, so dismissing by other paths still reports
        // any confirmed theme.
        selectedTheme = itemSelectionConfirmedEvent.item;

        dismiss();
    }

    @Override
    public AppearanceThemeSelectionModel getViewModel() {
        return model;
    }


    @Override
    protected AppearanceTheme getSelectedItem() {
        // The initial selection comes from the injected model. The base class applies it to the
        // adapter during view setup, so model must be injected by then.
        return getViewModel().getSelectedItem();
    }

    @Override
    public void dismiss() {
        // Without a confirmed theme nothing is posted. The close button and outside taps, which
        // call this same dismiss, therefore report no result.
        if (selectedTheme != null) {
            post(new HandleResultEvent<>(selectedTheme));
        }

        super.dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView(view, savedInstanceState);
    }

    private void setupView(View view, Bundle savedInstanceState) {
        getBinding().setDetailModel(getViewModel());
        // The null selection is posted before restoreSelection, so a saved valid index overrides
        // it.
        getViewModel().postSelection(null);

        restoreSelection();
    }
}
