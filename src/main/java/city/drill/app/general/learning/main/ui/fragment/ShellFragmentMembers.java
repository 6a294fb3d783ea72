/*
 * Static setters an injector calls to write each dependency into the matching field of a
 * BaseShellFragment, reachable because both classes share this package. Each method performs one
 * assignment and nothing else. The type parameters only let the methods accept a fragment with any
 * binding and model type.
 */
package city.drill.app.general.learning.main.ui.fragment;

import android.media.AudioManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import androidx.databinding.ViewDataBinding;

import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.operation.StatefulViewModel;
import city.drill.app.util.errors.ErrorPolicy;
import city.drill.app.util.events.EventBus;

import com.f2prateek.rx.preferences2.Preference;

/**
 * Each method is a plain assignment, so calling one again replaces the value set before, and a
 * null is stored as given.
 */
public final class ShellFragmentMembers {

    /**
     * BaseLessonFragment reads this theme preference through themeProvider when it refreshes
     * highlight colors.
     */
    public static <VIEW_BINDING extends ViewDataBinding,
            MODEL extends StatefulViewModel<?, ?>>
    void injectThemeProvider(BaseShellFragment<VIEW_BINDING, MODEL> instance, Preference<AppearanceTheme> value) {
        instance.themeProvider = value;
    }

    public static <VIEW_BINDING extends ViewDataBinding,
            MODEL extends StatefulViewModel<?, ?>>
    void injectStringStore(BaseShellFragment<VIEW_BINDING, MODEL> instance, Preference<String> value) {
        instance.stringStore = value;
    }

    public static <VIEW_BINDING extends ViewDataBinding,
            MODEL extends StatefulViewModel<?, ?>>
    void injectAudioManager(BaseShellFragment<VIEW_BINDING, MODEL> instance, AudioManager value) {
        instance.audioManager = value;
    }

    public static <VIEW_BINDING extends ViewDataBinding,
            MODEL extends StatefulViewModel<?, ?>>
    void injectEventBus(BaseShellFragment<VIEW_BINDING, MODEL> instance, EventBus value) {
        instance.eventBus = value;
    }

    public static <VIEW_BINDING extends ViewDataBinding,
            MODEL extends StatefulViewModel<?, ?>>
    void injectErrorPolicy(BaseShellFragment<VIEW_BINDING, MODEL> instance, ErrorPolicy value) {
        instance.errorPolicy = value;
    }

    public static <VIEW_BINDING extends ViewDataBinding,
            MODEL extends StatefulViewModel<?, ?>>
    void injectPowerManager(BaseShellFragment<VIEW_BINDING, MODEL> instance, PowerManager value) {
        instance.powerManager = value;
    }

    public static <VIEW_BINDING extends ViewDataBinding,
            MODEL extends StatefulViewModel<?, ?>>
    void injectTelephonyManager(BaseShellFragment<VIEW_BINDING, MODEL> instance, TelephonyManager value) {
        instance.telephonyManager = value;
    }

}
