/*
 * Shows FavouriteCommand entries in one row layout bound through ToolbarBinding and turns each
 * entry's favourite toggle into requests. When an entry's view model is created, a subscription on
 * its checkedState stream is registered. That subscription maps each later value to an add or
 * remove request and sends it with requestIgnoreResult. bindItem only sets the item as the
 * binding's model, and release on remove is switched off.
 */
package city.drill.app.command.favourite;

import city.drill.app.LayoutIds;
import city.drill.app.databinding.ToolbarBinding;
import city.drill.app.command.favourite.toggle.AddCommandToFavourites;
import city.drill.app.command.favourite.toggle.RemoveCommandFromFavourites;
import city.drill.app.commands.FavouriteCommand;
import city.drill.app.ui.widget.DataBindingListAdapter;

public class FavouriteCommandItem extends DataBindingListAdapter<FavouriteCommand, FavouriteCommand, ToolbarBinding> {

    public FavouriteCommandItem() {

        setReleaseOnRemove(false);
    }

    @Override
    public int getItemViewType(int viewType) {

        // Every position gets the same layout id, whatever argument is passed.
        return LayoutIds.item_lesson_command;
    }

    @Override
    public void bindItem(FavouriteCommand item, FavouriteCommand viewModel,
                                    ToolbarBinding binding, DataBindingListAdapter<FavouriteCommand, FavouriteCommand, ToolbarBinding>.BindingHolder bindingHolder) {

        binding.setModel(item);
    }

    @Override
    public FavouriteCommand createViewModel(FavouriteCommand item) {

        return bindFavouriteToggle(item);
    }

    /**
     * skip(1) drops the first emitted value, so that value never produces a request. Each later
     * true sends AddCommandToFavourites and each false sends RemoveCommandFromFavourites for
     * item.getCommand(), with the result ignored.
     */
    public FavouriteCommand bindFavouriteToggle(FavouriteCommand item) {

        // Turns changes of the favourite state into add/remove requests.
        addSubscription(
                item.checkedState
                    .g()
                    .skip(1)
                    .map(isActive -> isActive ? new AddCommandToFavourites(item.getCommand())
                                             : new RemoveCommandFromFavourites(item.getCommand()))
                    .subscribe(this::requestIgnoreResult)
        );

        // The item itself is returned as its view model, so item and view model stay the same
        // object.
        return item;
    }
}
