/*
 * Lesson-engine manager that holds a position in a command tree: the root command, the current
 * command with its type path and optional builder, and a stack of earlier positions. Three handler
 * objects registered with the backend answer the command requests and conditions: they push and
 * pop the stack, switch by type path or to an explicit builder, swap in a new root, and look
 * commands up. Positions are kept as type paths plus builders and turned back into Command objects
 * by resolveCommand, so they can be found again in a new or rebuilt tree. prepare loads the root
 * and rebuilds the current command from its saved path when it is missing.
 */
package city.drill.app.core.lesson.engine.action.command;

import android.text.TextUtils;

import city.drill.app.bus.ActionMethod;
import city.drill.app.action.core.ActionManager;
import city.drill.app.action.model.lesson.flow.command.conditions.HasCommandInHierarchyCondition;
import city.drill.app.action.model.lesson.flow.command.conditions.LastStackCommandHasCommandInHierarchyCondition;
import city.drill.app.action.model.lesson.flow.command.requests.GetCommandRequest;
import city.drill.app.action.model.lesson.flow.command.requests.GetCurrentCommandRequest;
import city.drill.app.action.model.lesson.flow.command.requests.GetRootCommandRequest;
import city.drill.app.action.model.lesson.flow.command.requests.GetRootCommandRequestAlt;
import city.drill.app.action.model.lesson.flow.command.requests.PopCommandFromStackRequest;
import city.drill.app.action.model.lesson.flow.command.requests.PushCommandToStackRequest;
import city.drill.app.action.model.lesson.flow.command.requests.SwitchCommandRequest;
import city.drill.app.action.model.lesson.flow.command.requests.SwitchToExplicitCommandRequest;
import city.drill.app.action.model.lesson.flow.command.requests.UpdateCurrentRootCommandRequest;
import city.drill.app.action.command.PopCommandActionFromStackAction;
import city.drill.app.action.request.ValidateActionsStack;
import city.drill.app.state.StateType;
import city.drill.app.lesson.request.command.RunInLessonSchedulerRequest;
import city.drill.app.util.ClassNames;
import city.drill.app.util.Optional;
import city.drill.app.util.StringUtils;

import io.reactivex.Single;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

/**
 * Tracks the current lesson command and a stack of previously active commands.
 */
@SuppressWarnings("WeakerAccess")
public class CommandLessonAction extends ActionManager<CommandLessonAction> {
    static final String TAG = ClassNames.tagFor(CommandLessonAction.class);

    /**
     * Saved type paths, newest first because push adds at the head; kept parallel to
     * mLastCommandBuildersStack.
     */
    LinkedList<CommandType[]> mLastCommandsStack = new LinkedList<>();
    transient LinkedList<Command.CommandBuilder> mLastCommandBuildersStack = new LinkedList<>();
    private transient Command mRootCommand;
    /**
     * Only this path and mLastCommandsStack lack the transient marker, so under Java serialization
     * only type paths would be kept, and prepare rebuilds the current command from them.
     */
    private CommandType[] mCurrentCommandType;
    private transient Command mCurrentCommand;
    /**
     * Set when the current command came from an explicit builder; resolveCommand then rebuilds
     * from it instead of starting at the root.
     */
    private transient Command.CommandBuilder mCurrentCommandBuilder;

    /**
     * Each handler is an inner class, so its methods read and write this manager's fields
     * directly.
     */
    public CommandLessonAction() {
        super();
        getBackend().register(new CommandStackHandler());
        getBackend().register(new CommandEventHandler());
        getBackend().register(new CommandCheckHandler());
    }

