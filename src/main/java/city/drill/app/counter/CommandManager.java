/*
 * Tracks the current position in an exercise's command tree. A position is kept as the list of
 * CommandType steps from the root command that ExerciseType gives, so the saved-position stack and
 * the current path copy as plain lists, while the Command object is rebuilt by walking findChild
 * from the root. switchCommand moves relative to the current command, pushCommand and popCommand
 * save and return to positions, and each move is reported to the CommandListener.
 */
package city.drill.app.counter;

import android.text.TextUtils;

import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.ExerciseType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CommandManager extends BaseManager<CommandManager> {

	/* package */ LinkedList<List<CommandType>> mLastCommandsStack = new LinkedList<>();
	private transient Command mCurrentCommand;
	private transient CommandListener mParams;
	private List<CommandType> mCurrentCommandType;
	private ExerciseType mType;

	public CommandManager(CommandListener listener) {
		mParams = listener;
	}

	/**
	 * Walks from the root one findChild per step; for a path [A, B] it returns the root's A
	 * child's B child.
	 */
	private Command buildCommand(List<CommandType> commandType) {
		Command ret = mType.getCommand();
		for (CommandType type : commandType) {
			ret = ret.findChild(type, false);
		}
		return ret;
	}

	public Command getCurrentCommand() {
		return mCurrentCommand;
	}

	/**
	 * Returns null on an empty stack instead of throwing.
	 */
	public Command peekCommandFromStack() {
		List<CommandType> lastCommand = mLastCommandsStack.isEmpty() ? null : mLastCommandsStack.peek();
		return lastCommand == null ? null : buildCommand(lastCommand);
	}

	/**
	 * Only a full restore takes the new listener; other state kinds keep the current one.
	 */
	public void initializeAfterRestore(CommandListener params, ControllerState stateType) {
		timber.log.Timber.d("initializeAfterRestore: stateType=%s; params=%s", stateType, params);
		if (stateType == ControllerState.FULL) {
			mParams = params;
		}
	}

	/**
	 * Selecting a type, even the same one, puts the position back at the root and empties the
	 * saved stack.
	 */
	public void setCommandType(ExerciseType type) {
		if (mType != type) {
			mCurrentCommand = type.getCommand();
		}
		mType = type;
		mCurrentCommand = mType.getCommand();

		mCurrentCommandType = null;
		mLastCommandsStack.clear();
	}

	/**
	 * LinkedList.pop throws NoSuchElementException when nothing was pushed; the popped path
	 * becomes both the current command and its path.
	 */
	public void popCommand() {
		timber.log.Timber.d("popCommandFromStack");
		List<CommandType> lastCommand = mLastCommandsStack.pop();
		mCurrentCommand = buildCommand(lastCommand);
		mCurrentCommandType = mCurrentCommand.typeList();

		mParams.onCommandPopped(lastCommand);
	}

	public void pushCommand() {
		timber.log.Timber.d("saveCommandToStack");
		mLastCommandsStack.push(mCurrentCommand.typeList());

		mParams.onCommandSaved(mLastCommandsStack.peek());
	}

	/**
	 * Unlike setCommandType, keeps any current command and the stack, so an existing position
	 * survives.
	 */
	public void initCommandType(ExerciseType type) {
		mType = type;
		if (mCurrentCommand == null) {
			mCurrentCommand = type.getCommand();
		}
	}

	/**
	 * With no steps it returns to the root. Otherwise the steps are applied from the current
	 * command, and if any step finds no child the current command stays, e.g. steps [A, B] where A
	 * has no B child leave it unchanged. The listener gets the steps as passed, even null.
	 */
	public Command switchCommand(CommandType... commandGraphTypes) {
		timber.log.Timber.d("switchCommand: %1$s", commandGraphTypes == null ? "" : TextUtils.join("_", commandGraphTypes));

		if (commandGraphTypes == null || commandGraphTypes.length == 0) {
			mCurrentCommand = mType.getCommand();
			timber.log.Timber.d("switchCommand: switching to the first command of the learning program");
		} else {
			Command next = applyCommandSteps(mCurrentCommand, commandGraphTypes);
			if (next != null) {
				mCurrentCommand = next;
			}
		}

		mCurrentCommandType = mCurrentCommand.typeList();
		mParams.onCommandSwitched(commandGraphTypes);
		return mCurrentCommand;
	}

	/**
	 * Clears type, position and stack; setCommandType or initCommandType must run before the next
	 * switch.
	 */
	@Override
	public void getChildren() {
		super.getChildren();
		mType = null;
		mCurrentCommand = null;
		mCurrentCommandType = null;
		mLastCommandsStack.clear();
	}

	@Override
	public void copyState(CommandManager result, CommandManager to, ControllerState state) {
		super.copyState(result, to, state);
		if (result == null)
			return;
		// the command state is copied for every state kind
		state.isAnyOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE);
		to.mType = result.mType;
		to.mCurrentCommandType = result.mCurrentCommandType == null
				? null : new ArrayList<>(result.mCurrentCommandType);

		// The saved path lists are added by reference, so to and result share each inner list.
		to.mLastCommandsStack.clear();
		to.mLastCommandsStack.addAll(result.mLastCommandsStack);

		mCurrentCommand = mType != null ? mType.getCommand() : null;
		if (mCurrentCommandType != null) {
			for (CommandType type : mCurrentCommandType) {
				mCurrentCommand = mCurrentCommand.findChild(type, false);
			}
		}
	}

	/**
	 * Returns command itself for a null command or no steps, and null as soon as a step has no
	 * child.
	 */
	public Command applyCommandSteps(Command command, CommandType... steps) {
		if (command == null || steps == null || steps.length == 0)
			return command;

		Command current = command;
		for (CommandType type : steps) {
			current = current.findChild(type, true);
			if (current == null) {
				break;
			}
		}
		return current;
	}


	public interface CommandListener {
		void onCommandSwitched(CommandType[] commandGraphTypes);

		void onCommandSaved(List<CommandType> cur);

		void onCommandPopped(List<CommandType> pop);
	}
}
