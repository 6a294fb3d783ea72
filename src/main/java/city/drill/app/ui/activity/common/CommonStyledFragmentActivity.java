/*
 * Adds theming to CommonFragmentActivity. injectMembers also runs injectStyled, which fails with a
 * ClassCastException if the component is not a StyledInjector, then applies the preferred theme
 * before the window is created. onCreate lays content out behind the navigation bar and, from API
 * 26, clears the light-bar flags the theme does not request. Later changes to the theme preference
 * recreate the activity.
 */
package city.drill.app.ui.activity.common;

import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import city.drill.app.appearance.theme.AppearanceTheme;

import com.f2prateek.rx.preferences2.Preference;

public abstract class CommonStyledFragmentActivity extends CommonFragmentActivity {

  protected Preference<AppearanceTheme> themeProvider;

  @Override
  protected void injectMembers(Injector applicationComponent) {
    super.injectMembers(applicationComponent);
    ((StyledInjector) applicationComponent).injectStyled(this);

    // Runs before super.onCreate in the base class, which is in time for setTheme to affect the
    // views created afterwards.
    setTheme(themeProvider.get().resourceId);
  }

  /**
   * Resolves attr in the current theme to a style resource, then reads the same attribute from
   * that style. It returns defaultValue when the attribute is absent.
   */
  protected boolean getBooleanAttribute(int attr, boolean defaultValue) {
    TypedValue outValue = new TypedValue();
    getTheme()
        .resolveAttribute(attr, outValue, true);
    TypedArray a = obtainStyledAttributes(
            outValue.resourceId,
            new int[] { attr });
    boolean result = a.getBoolean(0, defaultValue);
    a.recycle();
    return result;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      View decor = getWindow().getDecorView();

      // These flags ask the system to lay content out behind the navigation bar while keeping the
      // layout insets stable.
      decor.setSystemUiVisibility(decor.getSystemUiVisibility() |
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
              View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // The light navigation-bar flag stays set only when the theme sets
        // windowLightNavigationBar to true. The status-bar check below follows the same rule.
        if (!getBooleanAttribute(android.R.attr.windowLightNavigationBar, false))
          decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

        if (!getBooleanAttribute(android.R.attr.windowLightStatusBar, false))
          decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      }
    }

    addDisposable(themeProvider.asObservable()
            .skip(1L) // Skip the initial state.
            .doOnNext(theme -> timber.log.Timber.d("activeThemeUpdated: %s", theme))
            .subscribe(theme -> {
              // Restart the activity, this will cause
              // the theme to be reapplied.
              recreate();
            }));
  }

  public interface StyledInjector {
    void injectStyled(CommonStyledFragmentActivity activity);
  }
}
