/*
 * Static setters that assign AbstractWelcomeFragment's package-private fields directly, with no
 * checks. viewModel must be set before the view is created, because setupViewModel reads it.
 */
package city.drill.app.general.welcome.ui.fragment;

import city.drill.app.welcome.WelcomeStatusSource;

import com.f2prateek.rx.preferences.Preference;

public final class WelcomeFragmentSetters {

    public static void setAccessTokenSource(AbstractWelcomeFragment fragment, Preference<String> accessTokenSource) {
        fragment.accessTokenSource = accessTokenSource;
    }

    public static void setViewModel(AbstractWelcomeFragment fragment, WelcomeStatusSource viewModel) {
        fragment.viewModel = viewModel;
    }
}
