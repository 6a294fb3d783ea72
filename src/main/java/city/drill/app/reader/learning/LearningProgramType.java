package city.drill.app.reader.learning;

import city.drill.app.learning.program.LearningProgram;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.flow.ScenarioFactory;

/**
 * Provides command factory for program type.
 */
public enum LearningProgramType {
    /**
     * The standard program runs the main scenario with foreign content first and native content
     * second.
     */
    STANDARD(learningProgram -> ScenarioFactory.createMainScenario(ContentKind.FOREIGN, ContentKind.NATIVE, learningProgram));

    /**
     * Creates root command for program type.
     * @param learningProgram Invoked learning program.
     * @return Builder of the root command.
     */
    public interface CommandProvider {
        Command.CommandBuilder create(LearningProgram learningProgram);
    }

    /* Provider for command. Works as factory. */
    CommandProvider mCommandProvider;

    /**
     * Creates new type.
     * @param commandProvider Provider of the root command.
     */
    LearningProgramType(CommandProvider commandProvider) {
        mCommandProvider = commandProvider;
    }

    /** Creates root command for this type. */
    public Command createCommand(LearningProgram program) {
        // Each call builds a new root command from the program passed in.
        return  mCommandProvider.create(program).build();
    }
}
