package city.drill.app.general.learning.main.ui.fragment;

import android.content.Context;

import city.drill.app.appearance.theme.AppearanceTheme;

import f.c.a.b.g_2;
import f.g.a.y;

/**
 * Injection helpers for the state fragment; theme store, context and router must be set before
 * disposal, web requests or unit fetches run.
 */
public final class StateFragmentMembers {

    public static void injectThemeStore(BaseStateFragment instance, g_2<AppearanceTheme> value) {
        instance.themeStore = value;
    }

    public static void injectAppContext(BaseStateFragment instance, Context value) {
        instance.appContext = value;
    }

    public static void injectRouter(BaseStateFragment instance, y value) {
        instance.router = value;
    }
}
