/*
 * An RxJava mapping step that casts each incoming item to a Command, binds it into the stored
 * builder through LessonController.bindCommand, and emits that same builder instance.
 */
package city.drill.app.lesson.playback.control;

import city.drill.app.core.lesson.engine.action.command.Command;

import io.reactivex.functions.Function;

public final class BindingPassthroughFunction implements Function<Object, Command.CommandBuilder> {

    public final Command.CommandBuilder binding;

    public BindingPassthroughFunction(Command.CommandBuilder binding) {
        this.binding = binding;
    }

    @Override
    public final Command.CommandBuilder apply(Object o) throws Exception {
        // The cast throws ClassCastException for any item that is not a Command.
        Command command = (Command) o;
        LessonController.bindCommand(binding, command);
        return binding;
    }
}
