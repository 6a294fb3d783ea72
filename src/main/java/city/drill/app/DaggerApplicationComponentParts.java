package city.drill.app;

/**
 * The part components of DaggerApplicationComponent (Words, Write, Grammar, Books, Watch, Shell
 * and the Web and Login screens), kept apart from the root so each part reads on its own.
 */
final class DaggerApplicationComponentParts {

    private DaggerApplicationComponentParts() {
    }

    private static UnsupportedOperationException notWired(String component) {
        return new UnsupportedOperationException(component + " is not wired yet");
    }

    static city.drill.app.general.web.ui.activity.WebComponent.WebComponentBuilder webComponentBuilder(DaggerApplicationComponent root) {
        throw notWired("WebComponent");
    }

    static city.drill.app.authorization.ui.activity.LoginActivityComponent.Builder loginComponentBuilder(DaggerApplicationComponent root) {
        throw notWired("LoginActivityComponent");
    }

    static city.drill.app.registration.setup.main.ui.fragment.RegistrationSetupStateComponent.Builder wordsRegistrationSetupStateBuilder(DaggerApplicationComponent root) {
        throw notWired("words RegistrationSetupStateComponent");
    }

    static city.drill.app.words.welcome.ui.activity.WelcomeActivityComponent.Builder wordsWelcomeBuilder(DaggerApplicationComponent root) {
        throw notWired("words WelcomeActivityComponent");
    }

    static city.drill.app.words.main.ui.fragment.WordsStateComponent.WordsStateComponentBuilder wordsStateBuilder(DaggerApplicationComponent root) {
        throw notWired("WordsStateComponent");
    }

    static city.drill.app.write.main.ui.fragment.WriteFragmentComponent.Builder writeFragmentBuilder(DaggerApplicationComponent root) {
        throw notWired("WriteFragmentComponent");
    }

    static city.drill.app.grammar.main.ui.fragment.GrammarStateComponent.Builder grammarStateBuilder(DaggerApplicationComponent root) {
        throw notWired("GrammarStateComponent");
    }

    static city.drill.app.books.welcome.ui.activity.WelcomeActivityComponent.Builder booksWelcomeBuilder(DaggerApplicationComponent root) {
        throw notWired("books WelcomeActivityComponent");
    }

    static city.drill.app.books.main.ui.fragment.ReaderStateComponent.ReaderStateComponentBuilder readerStateBuilder(DaggerApplicationComponent root) {
        throw notWired("ReaderStateComponent");
    }

    static city.drill.app.books.registration.setup.main.ui.fragment.RegistrationSetupStateFragmentComponent.Builder booksRegistrationSetupStateBuilder(DaggerApplicationComponent root) {
        throw notWired("books RegistrationSetupStateFragmentComponent");
    }

    static city.drill.app.watch.main.ui.fragment.WatchStateComponent.Builder watchStateBuilder(DaggerApplicationComponent root) {
        throw notWired("WatchStateComponent");
    }

    static city.drill.app.watch.welcome.ui.activity.WelcomeActivityComponent.WelcomeActivityComponentBuilder watchWelcomeBuilder(DaggerApplicationComponent root) {
        throw notWired("watch WelcomeActivityComponent");
    }

    static city.drill.app.watch.registration.setup.main.ui.fragment.RetainedStateComponent.RetainedStateComponentBuilder watchRetainedStateBuilder(DaggerApplicationComponent root) {
        throw notWired("watch RetainedStateComponent");
    }

    static city.drill.app.shell.registration.setup.main.ui.fragment.RegistrationSetupStateFragmentComponent.Builder shellRegistrationSetupStateBuilder(DaggerApplicationComponent root) {
        throw notWired("shell RegistrationSetupStateFragmentComponent");
    }

    static city.drill.app.shell.main.ui.fragment.ShellStateComponent.Builder shellStateBuilder(DaggerApplicationComponent root) {
        throw notWired("ShellStateComponent");
    }
}
