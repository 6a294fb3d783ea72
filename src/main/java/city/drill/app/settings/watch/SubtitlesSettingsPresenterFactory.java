/*
 * Builds a new SubtitlesSettingsPresenter on each get(), passing the parent id taken from
 * modelIdProvider. Unlike the other factories in this package, its static create returns the
 * presenter itself rather than a factory.
 */
package city.drill.app.settings.watch;

import g.c.c;

public final class SubtitlesSettingsPresenterFactory implements c<SubtitlesSettingsPresenter> {
    private final k.a.a<String> modelIdProvider;

    public SubtitlesSettingsPresenterFactory(k.a.a<String> modelIdProvider) {
        this.modelIdProvider = modelIdProvider;
    }

    @Override
    public SubtitlesSettingsPresenter get() {
        return create(modelIdProvider.get());
    }

    public static SubtitlesSettingsPresenter create(String modelId){
        return new SubtitlesSettingsPresenter(modelId);
    }
}