    // Drops the leading types that match the given command's own type path.
    static CommandType[] resolveRemaining(Command currentCommand, CommandType... commands) {
        final CommandType[] currentCommandTypes = currentCommand == null ? null : currentCommand.types();
        if (commands == null
                || currentCommandTypes == null
                || currentCommandTypes.length > commands.length) {
            return commands;
        }
        boolean matched = true;
        for (int i = 0; i < currentCommandTypes.length; i++) {
            if (currentCommandTypes[i] != commands[i]) {
                matched = false;
                break;
            }
        }
        // Example: current path [MAIN] with commands [MAIN, NEXT_ITEM] gives [NEXT_ITEM]; commands
        // [NEXT_ITEM], or a current path longer than commands, returns commands unchanged, and
        // equal paths give an empty array.
        return matched ? Arrays.copyOfRange(commands, currentCommandTypes.length, commands.length) : commands;
    }

    /**
     * Follows the types one step at a time with findChild in hierarchy mode, so each step may
     * match a child of an ancestor; a null start or a failed step gives null, and no types returns
     * the start command.
     */
    public static Command findCommand(Command command, CommandType... commands) {
        Command result = command;
        if (result == null) {
            return null;
        } else if (commands == null || commands.length == 0) {
            return result;
        } else {
            for (CommandType commandType : commands) {
                result = result.findChild(commandType, true);
                if (result == null) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * A null command changes nothing and returns false, so callers keep the old position when a
     * lookup fails.
     */
    private boolean setCurrentCommand(Command command, Command.CommandBuilder builder) {
        if (command != null) {
            mCurrentCommand = command;
            mCurrentCommandType = command.types();
            mCurrentCommandBuilder = builder;
            return true;
        } else {
            return false;
        }
    }

    /**
     * With no types it goes to the root; otherwise the path is looked up relative to the current
     * command, and the current builder is kept either way.
     */
    private boolean switchCommand(CommandType... commands) {
        Timber.tag(TAG).d("switchCommand: %s", commands == null ? "" : TextUtils.join("_", commands));
        Command command;
        if (commands == null || commands.length == 0) {
            command = mRootCommand;
            Timber.tag(TAG).d("switchCommand: switching to the first command of the learning program");
        } else {
            command = findCommand(mCurrentCommand, commands);
        }
        return setCurrentCommand(command, mCurrentCommandBuilder);
    }

    @Override
    public Single<Boolean> prepare() {
        return request(new GetRootCommandRequestAlt())
                .doOnSuccess(command -> mRootCommand = command)
                .flatMap(unused -> {
                    if (mCurrentCommand == null) {
                        // With no saved path and no builder this resolves to the root, since
                        // findCommand returns its start for a null type list.
                        mCurrentCommand = resolveCommand(mCurrentCommandBuilder, mCurrentCommandType);
                        if (mCurrentCommand == null) {
                            Timber.tag(TAG).d("Found empty command during preparation %s", mCurrentCommandType == null ? "" : StringUtils.join("_", mCurrentCommandType));
                            // The saved path no longer exists in this tree, so
                            // PopCommandActionFromStackAction is run through the lesson scheduler;
                            // the map keeps the chain emitting the root command.
                            return request(new RunInLessonSchedulerRequest<>(new PopCommandActionFromStackAction()))
                                    .map(new CommandResultFunction(unused));
                        } else {
                            // Replaces the saved path with the resolved command's real path, which
                            // differs when a step matched through an ancestor.
                            mCurrentCommandType = mCurrentCommand.types();
                            return Single.just(unused);
                        }
                    } else {
                        return Single.just(unused);
                    }
                })
                .flatMap(unused -> super.prepare());
    }

    @Override
    public void reset() {
        // With everything cleared, a later prepare resolves a null path against the root and
        // starts there.
        super.reset();
        mCurrentCommand = null;
        mRootCommand = null;
        mCurrentCommandType = null;
        mCurrentCommandBuilder = null;
        clearStacks();
    }

    public void clearStacks() {
        mLastCommandsStack.clear();
        mLastCommandBuildersStack.clear();
    }

    @Override
    public void copyState(CommandLessonAction oldObject, CommandLessonAction newObject, StateType type) {
        super.copyState(oldObject, newObject, type);
        if (oldObject != null) {
            newObject.mCurrentCommand = oldObject.mCurrentCommand;
            newObject.mCurrentCommandBuilder = oldObject.mCurrentCommandBuilder;
            newObject.mRootCommand = oldObject.mRootCommand;
            newObject.mCurrentCommandType = oldObject.mCurrentCommandType;
            // The stacks are copied into the new object's own lists, while the arrays and builders
            // in them stay shared.
            newObject.mLastCommandsStack.clear();
            newObject.mLastCommandsStack.addAll(oldObject.mLastCommandsStack);
            newObject.mLastCommandBuildersStack.clear();
            newObject.mLastCommandBuildersStack.addAll(oldObject.mLastCommandBuildersStack);
        }
    }

    /**
     * The base is a fresh build of the builder, or the root when there is none, and the part of
     * the path the base already covers is dropped before searching. Example: a builder of type
     * DYNAMIC under MAIN has path [MAIN, DYNAMIC], so the saved path [MAIN, DYNAMIC] resolves to
     * that built command itself.
     */
    Command resolveCommand(Command.CommandBuilder builder, CommandType... command) {
        final Command parent = builder == null ? mRootCommand : builder.build();
        return findCommand(parent, resolveRemaining(parent, command));
    }

    /**
     * Default type for explicit commands: with a null type, typeList would stop at the command and
     * its path would be empty.
     */
    public enum DynamicCommandType implements CommandType {DYNAMIC}

    class CommandStackHandler {
        @ActionMethod
        public Maybe<Boolean> handle(final PushCommandToStackRequest action) {
            return Maybe.fromCallable(() -> {
                // The builder may be null; LinkedList accepts null, which keeps both stacks the
                // same length.
                mLastCommandsStack.push(mCurrentCommandType);
                mLastCommandBuildersStack.push(mCurrentCommandBuilder);
                Timber.tag(TAG).d("Command pushed to stack %s", StringUtils.join("_", mCurrentCommandType));
                return true;
            });
        }

        @ActionMethod
        public Maybe<Boolean> handle(final PopCommandFromStackRequest action) {
            return Maybe.fromCallable(() -> {
                // LinkedList.pop throws NoSuchElementException on an empty stack, which
                // fromCallable passes on as an error.
                CommandType[] types = mLastCommandsStack.pop();
                // The empty check lets the pop go on when the builder stack is shorter than the
                // type stack.
                mCurrentCommandBuilder = mLastCommandBuildersStack.isEmpty() ? null : mLastCommandBuildersStack.pop();
                mCurrentCommand = resolveCommand(mCurrentCommandBuilder, types);
                if (mCurrentCommand == null) {
                    Timber.tag(TAG).d("Requested to pop command from stack but it is empty %s", StringUtils.join("_", types));
                    // On failure the popped path is still kept and the current command stays null,
                    // so a later prepare tries to resolve it again.
                    mCurrentCommandType = types;
                    return false;
                } else {
                    mCurrentCommandType = mCurrentCommand.types();
                    Timber.tag(TAG).d("Command popped from stack %s", mCurrentCommand.key());
                    return true;
                }
            });
        }

    }

    class CommandEventHandler {
        // Re-resolves the current and stacked commands against the new root command.
        @ActionMethod
        public Maybe<Boolean> handle(final UpdateCurrentRootCommandRequest action) {
            return Single.defer(() -> {
                mRootCommand = action.command;
                // The current builder's parent is first moved to the node at the same type path in
                // the new root; this needs that builder to have a parent.
                mCurrentCommand = resolveCommand(
                        mCurrentCommandBuilder == null ? null : mCurrentCommandBuilder
                                .setParent(findCommand(mRootCommand, mCurrentCommandBuilder.getParent().types())),
                        mCurrentCommandType);
                // The list starts with the most recently pushed entry, runs back to the oldest and
                // ends with the current command; entries that no longer resolve are added as null.
                // Example: pushes of A then B give [B, A, current].
                List<Command> list = new ArrayList<>();
                list.add(mCurrentCommand);
                for (int i = mLastCommandsStack.size() - 1; i >= 0; i--) {
                    CommandType[] command = mLastCommandsStack.get(i);
                    // Type paths and builders are paired by index, and a missing builder entry
                    // counts as null.
                    Command.CommandBuilder builder = i < mLastCommandBuildersStack.size()
                            ? mLastCommandBuildersStack.get(i) : null;
                    if (builder != null) {
                        builder.setParent(findCommand(mRootCommand, builder.getParent().types()));
                    }
                    list.add(0, resolveCommand(builder, command));
                }
                // If the current command is gone from the new tree, the stacked command action is
                // popped instead of returning the validation result.
                return request(new ValidateActionsStack(list))
                        .flatMap(result -> mCurrentCommand == null
                                ? request(new PopCommandActionFromStackAction())
                                : Single.just(result));
            }).toMaybe();
        }

        @ActionMethod
        public Maybe<Command> handle(final GetRootCommandRequest action) {
            // Maybe.fromCallable completes empty when the callable returns null, so before prepare
            // this emits no value.
            return Maybe.fromCallable(() -> mRootCommand);
        }

        @ActionMethod
        public Maybe<Boolean> handle(final SwitchCommandRequest action) {
            // A failed switch emits false without running anything.
            return Maybe
                    .fromCallable(() -> switchCommand(action.commandTypes))
                    .flatMapSingleElement(this::runAction);
        }

        @ActionMethod
        public Maybe<Boolean> handle(final SwitchToExplicitCommandRequest action) {
            return Maybe
                    .fromCallable(() -> {
                        Command.CommandBuilder commandBuilder = action.command;
                        // The caller's builder is changed in place and kept as the current
                        // builder, so later resolution rebuilds the command from it.
                        commandBuilder.setTypeIfAbsent(DynamicCommandType.DYNAMIC);
                        return setCurrentCommand(commandBuilder.build(), action.command);
                    })
                    .flatMapSingleElement(this::runAction);
        }

        /**
         * Runs the new command's action only after a successful switch and returns that action's
         * result; a command without an action just reports the switch result.
         */
        Single<Boolean> runAction(boolean result) {
            if (result && mCurrentCommand.action != null) {
                return request(mCurrentCommand.action);
            } else {
                return Single.just(result);
            }
        }

        @ActionMethod
        public Maybe<Command> handle(final GetCurrentCommandRequest action) {
            return Maybe.fromCallable(() -> mCurrentCommand);
        }

        @ActionMethod
        public Maybe<Optional<Command>> handle(final GetCommandRequest action) {
            // Wrapped in Optional so a missing command arrives as a value rather than as an empty
            // Maybe.
            return Maybe.fromCallable(() -> Optional.ofNullable(findCommand(mCurrentCommand, action.commandTypes)));
        }

    }

    class CommandCheckHandler {
        @ActionMethod
        public Maybe<Boolean> handle(final HasCommandInHierarchyCondition action) {
            return Maybe.fromCallable(() -> {
                // Looked up relative to the current command, with the same ancestor fallback as
                // switching.
                final Command command = findCommand(mCurrentCommand, action.commandTypes);
                return command != null;
            });
        }

        @ActionMethod
        public Maybe<Boolean> handle(final LastStackCommandHasCommandInHierarchyCondition action) {
            return Maybe.fromCallable(() -> {
                // peek returns null on an empty stack, and a null path with no builder resolves to
                // the root, so the check then runs from the root.
                CommandType[] commandsStack = mLastCommandsStack.peek();
                Command.CommandBuilder builder = mLastCommandBuildersStack.isEmpty()
                        ? null : mLastCommandBuildersStack.peek();
                final Command command = findCommand(resolveCommand(builder, commandsStack), action.commandTypes);
                return command != null;
            });
        }
    }
}
