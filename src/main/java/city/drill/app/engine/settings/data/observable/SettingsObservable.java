/*
 * Bridges one part of the global LearningSettings to the rx-preferences Preference interface.
 * create subscribes to the settings stream and caches the newest value in a BehaviorSubject. Reads
 * go through getter, with defaultValue standing in for null. set derives a whole new
 * LearningSettings from the cached one, emits it locally and then asks the controller to store it.
 */
package city.drill.app.engine.settings.data.observable;

import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.settings.globalsettings.BaseGlobalSettingsController;
import city.drill.app.settings.globalsettings.events.UpdateGlobalSettings;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.subjects.BehaviorSubject;

import io.reactivex.Observable;

import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * One part of the global learning settings seen as a preference: it reads the part from the
 * latest settings, and writing it stores new settings through the settings controller.
 */
public final class SettingsObservable {

    private SettingsObservable() {
    }

    public static <T> Preference<T> create(final T defaultValue,
                                    final Function<LearningSettings, T> getter,
                                    final BiConsumer<T, LearningSettings.LearningSettingsBuilder> setter,
                                    Observable<LearningSettings> settings,
                                    final BaseGlobalSettingsController<LearningSettings> controller) {
        // Holds the most recent settings so get, isSet and set can read them synchronously. It
        // stays empty until settings first emits.
        final BehaviorSubject<LearningSettings> latest = BehaviorSubject.create();
        settings.subscribe(latest::onNext, error -> timber.log.Timber.e(error));
        return new Preference<T>() {
            @Override
            public boolean isSet() {
                // False before any settings have arrived, or while getter yields null for them.
                return latest.getValue() != null && getter.apply(latest.getValue()) != null;
            }

            @Override
            public T defaultValue() {
                return defaultValue;
            }

            @Override
            public Observable<T> asObservable() {
                // distinctUntilChanged stops a change elsewhere in the settings from re-emitting
                // this part when its own value stays the same.
                return latest.map(s -> {
                    T value = getter.apply(s);
                    return value == null ? defaultValue : value;
                }).distinctUntilChanged();
            }

            @Override
            public io.reactivex.functions.Consumer<? super T> asConsumer() {
                return this::set;
            }

            @Override
            public void delete() {
                set(defaultValue);
            }

            @Override
            public T get() {
                T value = latest.getValue() == null ? null : getter.apply(latest.getValue());
                return value == null ? defaultValue : value;
            }

            @Override
            public void set(T value) {
                // Before the first emission the new value is layered on LearningSettings.DEFAULT,
                // so every other part written back is a default.
                LearningSettings current = latest.getValue() != null ? latest.getValue() : LearningSettings.DEFAULT;
                LearningSettings.LearningSettingsBuilder builder = new LearningSettings.LearningSettingsBuilder(current);
                setter.accept(value, builder);
                LearningSettings updated = builder.build();
                // Emitted before saving, so get and asObservable show the new value at once. A
                // failed save is only logged, and the local value stays.
                latest.onNext(updated);
                controller.request(new UpdateGlobalSettings<>(updated, true)).subscribe(saved -> { }, error -> timber.log.Timber.e(error));
            }
        };
    }
}
