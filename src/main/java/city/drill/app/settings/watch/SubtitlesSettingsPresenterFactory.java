package city.drill.app.settings.watch;

import g.c.c;

/**
 * Creates the presenter directly from the model id, with no stored providers.
 */
public final class SubtitlesSettingsPresenterFactory implements c<SubtitlesSettingsPresenter> {
    public static SubtitlesSettingsPresenter create(String modelId){
        return new SubtitlesSettingsPresenter(modelId);
    }
}
