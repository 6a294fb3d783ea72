/*
 * Lesson base state fragment that obtains its presenter lazily and chooses the invitation prompt
 * by whether the activity is standalone. observeManager fetches the presenter on the computation
 * scheduler, then attaches the presenter's event bus to this fragment's bus on the main thread.
 * onDestroy shuts the presenter down before the parent's teardown. Fields are filled by
 * BaseLessonStateFragmentInjector, since injectDependencies does nothing here.
 */
package city.drill.app.lesson.main.ui.fragment;

import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.di.qualifiers.StandaloneActivity;
import city.drill.app.lesson.presenter3.LessonPresenter2;
import city.drill.app.counter.LessonSession;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.general.learning.main.ui.fragment.BaseStateFragment;

import dagger.Lazy;

import io.reactivex.Single;

public abstract class BaseLessonStateFragment<MANAGER extends LessonSession<?, MANAGER>> extends BaseStateFragment {
    @StandaloneActivity
    boolean standalone;
    /**
     * The Lazy defers building the presenter until getMainRouter first calls get, and later calls
     * return that same instance.
     */
    Lazy<LessonPresenter2<MANAGER, ?, ?, ?>> managerProvider;
    boolean recordingEnabled;

    protected boolean isRecordingEnabled() {
        return recordingEnabled;
    }

    @Override
    public void onDestroy() {
        // The presenter is shut down before super.onDestroy, so it stops while the fragment's own
        // teardown has not yet run.
        getMainRouter().shutdown();
        super.onDestroy();
    }

    @Override
    protected void injectDependencies(ActivityComponent injector) {
    }

    @Override
    protected MessageType getLearningSettings() {
        // A standalone activity gets the speak invitation text; any other gets the shell
        // invitation text.
        return standalone ? PromptId.ACTION_SPEAK_USER_INVITATION_TEXT : PromptId.ACTION_SHELL_USER_INVITATION_TEXT;
    }

    protected void observeManager() {
        // Fetches the presenter on a background scheduler and attaches its bus on the main
        // thread, as the other state fragments do.
        bindSingle(Single.fromCallable(this::getMainRouter)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), ss -> getEventBus().attach(ss.getEventBus()));
    }

    @Override
    public LessonPresenter2<MANAGER, ?, ?, ?> getMainRouter() {
        return managerProvider.get();
    }
}
