/*
 * Selectable list widget for tariffs. Each Tariff gets a TariffInfoPresenter built with the
 * widget's tag and locale and handed the current selection. Every row uses the common selection
 * layout, and the presenter is bound into the row's binding as its word.
 */
package city.drill.app.feature.tariff.ui.widget.selection;

import city.drill.app.LayoutIds;
import city.drill.app.databinding.WordMetaBinding;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.selection.ui.RadioItem;
import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.tariff.model.Tariff;
import city.drill.app.tariff.presenter.TariffInfoPresenter;
import city.drill.app.ui.widget.DataBindingListAdapter;

import java.util.Locale;

public class TariffSelectionAdapter extends SelectableWidget<Tariff, TariffInfoPresenter, WordMetaBinding> {

  private final Locale locale;

  public TariffSelectionAdapter(@ParentId String parentId, Locale locale) {
    // The tag becomes the parent id plus .TariffSelection and is later passed to every presenter.
    setTag(parentId + ".TariffSelection");
    this.locale = locale;
  }

  @Override
  public int getItemViewType(int viewType) {
    // Every row gets the same layout id, whatever argument is passed.
    return LayoutIds.item_common_selection;
  }

  @Override
  public void bindItem(Tariff tariff, TariffInfoPresenter presenter, WordMetaBinding binding, DataBindingListAdapter<Tariff, TariffInfoPresenter, WordMetaBinding>.BindingHolder holder) {
    binding.setWord(presenter);
  }

  @Override
  public TariffInfoPresenter createViewModel(Tariff tariff) {
    // Built through the RadioItem type so selectItemWith can be called with getSelectedItem()
    // before the presenter is returned.
    RadioItem radioItem = new TariffInfoPresenter(getTag(), tariff, locale);
    radioItem.selectItemWith(getSelectedItem());
    return (TariffInfoPresenter) radioItem;
  }
}
