/*
 * Help menu for the words mode, built on HelpMenuPresenter with the words help title and the words
 * main help prompt id.
 */
package city.drill.app.wordsmode.impl.help.menu.presenter;

import android.content.Context;

import city.drill.app.actions.PromptId;
import city.drill.app.di.qualifiers.ForActivity;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.features.speak.help.menu.presenter.HelpMenuPresenter;

public class HelpUnitPresenter extends HelpMenuPresenter {
    public HelpUnitPresenter(@ParentId String parentId, @ForActivity Context context) {
        // The title text is read through MessageAccessor once, when the presenter is constructed.
        super(parentId,
                MessageAccessor.getMessageMedia(PromptId.ACTION_WORDS_HELP_TITLE).getText(),
                PromptId.ACTION_WORDS_HELP_MAIN,
                context);
    }
}
