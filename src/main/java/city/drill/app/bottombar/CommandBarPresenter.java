/*
 * Decides which bottom-bar commands fill the three slots. setCommands registers the commands and
 * merges their visibility streams. Each change recomputes the visible list, waits for 500 ms
 * without further changes on the main thread, and hands the last list to updateSlots. updateSlots
 * puts commands with a fixed Position at that slot, keeps movable ones where they already were
 * when it can, and fills gaps with the shared EMPTY command.
 */
package city.drill.app.bottombar;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.MessageType;
import city.drill.app.operation.OperationBase;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CommandBarPresenter extends OperationBase {
    /**
     * Set by setCommands; shutdown iterates it, so setCommands must run first.
     */
    BottomBarCommand[] commands;

    public BooleanObservable visibility = new BooleanObservable(true);
    /**
     * One observable per slot, left to right; their count caps how many commands show at once.
     */
    public ObservableValue<BottomBarCommand> slots[] = new ObservableValue[] {
        new ObservableValue<BottomBarCommand>(BottomBarCommand.EMPTY),
        new ObservableValue<BottomBarCommand>(BottomBarCommand.EMPTY),
        new ObservableValue<BottomBarCommand>(BottomBarCommand.EMPTY)
    };

    /**
     * Swaps the command at i into its Position index, then reruns on i for whatever landed there,
     * until i holds a movable command or its own slot. Example: [A(ANY), B(RIGHT), C(LEFT)] at i=1
     * moves B to 2, giving [A, C, B], then C to 0, giving [C, A, B].
     */
    private void placeAtIndex(List<BottomBarCommand> commands, int i) {
        BottomBarCommand command = commands.get(i);
        int j = command.position.index;
        if (j >= 0 && j != i) {
            commands.set(i, commands.get(j));
            commands.set(command.position.index, command);

            placeAtIndex(commands, i);
        }
    }

    public Disposable subscribeVisibility(Flowable<Boolean> isVisible) {
        return isVisible.subscribe(this.visibility.asConsumer());
    }

    /**
     * Returns the observable at once; its text arrives later from the message stream for key, and
     * that subscription is owned by this presenter.
     */
    protected CharSequenceObservable loadCommandState(MessageType key) {
        CharSequenceObservable observer = new CharSequenceObservable();

        addSubscription(MessageAccessor.getAudioWithFlag(key, true)
                .g()
                .subscribe(observer.asAction())
                );

        return observer;
    }

    /**
     * Walks commands in array order, so later commands win. Hidden ones are skipped, a
     * fixed-position command drops any earlier one with the same Position, and once three are kept
     * the oldest is dropped.
     */
    List<BottomBarCommand> getVisibleCommands() {
        List<BottomBarCommand> visibleCommands = new LinkedList<>();

        for (BottomBarCommand command : commands) {
            if (!command.visibleState.getValue())
                continue;

            if (command.position != BottomBarCommand.Position.ANY) {
                Iterator<BottomBarCommand> it = visibleCommands.iterator();
                while (it.hasNext()) {
                    if (it.next().position == command.position)
                        it.remove();
                }
            }

            // remove oldest command if no slots left
            if (visibleCommands.size() >= slots.length)
                visibleCommands.remove(0);

            visibleCommands.add(command);
        }
        return visibleCommands;
    }

    public void setCommands(BottomBarCommand[] commands) {
        this.commands = commands;

        List<Flowable<Boolean>> sources = new ArrayList<>();
        for (BottomBarCommand command : commands) {
            sources.add(command.visibleState.observe());
            addChild(command);
        }

        attachChildren();

        // The merged Boolean is ignored; every emission rebuilds the full list, and debounce
        // passes on only the last list of a burst.
        addDisposable(Flowable.merge(sources)
                .map(list -> getVisibleCommands())
                .debounce(500, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::updateSlots));
    }

    @Override
    public void shutdown() {
        super.shutdown();

        for (BottomBarCommand command : commands) {
            command.shutdown();
        }
    }

    /**
     * Expects at most slots.length commands, which getVisibleCommands ensures, since each index is
     * written to a slot.
     */
    void updateSlots(List<BottomBarCommand> visibleCommands) {
        List<BottomBarCommand> newOrderedCommands = new ArrayList<>(visibleCommands);
        List<BottomBarCommand> currentOrderedCommands = new ArrayList<>(slots.length);

        for (ObservableValue<BottomBarCommand> slot : slots) {
            currentOrderedCommands.add(slot.getValue());
        }

        // Pads with EMPTY up to the slot count so every slot gets a value and freed slots are
        // cleared.
        for (int i = newOrderedCommands.size(); i < currentOrderedCommands.size(); i++) {
            newOrderedCommands.add(BottomBarCommand.EMPTY);
        }

        // Reorder items to match their desired slots
        for (int i = 0; i < newOrderedCommands.size(); i++) {
            placeAtIndex(newOrderedCommands, i);
        }

        // Reorder remaining movable items to minimize the amount of UI updates for slots
        for (int i = 0; i < currentOrderedCommands.size(); i++) {
            // Example: slots [A, B, EMPTY] and new list [B, A, EMPTY], all movable. A is found at
            // j=1 and swapped back to 0, so no slot changes.
            BottomBarCommand currentSlot = currentOrderedCommands.get(i);
            if (currentSlot != BottomBarCommand.EMPTY && currentSlot.position == BottomBarCommand.Position.ANY) {

                for (int j = 0; j < newOrderedCommands.size(); j++) {
                    if (currentSlot != newOrderedCommands.get(j)) {
                        continue;
                    }
                    // we here find the index (j) of the same command in new commands list

                    if (i == j) {
                        break;
                    }

                    BottomBarCommand newSlot = newOrderedCommands.get(i);

                    // Swaps only when the occupant at i is movable, so a fixed-position command
                    // placed above stays put.
                    if (newSlot.position == BottomBarCommand.Position.ANY) {
                        newOrderedCommands.set(i, currentSlot);
                        newOrderedCommands.set(j, newSlot);
                    }

                    break;
                }
            }
        }

        for (int i = 0; i < newOrderedCommands.size(); i++) {
            slots[i].setValue(newOrderedCommands.get(i));
        }
    }
}
