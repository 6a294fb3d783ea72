/*
 * Static setters an injector calls to fill BaseStateFragment's theme store, application context
 * and Moshi router, each by a plain assignment into a package-visible field.
 */
package city.drill.app.general.learning.main.ui.fragment;

import android.content.Context;

import city.drill.app.appearance.theme.AppearanceTheme;

import com.f2prateek.rx.preferences2.Preference;
import com.squareup.moshi.Moshi;

public final class StateFragmentMembers {

    public static void injectThemeStore(BaseStateFragment instance, Preference<AppearanceTheme> value) {
        instance.themeStore = value;
    }

    public static void injectAppContext(BaseStateFragment instance, Context value) {
        instance.appContext = value;
    }

    public static void injectRouter(BaseStateFragment instance, Moshi value) {
        instance.router = value;
    }
}
