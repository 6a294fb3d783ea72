/*
 * Lists the help command types that HelpBuilder uses to name commands and as targets when
 * switching between them.
 */
package city.drill.app.help;

import city.drill.app.core.lesson.engine.action.command.CommandType;

public enum HelpKey implements CommandType {
    HELP_ASK_QUESTION,
    HELP_LEARN,
    HELP_TRAINING,
    HELP_WORD,
    HELP_TRANSLATION_HIGHLIGHT,
    HELP_KNOW,
    HELP_KNOW_HEADSET,
    HELP_KNOW_ALL,
    HELP_REFRESH,
    HELP_HEADSET_NO_PHRASE,
    HELP_HEADSET_IN_PHRASE
}
