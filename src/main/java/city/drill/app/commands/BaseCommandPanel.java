/*
 * Base for panels that build command list items and load the panel's list of favourite commands.
 * Items are created once per MessageType and cached, so repeat calls return the first item. Each
 * request on requests() runs the subclass's loadCommands, is paired with its result, and reaches
 * resultConsumer on the main thread. Group commands mark themselves checked while their group id
 * is in favouriteSet.
 */
package city.drill.app.commands;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.bus.ActionRequest;
import city.drill.app.item.ExpandableTextItem;
import city.drill.app.lesson.player.command.ActivateVoiceCommand;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.operation.OperationBase;
import city.drill.app.selection.ui.CloseableFieldsModel;
import city.drill.app.util.Pair;

import io.reactivex.Single;
import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseCommandPanel
        extends OperationBase<Object, List<FavouriteCommand>>{
    public BooleanObservable visibility = new BooleanObservable(true);

    public final CloseableFieldsModel closeCommand;
    /**
     * Holds both plain items and FavouriteCommand items. A key used for a plain item must not be
     * reused as a group id, since getOrCreateGroupCommand casts whatever it finds.
     */
    Map<MessageType, ExpandableTextItem> commandsByKey = new HashMap<>();

    io.reactivex.Flowable<Set<MessageType>> favouriteSet;

    public BaseCommandPanel(
        String tag,
        io.reactivex.Flowable<Set<MessageType>> favouriteSet
    ) {
        this.favouriteSet = favouriteSet;
        this.setModelName(tag);

        this.closeCommand = new CloseableFieldsModel(
            tag + ".Commands.Close",
            MessageAccessor.getMessageMedia(PromptId.ACTION_ALL_COMMANDS).f(),
            io.reactivex.Flowable.empty(),
            io.reactivex.Flowable.empty()
        );

        // Must follow the closeCommand assignment, because bindActions adds it as a child.
        bindActions();
    }

    private void bindActions() {
        addChild(closeCommand);
        attachChildren();

        // flatMapSingle runs loads concurrently, so results can arrive in a different order than
        // their requests; each stays paired with its own request.
        this.addDisposable(
                requests()
                        .flatMapSingle(arg -> loadCommands()
                                .map(result -> Pair.of(arg, result))
                        )
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(resultConsumer())
        );
    }

    protected abstract Single<List<FavouriteCommand>> loadCommands();

    public ExpandableTextItem addCommand(MessageType key, int emblem, Flowable<Boolean> enabled, ActionRequest command) {
        return getOrCreateCommand(key, emblem, enabled, () -> {
            dispatch(command);
        });
    }

    /**
     * On a cache hit the given emblem, enabled stream and onClick are ignored; the enabled
     * subscription is made only once, on creation.
     */
    public ExpandableTextItem getOrCreateCommand(
            MessageType key, int emblem, Flowable<Boolean> enabled,
            Runnable onClick
    ) {
        ExpandableTextItem res = commandsByKey.get(key);

        if (res == null) {
            res = new ExpandableTextItem(MessageAccessor.getMessageMedia(key).f(), emblem,
                    Flowable.just(""), onClick);
            addDisposable(enabled.subscribe(res.enabledState.asConsumer()));
            commandsByKey.put(key, res);
        }

        return res;
    }


    public FavouriteCommand getOrCreateGroupCommand(
            MessageType groupId, int emblem, MessageType key,
            Flowable<Boolean> enabled,
            CommandType... commands
    ) {
        FavouriteCommand res = (FavouriteCommand)commandsByKey.get(groupId);

        if (res == null) {
            res = new FavouriteCommand(
                    getModelName(),
                    groupId,
                    MessageAccessor.getAudioWithFlag(groupId, true).f(),
                    emblem,
                    key,
                    () -> {
                        dispatch(new ActivateVoiceCommand(commands));
                    }
            );
            // Checked state follows whether groupId is in the latest favourite set.
            addDisposable(
                    favouriteSet.map(favourites -> favourites.contains(groupId))
                            .subscribe(res.checkedState.asConsumer())
            );
            addDisposable(enabled.subscribe(res.enabledState.asConsumer()));
            commandsByKey.put(groupId, res);
        }

        return res;
    }

    public FavouriteCommand addGroupCommand(
            MessageType groupId, int emblem, MessageType key,
            CommandType... commands
    ) {
        // Uses the panel's own visibility stream as the enabled flag, so group commands are
        // disabled while the panel is hidden.
        return getOrCreateGroupCommand(groupId, emblem,
                key, visibility.observe(), commands);
    }

    @Override
    public void shutdown() {
        super.shutdown();

        // Shuts down every cached item after the panel itself.
        for (ExpandableTextItem cmd: commandsByKey.values()) {
            cmd.shutdown();
        }
    }

    public io.reactivex.Single<List<FavouriteCommand>> getCommandsObservable() {

        // The third argument (force) is true only when there is no data yet and no load is running.
        return loadWithStatus(true, "", !hasData() && !loadingState2.getValue());
    }

    /**
     * Returns the subscription; the caller owns it and disposes it to stop following isVisible.
     */
    public io.reactivex.disposables.Disposable bindVisibility(io.reactivex.Flowable<Boolean> isVisible) {
        return isVisible.subscribe(this.visibility.asConsumer());
    }
}
