package city.drill.app.engine.voice.commands.processing.input;

/**
 * The input a lesson command is given; LessonPresenter.handleCommand takes it and passes it on to
 * subclasses unchanged.
 */
public class CommandInput {
}
