/*
 * Assigns the view model to the fragment's package-private field, which getViewModel then returns,
 * without any null check.
 */
package city.drill.app.lesson.main.learningprogram.ui.fragment;

import city.drill.app.feature.lesson.program.selection.model.LearningProgramSelectionModel;

public final class LearningProgramSelectionInjector {
  public static void injectModel(LearningProgramSelectionFragment injectionTarget, LearningProgramSelectionModel model) {
    injectionTarget.model = model;
  }
}
