/*
 * Maps an AppPart to the Intent that opens its screen by calling that screen's static
 * createIntent; LISTEN opens ReaderActivity.
 */
package city.drill.app.part;

import android.content.Context;
import android.content.Intent;

import city.drill.app.books.main.ui.activity.ReaderActivity;
import city.drill.app.grammar.main.ui.activity.GrammarActivity;
import city.drill.app.shell.main.ui.activity.ShellActivity;
import city.drill.app.watch.main.ui.activity.WatchActivity;
import city.drill.app.words.main.ui.activity.WordsActivity;
import city.drill.app.write.main.ui.activity.WriteActivity;

public class AppPartLauncher {
    /**
     * The context is passed unchanged to the chosen activity's createIntent.
     */
    public static Intent createIntent(AppPart part, Context context) {
        switch (part) {
            case WORDS:
                return WordsActivity.createIntent(context);
            case WRITE:
                return WriteActivity.createIntent(context);
            case GRAMMAR:
                return GrammarActivity.createIntent(context);
            case LISTEN:
                return ReaderActivity.createIntent(context);
            case WATCH:
                return WatchActivity.createIntent(context);
            case SHELL:
                return ShellActivity.createIntent(context);
            // SPEAK has no case of its own, so it lands here and throws, as would any part added
            // to the enum without a case.
            default:
                throw new IllegalArgumentException("Unsupported application part " + part);
        }
    }
}
