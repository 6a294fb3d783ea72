/*
 * Language-to-learn selector whose items are NamedCode entries built from a LearningSettings by a
 * LanguagesLoader. Its title and confirm streams come from fixed prompts.
 */
package city.drill.app.languageselection;

import android.content.Context;

import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.data.api.model.LearningSettings;
import city.drill.app.data.api.model.NamedCode;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;

public abstract class LanguageToLearnSetup extends BaseLanguageSelector<NamedCode, LearningSettings> {

    public LanguageToLearnSetup(@ParentId String branch, LanguagesLoader languagesLoader, @ForApplication Context context) {
        // For a branch main the model name is main.RegistrationSetup.LanguageToLearn. The title
        // comes from a media message and the confirm stream from an audio message.
        super(branch + ".RegistrationSetup.LanguageToLearn",
                MessageAccessor.getMessageMedia(PromptId.ACTION_SELECT_LANGUAGE_TO_LEARN_TITLE).asObservable(),
                MessageAccessor.getAudio(PromptId.ACTION_SELECT_LANGUAGE_TO_LEARN_CONFIRM).asObservable(),
                languagesLoader,
                context);
    }

}
