/*
 * A learning-program selection view model bound to the parent id and always built with false as
 * the second base argument.
 */
package city.drill.app.features.speak.program.selection.viewmodel;

import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.learning.selection.viewmodel.LearningProgramSelectionViewModel;

public class ParentScopedRequest extends LearningProgramSelectionViewModel {

  public ParentScopedRequest(@ParentId String parentId) {
    super(parentId, false);
  }
}
