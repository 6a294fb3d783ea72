/*
 * Raw RxJava Function that ignores its input and returns the stored command; prepare uses it to
 * keep emitting the root command after a pop.
 */
package city.drill.app.core.lesson.engine.action.command;

import io.reactivex.functions.Function;

/**
 * Maps any result to the given command.
 */
public final class CommandResultFunction implements Function {
    public final Command command;

    public CommandResultFunction(Command command) {
        this.command = command;
    }

    @Override
    public final Object apply(Object result) throws Exception {
        return command;
    }
}
