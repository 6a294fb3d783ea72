/*
 * Shows the lesson's commands as a list sorted by title and saves favourite toggles into a
 * preference-backed set of command ids. A handler for add, remove and voice-activation actions is
 * registered on the fragment's action bus in onCreate. When the view is created, the adapter's
 * action bus is attached to the view model's bus, and it is detached and released in
 * onDestroyView. Adding or removing a favourite edits a copy of the stored set and writes it back,
 * while activating a command records an analytics event and dismisses the fragment.
 */
package city.drill.app.general.learning.commands.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import city.drill.app.LayoutIds;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.bus.ActionMethod;
import city.drill.app.commands.BaseCommandPanel;
import city.drill.app.command.favourite.FavouriteCommandItem;
import city.drill.app.commands.FavouriteCommand;
import city.drill.app.command.favourite.toggle.AddCommandToFavourites;
import city.drill.app.command.favourite.toggle.RemoveCommandFromFavourites;
import city.drill.app.lesson.player.command.ActivateVoiceCommand;
import city.drill.app.actions.MessageType;
import city.drill.app.databinding.WordListBinding;
import city.drill.app.general.popup.ui.fragment.ClosableFragment;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.Analytics;

import com.f2prateek.rx.preferences2.Preference;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public abstract class BaseLessonCommandsFragment<T extends BaseCommandPanel> extends ClosableFragment<WordListBinding, T> {

    // Sorts commands by title, ignoring case; a missing title sorts first.
    public static final Comparator<FavouriteCommand> TITLE_ORDER = (FavouriteCommand c1, FavouriteCommand c2) -> {
        CharSequence title1 = c1.title.j();
        CharSequence title2 = c2.title.j();

        if (title1 == null) return -1;
        if (title2 == null) return 1;

        // Case is ignored, so "apple" sorts before "Banana"; a plain compareTo would put "Banana"
        // first because uppercase letters come before lowercase ones.
        return String.CASE_INSENSITIVE_ORDER.compare(title1.toString(), title2.toString());
    };

    /**
     * Package-private so CommandsFragmentAdapterSetter can assign it; it must be set before
     * onViewCreated and onDestroyView, since both dereference it.
     */
    FavouriteCommandItem adapter;

    public BaseLessonCommandsFragment(String dialogTag) {
        super(dialogTag);
        setDismissible(false);
        setHideAfterAction(true);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_commands;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before any view exists, so favourite and activation actions on
        // this fragment's bus are handled for the fragment's whole life.
        getActionBus().register(new CommandHandler());
    }

    @Override
    public void onDestroyView() {
        // Undoes the attach in registerEventHandler before the adapter is released, so a recreated
        // view does not leave a stale child bus on the view model.
        getViewModel().getActionBus().removeChild(adapter.getActionBus());
        adapter.release();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventHandler(view, savedInstanceState);
    }

    private void registerEventHandler(View view, Bundle savedInstanceState) {
        getBinding().setChapterModel(getViewModel());
        // Links the adapter's bus under the view model's bus; onDestroyView removes this link
        // again.
        getViewModel().getActionBus().attach(adapter.getActionBus());

        final LinearLayoutManager layout = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        getBinding().list.setLayoutManager(layout);
        getBinding().list.setAdapter(adapter);

        // The emitted list is copied into a new ArrayList before sorting, so only the copy is
        // reordered; the sorted copy is then handed to adapter.setItems.
        bindSingle(getViewModel().getCommandsObservable()
                .map(ArrayList::new)
                .doOnSuccess(f -> Collections.sort(f, TITLE_ORDER)),
                adapter::setItems);
    }

    protected abstract Preference<Set<String>> getFavouriteStorage();

    /**
     * The read-modify-write runs only when the Maybe is subscribed. A copy of the stored set is
     * edited and then saved with set. For example, stored {"A"} plus add "B" becomes {"A","B"}.
     * Adding an id that is already stored, or removing one that is absent, leaves the set
     * unchanged. It always emits TRUE.
     */
    private Maybe<Boolean> toggleCommand(MessageType commandId, boolean isFavourite) {
        return Maybe.fromCallable(() -> {
            final Set<String> favouriteCommands = new HashSet<>(getFavouriteStorage().get());

            if (isFavourite) {
                favouriteCommands.add(commandId.toString());
            } else {
                favouriteCommands.remove(commandId.toString());
            }

            getFavouriteStorage().set(favouriteCommands);

            return Boolean.TRUE;
        });
    }

    class CommandHandler {
        @ActionMethod
        public Maybe<Boolean> handle(AddCommandToFavourites action) {
            return toggleCommand(action.commandName, true);
        }

        @ActionMethod
        public Maybe<Boolean> handle(RemoveCommandFromFavourites action) {
            return toggleCommand(action.commandName, false);
        }

        @ActionMethod
        public Maybe<Boolean> handle(ActivateVoiceCommand action) {
            // Deferred so tracking and dismissal happen at subscription. The label joins the
            // command types with "_": tag "Lesson" with types [A, B] gives "Lesson.Command.A_B".
            // The result completes empty and emits no Boolean.
            return Maybe.defer(() -> {
                Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
                        getDialogTag() + ".Command." + StringUtils.join("_", action.commandTypes));

                dismiss();
                return Maybe.empty();
            });
        }
    }
}
