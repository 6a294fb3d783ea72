/*
 * Makes sure the music stream is audible. Each request token is handled on the io scheduler:
 * recognition streams are muted, and music volume is set through AudioStreams with the value 50
 * when it reads 0. The result, paired with its token, is delivered on the main thread. Errors go
 * to the error consumer and become a false result with UNKNOWN status. checkMusicVolume sends a
 * request with a fresh token, and hasVolumeProblem inspects the latest result.
 */
package city.drill.app.volume.viewmodel;

import android.content.Context;
import android.media.AudioManager;

import city.drill.app.actions.PromptId;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.operation.BaseViewModel;
import city.drill.app.util.AudioStreams;
import city.drill.app.util.Pair;
import city.drill.app.util.speech.SpeechRecognizerImpl;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public abstract class MusicVolumeViewModel extends BaseViewModel<Object, Boolean> {

    AudioManager audioManager;

    public MusicVolumeViewModel(AudioManager audioManager, @ForApplication Context context) {
        super(null, null, context);
        this.audioManager = audioManager;
        bindActions();
    }

    private void bindActions() {
        // fromCallable yields exactly one value, so takeUntil and lastElement pass that one result
        // through unchanged.
        addDisposable(getRequests()
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMapMaybe(token -> Single.fromCallable(this::ensureMusicVolume)
                        .doOnError(getErrorConsumer())
                        .onErrorReturn(e -> Result2.ofDataWithStatus(false, DataStatus.UNKNOWN))
                        .toFlowable()
                        .takeUntil(r -> !r.isOk())
                        .lastElement()
                        .map(r -> Pair.of(token, r)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getResultObserver()));
    }

    public Single<Result2<Boolean>> loadVolumeStatus(Object token) {
        return load(token, MessageAccessor.getMessage(PromptId.STATUS_CHECKING_PREREQUISITES));
    }

    protected Result2<Boolean> ensureMusicVolume() throws Exception {
        try {
            SpeechRecognizerImpl.muteRecognitionStreams(audioManager);
            // Volume is changed only when the music stream reads exactly 0; any other level is
            // left as is.
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                Timber.w("The initial music stream volume is 0");
                AudioStreams.setStreamVolume(AudioManager.STREAM_MUSIC, false, 50, audioManager);
            }
        } catch (SecurityException ex) {
            // A SecurityException is only logged, and the method still reports success.
            Timber.e(ex);
        }
        // Every path that returns gives success(true). A false result comes only from a thrown
        // exception other than SecurityException, through onErrorReturn.
        return Result2.success(true);
    }

    // --- public members

    public Single<Result2<Boolean>> checkMusicVolume() {
        // A new Object gives each check a distinct token.
        return loadVolumeStatus(new Object());
    }

    public boolean hasVolumeProblem() {
        // True before any result exists, and also when the latest result is not ok.
        return !hasData() || !getCurrentResult().second.isOk();
    }

}
