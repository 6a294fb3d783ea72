/*
 * Grammar help menu entry: a HelpMenuPresenter whose title is the text of the
 * ACTION_GRAMMAR_HELP_TITLE message and whose prompt is ACTION_GRAMMAR_HELP_MAIN.
 */
package city.drill.app.menu.grammar.help;

import android.content.Context;

import city.drill.app.di.qualifiers.ForActivity;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.features.speak.help.menu.presenter.HelpMenuPresenter;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;

public class GrammarHelpMenuItem extends HelpMenuPresenter {

    public GrammarHelpMenuItem(@ParentId String parentId, @ForActivity Context context) {
        // The title text is looked up once, when the item is constructed.
        super(parentId, MessageAccessor.getMessageMedia(PromptId.ACTION_GRAMMAR_HELP_TITLE).getText(), PromptId.ACTION_GRAMMAR_HELP_MAIN, context);
    }
}
