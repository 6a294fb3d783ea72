/*
 * Builds the shell help entry. HelpViewModel receives the parent tag and the shell-help title
 * text, and then state is set to the shell's main help message as spanned text.
 */
package city.drill.app.course.lesson.help.menu.item;

import city.drill.app.k0.help.HelpViewModel;
import city.drill.app.actions.PromptId;
import city.drill.app.core.prompt.text.Prompts;
import city.drill.app.di.qualifiers.ParentId;

public class ShellHelpMenuItem extends HelpViewModel {

    public ShellHelpMenuItem(@ParentId String parentTag) {
        super(parentTag, Prompts.getMessageMedia(PromptId.ACTION_SHELL_HELP_TITLE).getText());
        this.state.setValue(Prompts.getSpannedMessage(PromptId.ACTION_SHELL_HELP_MAIN));
    }
}
