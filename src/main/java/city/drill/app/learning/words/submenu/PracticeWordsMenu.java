/*
 * Learning program selection view model for practice words; it hands the parent id on and passes
 * true as the second superclass argument.
 */
package city.drill.app.learning.words.submenu;

import city.drill.app.di.qualifiers.InternalRelease;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.learning.selection.viewmodel.LearningProgramSelectionViewModel;

public class PracticeWordsMenu extends LearningProgramSelectionViewModel {

    public PracticeWordsMenu(@ParentId String parentId, @InternalRelease boolean internal) {
        super(parentId, true);
    }
}
