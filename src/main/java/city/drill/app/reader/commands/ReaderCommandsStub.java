/*
 * A CommandListBar that adds nothing, built through the superclass no-argument constructor.
 */
package city.drill.app.reader.commands;

import city.drill.app.commands.CommandListBar;

public class ReaderCommandsStub extends CommandListBar {
    ReaderCommandsStub() {
        super();
    }
}
