package city.drill.app.general.learning.main.ui.fragment;

import android.media.AudioManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import androidx.databinding.ViewDataBinding;

import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.operation.StatefulViewModel;
import city.drill.app.part.AppPart;
import city.drill.app.ui.fragment.common.CommonFragmentWithViewBinding;
import city.drill.app.util.errors.ErrorPolicy;
import city.drill.app.util.events.EventBus;

import f.c.a.b.g_2;

/**
 * Base of the shell screens of every app part (ShellFragment, BaseLessonFragment): holds the part,
 * the presenter, the side menu and the loading/error overlay.
 */
public abstract class BaseShellFragment<VIEW_BINDING extends ViewDataBinding, MODEL extends StatefulViewModel<?, ?>>
        extends CommonFragmentWithViewBinding<VIEW_BINDING, MODEL> {

    g_2<AppearanceTheme> themeProvider;
    g_2<String> stringStore;
    AudioManager audioManager;
    EventBus eventBus;
    ErrorPolicy errorPolicy;
    PowerManager powerManager;
    TelephonyManager telephonyManager;

    protected final String name;
    protected final AppPart appPart;

    public BaseShellFragment(String name, AppPart appPart) {
        this.name = name;
        this.appPart = appPart;
    }

    public abstract MODEL getPresenter();

    @Override
    public MODEL getViewModel() {
        return getPresenter();
    }

    @Override
    protected void injectFrom(ActivityComponent component) {
        injectDependencies(component);
    }

    protected void injectDependencies(ActivityComponent component) {
    }
}
