/*
 * Sets up the shared help menu for the write feature, giving it the write help title and main
 * prompt.
 */
package city.drill.app.write.help;

import android.content.Context;

import city.drill.app.features.speak.help.menu.presenter.HelpMenuPresenter;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.di.qualifiers.ForActivity;
import city.drill.app.di.qualifiers.ParentId;

public class WriteHelpPresenter extends HelpMenuPresenter {

    public WriteHelpPresenter(@ParentId final String parentId, @ForActivity final Context context) {
        // The title is resolved to text once, here at construction. The main entry is passed only
        // as its PromptId.
        super(
            parentId,
            MessageAccessor.getMessageMedia(PromptId.ACTION_WRITE_HELP_TITLE).getText(),
            PromptId.ACTION_WRITE_HELP_MAIN,
            context
        );
    }
}
