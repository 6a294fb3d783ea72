/*
 * Creates a learning-program selection view model for the given id, always passing true as the
 * superclass's second argument.
 */
package city.drill.app.screens.learning.program.selection.viewmodel;

import city.drill.app.learning.selection.viewmodel.LearningProgramSelectionViewModel;
import city.drill.app.di.qualifiers.InternalRelease;
import city.drill.app.di.qualifiers.ParentId;

public class ParentScopedItem extends LearningProgramSelectionViewModel {
  public ParentScopedItem(@ParentId String id, @InternalRelease boolean parentScoped) {
    super(id, true);
  }
}
