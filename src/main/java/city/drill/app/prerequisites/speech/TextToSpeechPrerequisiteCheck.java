/*
 * Checks that the text-to-speech app is installed, enabled and new enough, and only then runs the
 * base volume step and loads key phrase assets. Each check compares its status with the stored
 * result and logs a settings-change event when they differ. check starts a new round through
 * showCheckingStatus with the checking-prerequisites message.
 */
package city.drill.app.prerequisites.speech;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.analytics.event.SettingChangeEvent;
import city.drill.app.volume.viewmodel.MusicVolumeViewModel;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.PackageUtils;
import city.drill.app.util.r2.Analytics;
import city.drill.app.util.keyphrase.KeyPhraseDetector;
import city.drill.app.speech.apps.SpeechApp;

public class TextToSpeechPrerequisiteCheck extends MusicVolumeViewModel {
    public TextToSpeechPrerequisiteCheck(AudioManager audioManager, @ForApplication Context context) {
        super(audioManager, context);
    }

    /**
     * A package that is not installed raises NameNotFoundException, and the method returns false.
     * For text to speech the minimum is -1, so any enabled install whose version code is at least
     * -1 passes.
     */
    public static boolean isAppEnabled(Context context, String packageName, int minVersion) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info.enabled && PackageUtils.getVersionCode(context, packageName) >= minVersion;
        } catch (PackageManager.NameNotFoundException ignore) {
            //ignore
        }
        return false;
    }

    @Override
    protected Result2<Boolean> ensureMusicVolume() throws Exception {
        Result2<Boolean> newData = isAppEnabled(getContext(), SpeechApp.TEXT_TO_SPEECH.getPackageName(), SpeechApp.TEXT_TO_SPEECH.minVersion) ?
                Result2.success(true) : Result2.ofDataWithStatus(false, DataStatus.TEXT_TO_SPEECH_APP_MISSING);
        // The stored status is compared only when a result already exists, so the first check logs
        // no event.
        if (hasData() && getDatabaseFile().second.getStatus() != newData.getStatus()) {
            Analytics.trackScreenEvent(EventCategory.PROGRAM, EventAction.SETTINGS_CHANGE,
                    new SettingChangeEvent("PrerequisitesCheckStatus", getDatabaseFile().second.getStatus(), newData.getStatus()));
        }
        // On failure the status is returned early, so the base step and asset loading are skipped.
        if (!newData.isOk()) {
            return newData;
        }
        super.ensureMusicVolume();
        KeyPhraseDetector.initAssets(getContext());
        return newData;
    }

    public void showCheckingStatus() {
        loadData2(true, MessageAccessor.getMessage(PromptId.STATUS_CHECKING_PREREQUISITES));
    }

    // ---- The names the lesson presenter uses. ----

    /** A check is needed until one has passed. */
    public boolean needsCheck() {
        return !hasData() || !getDatabaseFile().second.isOk();
    }

    public void check() {
        showCheckingStatus();
    }
}
