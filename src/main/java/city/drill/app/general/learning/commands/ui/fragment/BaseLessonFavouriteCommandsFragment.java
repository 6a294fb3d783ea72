/*
 * Shows the visible favourite commands in a grid, followed by a final "more" entry, and closes the
 * dialog when the user closes it, activates a command or asks for more. The action handler is
 * registered in onCreate. onCreateView inflates the data binding, and onViewCreated sets up the
 * grid and binds the command panel's commands. The commands are filtered to visible ones, sorted
 * with the TITLE_ORDER of BaseLessonCommandsFragment, and the "more" item is appended last. Each
 * of the three actions records an analytics event labelled with the dialog tag before dismissing.
 */
package city.drill.app.general.learning.commands.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import city.drill.app.Dimens;
import city.drill.app.DrawableResources;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.bus.ActionMethod;
import city.drill.app.commands.BaseCommandPanel;
import city.drill.app.commands.CommandListBar;
import city.drill.app.command.menu.CloseFavouriteCommands;
import city.drill.app.command.menu.ShowMoreCommands;
import city.drill.app.command.favourite.CommandItemAdapter;
import city.drill.app.lesson.player.command.ActivateVoiceCommand;
import city.drill.app.actions.PromptId;
import city.drill.app.databinding.FavouriteCommandsBinding;
import city.drill.app.general.popup.ui.fragment.ClosableDialogFragment;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.Analytics;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows a tap-able list of favourite commands.
 */
public abstract class BaseLessonFavouriteCommandsFragment<T extends CommandListBar> extends ClosableDialogFragment<T> {

    /**
     * Assigned in onCreateView, which runs before onViewCreated reads it.
     */
    FavouriteCommandsBinding binding;

    /**
     * Package-private so FavouriteCommandsAdapterSetter can assign it; it must be set before
     * onViewCreated uses it and onDestroyView releases it.
     */
    CommandItemAdapter adapter;

    public BaseLessonFavouriteCommandsFragment(String dialogTag) {
        super(dialogTag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBus().register(new FavouriteCommandHandler());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by super is discarded, and the binding's root is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FavouriteCommandsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.release();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventHandler(view, savedInstanceState);
    }

    private void registerEventHandler(View view, Bundle savedInstanceState) {
        binding.setViewModel(getViewModel());
        // The column count comes from an integer resource rather than being fixed in code.
        final GridLayoutManager grid = new GridLayoutManager(requireContext(),
                getResources().getInteger(Dimens.lesson_favourite_commands_columns_count),
                GridLayoutManager.VERTICAL, false);
        binding.commandList.setLayoutManager(grid);
        binding.commandList.setAdapter(adapter);

        bindModelWithActions(getCommands(), true);

        // Trace: [Zoom visible, Alarm hidden, Back visible] filters to [Zoom, Back], sorts to
        // [Back, Zoom], and is copied into a list of ExpandableTextItem so the differently built
        // "more" item can be added, giving [Back, Zoom, More]. Sorting happens before the append,
        // so "more" always stays last.
        bindSingle(getCommands().getCommandsObservable()
                .flatMap(f -> Flowable.fromIterable(f)
                        .filter(c -> c.visible.j()) // get only visible commands
                        .toList()
                        .doOnSuccess(f1 -> Collections.sort(f1, BaseLessonCommandsFragment.TITLE_ORDER))
                        .map(ArrayList<city.drill.app.item.ExpandableTextItem>::new)
                        .doOnSuccess(favourites -> favourites.add(getCommands().addCommand(PromptId.ACTION_COMMANDS_MORE, DrawableResources.lesson_command_icon_more,
                                Flowable.just(Boolean.TRUE), new ShowMoreCommands())))),
                adapter::setItems);
    }

    protected abstract BaseCommandPanel getCommands();

    class FavouriteCommandHandler {
        @ActionMethod
        public Maybe<Boolean> handle(CloseFavouriteCommands action) {
            // Unlike the other two handlers, this one emits TRUE after tracking and dismissing.
            return Maybe.fromCallable(() -> {
                Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
                        String.format(getDialogTag() + ".CommandsList"));

                // Qualified with the outer class because the call is made from the inner handler
                // inside a lambda.
                BaseLessonFavouriteCommandsFragment.this.dismiss();
                return Boolean.TRUE;
            });
        }

        @ActionMethod
        public Maybe<Boolean> handle(ActivateVoiceCommand action) {
            // Label example: tag "Lesson" with types [A, B] gives "Lesson.Command.A_B". The dialog
            // is dismissed, and the result completes empty.
            return Maybe.defer(() -> {
                Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
                        getDialogTag() + ".Command." + StringUtils.join("_", action.commandTypes));

                dismiss();
                return Maybe.empty();
            });
        }

        @ActionMethod
        public Maybe<Boolean> handle(ShowMoreCommands action) {
            // Only records "<tag>.MoreCommands" and closes this dialog; the result completes
            // without a value.
            return Maybe.defer(() -> {
                Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
                        getDialogTag() + ".MoreCommands");

                dismiss();
                return Maybe.empty();
            });
        }
    }
}
