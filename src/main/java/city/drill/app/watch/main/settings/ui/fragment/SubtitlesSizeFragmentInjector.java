package city.drill.app.watch.main.settings.ui.fragment;

import city.drill.app.settings.watch.SubtitlesSettingsPresenter;

import f.c.a.b.g_2;

@SuppressWarnings("WeakerAccess")
public final class SubtitlesSizeFragmentInjector {

    //================================================================================
    // Settings
    //================================================================================

    public static void setSubtitlesSizeSetting(SubtitlesSizeFragment fragment, g_2<Integer> value) {
        // Assigns the @SubtitlesSize setting the dialog reads when opened fresh and writes on Ok.
        fragment.subtitlesSizeSetting = value;
    }

    //================================================================================
    // View Model Argument
    //================================================================================

    public static void setPresenter(SubtitlesSizeFragment fragment, SubtitlesSettingsPresenter value) {
        // Assigns the presenter that holds the size while the dialog is open.
        fragment.presenter = value;
    }
}
