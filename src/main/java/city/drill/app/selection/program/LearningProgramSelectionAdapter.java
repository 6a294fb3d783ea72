/*
 * Shows a radio-style list in which each row is a SelectionBase with its own inner list of named
 * values. getOrCreateAdapter builds that inner adapter once per title: it fills it with items
 * named by getName, links its selection events to the row's description, and sends the initial
 * selection. adaptersByTitle keeps the adapter until unbindViewModel removes and destroys it.
 * getSelectedItem(position) reads the current choice back through the same cache.
 */
package city.drill.app.selection.program;

import city.drill.app.LayoutIds;
import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.selection.ui.RadioItem;
import city.drill.app.selection.event.ItemSelectedEvent;
import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.list.LessonSettingsAdapter2;
import city.drill.app.value.NamedValue;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.MessageType;
import city.drill.app.databinding.LessonListBinding;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.selection.model.SelectionBase;
import city.drill.app.ui.widget.DataBindingListAdapter;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LearningProgramSelectionAdapter extends SelectableWidget<SelectionBase, RadioItem<SelectionBase>, LessonListBinding> {

    /**
     * List adapters cached by selection title.
     */
    Map<MessageType, LessonSettingsAdapter2> adaptersByTitle = new HashMap<>();

    public LearningProgramSelectionAdapter(@ParentId String parentId) {
        // Inner adapters extend this tag with their selection's title.
        setTag(parentId + ".LearningProgramSelection");
    }

    @Override
    public
    int getItemViewType(int viewType) {
        // Every row uses the same layout, whatever viewType is passed.
        return LayoutIds.item_learning_program_selection;
    }

    @Override
    public void bindItem(SelectionBase wrapper,
                         RadioItem<SelectionBase> viewModel,
                         LessonListBinding binding,
                         DataBindingListAdapter<SelectionBase, RadioItem<SelectionBase>, LessonListBinding>.BindingHolder holder) {
        binding.setViewModel(viewModel);
        // setViewModel runs even for null, but the inner adapter is attached only when there is a
        // view model.
        if (viewModel != null) {
            binding.list.setAdapter(getOrCreateAdapter(wrapper));
        }
    }

    @Override
    protected void unbindViewModel(RadioItem<SelectionBase> item) {
        super.unbindViewModel(item);

        // The cache is keyed by title, so selections with equal titles share one adapter, and
        // unbinding either one removes and destroys it.
        LessonSettingsAdapter2 adapter = adaptersByTitle.remove(item.getItem().title);
        if (adapter != null) {
            adapter.destroy();
        }
    }

    @Override
    public RadioItem<SelectionBase> createViewModel(SelectionBase element) {
        RadioItem<SelectionBase> radioItem = new RadioItem<>(getTag(), element);
        radioItem.selectItemWith(getSelectedItem());
        return radioItem;
    }

    /**
     * Lazily create adapter per title.
     */
    <T> LessonSettingsAdapter2<T> getOrCreateAdapter(final SelectionBase<T> wrapper) {
        // The wiring below runs only on a cache miss, so each cached title gets its subscriptions
        // exactly once.
        LessonSettingsAdapter2<T> listAdapter = adaptersByTitle.get(wrapper.title);
        if (listAdapter == null) {
            // For example, tag "p.LearningProgramSelection" and title T give
            // "p.LearningProgramSelection." followed by T as a string.
            listAdapter = new LessonSettingsAdapter2<>(getTag() + "." + wrapper.title);

            List<NamedValue<T>> namedElements = new ArrayList<>();
            for (T item : wrapper.items) {
                namedElements.add(new NamedValue<>(item, wrapper.getName(item)));
            }

            // The description set below shows the title with the selected item's short name only
            // when an item is selected and the row is not checked; otherwise getShortName gets
            // null. combineLatest waits until both the event bus and checked have emitted.
            final RadioItem<SelectionBase> radioItem = getViewModel(wrapper);

            // Show the title with the short name of the selected value, or the title alone while checked
            listAdapter.addDisposable(Flowable.combineLatest(
                        listAdapter.getEventBus()
                                .observe(ItemSelectedEvent.class)
                                .map(SelectionUnwrapper.INSTANCE),
                        radioItem.checked.observe(),
                        (itemSelectedEvent, aBoolean) ->
                            io.reactivex.Completable.fromAction(() -> radioItem.setDescription(
                                        MessageAccessor.combineMessages(wrapper.title,
                                                MessageAccessor.getSpannedMessage(
                                                        ((SelectionBase) wrapper).getShortName(itemSelectedEvent.item != null && !aBoolean ?
                                                                ((NamedValue) itemSelectedEvent.item).data :
                                                                null)))
                                )))
                    .flatMapCompletable(PredicateUtils.identity()).subscribe());

            // While the item is checked, every selection sends an empty selection event
            listAdapter.addDisposable(
                    listAdapter.getEventBus().observe(ItemSelectedEvent.class)
                            .filter(i -> radioItem.checked.get())
                            .subscribe(i -> sendEvent(new ItemSelectedEvent<T>(null)))
            );

            // The items and the seed event come after both subscriptions are in place.
            listAdapter.replaceItems(namedElements);

            // An index of -1 sends a null item. Any other index must lie within the items: with
            // three items, index 2 picks the third and index 3 throws IndexOutOfBoundsException.
            listAdapter.sendEvent(new ItemSelectedEvent<>(wrapper.selectedItemIndex == -1 ?
                    null :
                    namedElements.get(wrapper.selectedItemIndex)));

            adaptersByTitle.put(wrapper.title, listAdapter);
        }
        return listAdapter;
    }

    /**
     * Builds and wires the inner adapter if it is not cached yet, and returns null when nothing is
     * selected.
     */
    public <T> T getSelectedItem(int position) {
        final SelectionBase<T> selectionBase = getItem(position);
        LessonSettingsAdapter2<T> adapter = getOrCreateAdapter(selectionBase);
        NamedValue<T> tNamedValue = adapter.getSelectedItem();
        return tNamedValue == null ? null : tNamedValue.data;
    }
}
