/*
 * Request with no fields whose answer is a WatchCommandSet; LearningProgramPresenter answers with
 * its current program type.
 */
package city.drill.app.watch.learning.query;

import city.drill.app.bus.ActionRequest;
import city.drill.app.watch.media.commands.WatchCommandSet;

public class GetCurrentLearningProgram extends ActionRequest<WatchCommandSet> {

    @Override
    public String toString() {
        return "GetCurrentLearningProgram{" +
                '}';
    }
}
