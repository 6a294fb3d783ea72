package city.drill.app.core.lesson.engine.action.command;

import j.c.n0.o_2;

/**
 * Maps any result to the given command.
 */
public final class CommandResultFunction implements o_2 {
    /**
     * Whatever the input, b returns this command, which lets a stream's result be replaced by a
     * fixed value.
     */
    public final Command command;

    public CommandResultFunction(Command command) {
        this.command = command;
    }

    @Override
    public final Object b(Object result) throws Exception {
        return command;
    }
}
