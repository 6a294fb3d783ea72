/*
 * Offers only a static call: GrammarModule's learning-mode-saver binding is invoked with a given
 * uploader, and a null result is rejected with NullPointerException.
 */
package city.drill.app.grammar.main.ui.fragment;

import city.drill.app.settings.grammar.update.GrammarLearningModeUploader;
import city.drill.app.learning.mode.settings.BaseLearningModeSaver;

import dagger.internal.Preconditions;

public final class ProvideLearningModeSaverFactory {
  public static BaseLearningModeSaver provideLearningModeSaver(GrammarModule instance,
      GrammarLearningModeUploader uploader) {
    return Preconditions.checkNotNull(instance.provideLearningModeSaver(uploader),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
