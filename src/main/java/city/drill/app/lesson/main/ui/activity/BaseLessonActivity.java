/*
 * Base for lesson screens: it hosts a LessonFragment as its root and passes key events and new
 * intents to it. On creation it requests a fixed list of permissions and logs each result. It also
 * listens to the theme provider: for each theme, updateWrongTextColor runs, then
 * updateElapsedTimeColor. Each of the two reads one color attribute from the theme's style and
 * writes it into an injected ObservableValue. Both color fields are written on every theme
 * emission, so they must be set before onCreate subscribes.
 */
package city.drill.app.lesson.main.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import city.drill.app.AttrRes;
import city.drill.app.binding.ObservableValue;
import city.drill.app.di.qualifiers.WrongWordColor;
import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.di.qualifiers.LessonElapsedTimeColor;
import city.drill.app.lesson.main.ui.fragment.LessonFragment;
import city.drill.app.ui.activity.common.CommonContentRootActivity;
import city.drill.app.ui.fragment.common.CommonFragment;

import com.tbruyelle.rxpermissions2.RxPermissions;

import timber.log.Timber;

public abstract class BaseLessonActivity extends CommonContentRootActivity {
    /**
     * All of these are requested together in onCreate. Each result is only logged, and no branch
     * here depends on whether a permission was granted.
     */
    static String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.RECEIVE_BOOT_COMPLETED,
            Manifest.permission.KILL_BACKGROUND_PROCESSES
    };
    @WrongWordColor
    ObservableValue<Integer> wrongWordColor;
    @LessonElapsedTimeColor
    ObservableValue<Integer> elapsedTimeColor;

    public BaseLessonActivity(Class<? extends CommonFragment> fragmentClass) {
        super(fragmentClass);
    }

    /**
     * The intent names no component, only an action and the course under the extra
     * REMINDER_COURSE. For example, a package named p and a part that prints as X give the action
     * p.X.REMINDER.
     */
    public static Intent createReminderIntent(String course, AppPart appPart, Context context) {
        return new Intent()
                .setAction(getReminderAction(appPart, context))
                .putExtra("REMINDER_COURSE", course)
                ;
    }

    public static String getReminderAction(AppPart appPart, Context context) {
        return context.getPackageName() + "." + appPart.toString() + ".REMINDER";
    }

    /**
     * This is an unchecked cast of the root fragment, so the key and intent handlers below rely on
     * the root being a LessonFragment; any other root throws ClassCastException.
     */
    public LessonFragment getLessonFragment() {
        return ((LessonFragment) getRootFragment());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestEach emits one result per permission, and each result reaches the Timber logger.
        // The BUFFER strategy keeps every result if the consumer falls behind.
        bindObservable(new RxPermissions(this)
                .requestEach(permissions)
                .toFlowable(io.reactivex.BackpressureStrategy.BUFFER), p -> Timber.d("Permission: %1$s", p));
        // doOnNext runs before the subscriber, so for each theme the wrong-word color is updated
        // before the elapsed-time color.
        addDisposable(themeProvider.asObservable().doOnNext(this::updateWrongTextColor)
                .subscribe(this::updateElapsedTimeColor));
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment handles the key first; the default activity handling runs only when the
        // fragment returns false.
        boolean result = getLessonFragment().onKeyDown(keyCode, event);
        if (!result) {
            return super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same delegation as onKeyDown: the fragment's true result is returned as is, and false
        // falls through to the activity.
        boolean result = getLessonFragment().onKeyUp(keyCode, event);
        if (!result) {
            return super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // This runs when an existing instance receives another intent; the fragment rereads the
        // new intent instead of the activity being recreated.
        super.onNewIntent(intent);
        getLessonFragment().reinitFromIntent(intent);
    }

    void updateElapsedTimeColor(AppearanceTheme activeTheme) {
        Timber.d("updateElapsedTimeColor() called with: activeTheme = %s", activeTheme);
        // This reads a single attribute from the theme style. getResourceId(0, 0) gives the color
        // resource it refers to, or 0 when the attribute is missing, in which case
        // ContextCompat.getColor throws Resources.NotFoundException.
        TypedArray theme = obtainStyledAttributes(activeTheme.resourceId, new int[]{AttrRes.themeToolbarClockElapsedTimeColor});
        int color = ContextCompat.getColor(this, theme.getResourceId(0, 0));
        // The TypedArray is recycled once its one value has been read, and before the color is
        // published.
        theme.recycle();
        elapsedTimeColor.setValue(color);
    }

    void updateWrongTextColor(AppearanceTheme activeTheme) {
        Timber.d("updateWrongTextColor() called with: activeTheme = %s", activeTheme);
        // Same lookup as above, but with the primary-dark attribute; that color becomes the
        // wrong-word color.
        TypedArray theme = obtainStyledAttributes(activeTheme.resourceId, new int[]{AttrRes.themeColorPrimaryDarkNormal});
        int colorAccent = ContextCompat.getColor(this, theme.getResourceId(0, 0));
        theme.recycle();
        wrongWordColor.setValue(colorAccent);
    }
}
