/*
 * Wraps the application object and provides it as Application and as the @ForApplication Context.
 * It also provides the audio, power and telephony system services, a notification manager, a job
 * dispatcher on a GooglePlayDriver, and a HeadsetDetector whose four callbacks only write debug
 * logs. The factory classes in this package call these methods.
 */
package city.drill.app;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.audio.HeadsetDetector;

public class ApplicationModule {

    private final CustomApplicationBase2 application;

    public ApplicationModule(CustomApplicationBase2 application) {
        this.application = application;
    }

    @ApplicationScope
    Application provideApplication() {
        return application;
    }

    @ApplicationScope
    @ForApplication
    Context provideContext() {
        return application;
    }

    @ApplicationScope
    AudioManager provideAudioManager() {
        // Goes through CustomApplicationBase.getSystemService, which returns the component instead
        // of a platform service when ServiceLookup.isSameClass(name) holds; the cast expects the
        // platform service.
        return (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
    }

    @ApplicationScope
    HeadsetDetector provideHeadsetDetector(AudioManager audioManager, @ForApplication Context context) {
        // Each call builds a new detector from the given AudioManager and context.
        return new HeadsetDetector(audioManager, context) {
            @Override
            public void onHeadsetConnected() {
                timber.log.Timber.d("onHeadsetConnected() called");
            }

            @Override
            public void onHeadsetDisconnected() {
                timber.log.Timber.d("onHeadsetDisconnected() called");
            }

            @Override
            public void onScoAudioConnected() {
                timber.log.Timber.d("onScoAudioConnected() called");
            }

            @Override
            public void onScoAudioDisconnected() {
                timber.log.Timber.d("onScoAudioDisconnected() called");
            }
        };
    }

    @ApplicationScope
    com.firebase.jobdispatcher.FirebaseJobDispatcher provideJobDispatcher() {
        // Each call constructs a new dispatcher and driver, both bound to the application.
        return new com.firebase.jobdispatcher.FirebaseJobDispatcher(new com.firebase.jobdispatcher.GooglePlayDriver(application));
    }

    @ApplicationScope
    androidx.core.app.NotificationManagerCompat provideNotificationManager() {
        return androidx.core.app.NotificationManagerCompat.from(application);
    }

    @ApplicationScope
    PowerManager providePowerManager() {
        return (PowerManager) application.getSystemService(Context.POWER_SERVICE);
    }

    TelephonyManager provideTelephonyManager() {
        return (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
    }

}
