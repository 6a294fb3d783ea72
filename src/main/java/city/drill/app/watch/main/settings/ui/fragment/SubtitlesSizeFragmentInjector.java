/*
 * Static setters for the dialog's two package-private injected fields, the presenter and the
 * subtitle-size preference. Both must be set before the view is created, since
 * registerEventHandler reads both there.
 */
package city.drill.app.watch.main.settings.ui.fragment;

import city.drill.app.settings.watch.SubtitlesSettingsPresenter;

import com.f2prateek.rx.preferences2.Preference;

@SuppressWarnings("WeakerAccess")
public final class SubtitlesSizeFragmentInjector {

    //================================================================================
    // Settings
    //================================================================================

    public static void setSubtitlesSizeSetting(SubtitlesSizeFragment fragment, Preference<Integer> value) {
        // Plain assignment; a null value fails once the dialog seeds or saves the size.
        fragment.subtitlesSizeSetting = value;
    }

    //================================================================================
    // View Model Argument
    //================================================================================

    public static void setPresenter(SubtitlesSizeFragment fragment, SubtitlesSettingsPresenter value) {
        // The presenter set here is both the view model and the holder of the edited size.
        fragment.presenter = value;
    }
}
