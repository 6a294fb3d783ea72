/*
 * Drives a lesson screen: it binds a LessonPresenter2 view model to a drawer layout, a text input
 * and two view switchers, and turns presenter actions and lesson events into dialogs, error
 * messages, an indefinite snackbar and settings screens. bindPlaybackState sets up the reactive
 * wiring: typing-state events are rendered back into the input with per-letter spans, and the
 * presenter's loading states pick which child the overlay and content animators show. Every edit
 * passes an input filter that strips layout-only line breaks (LineBreaks) and posts a
 * TextModificationEvent. Two handler objects registered on the event bus in onViewCreated answer
 * bus requests, mostly by closing the side menu and then showing a dialog whose result comes back
 * as a Maybe. Several actions in handleAction2 are released through removeAction only when their
 * dialog, bar or check ends.
 */
package city.drill.app.lesson.main.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;

import city.drill.app.AttrRes;
import city.drill.app.Dimen;
import city.drill.app.LayoutIds;
import city.drill.app.Strings;
import city.drill.app.connectioncheck.ui.fragment.ConnectionCheckDialogFragment;
import city.drill.app.connectioncheck.ui.fragment.ConnectionSpeedTestDialogFragment;
import city.drill.app.action.model.Action;
import city.drill.app.part.AppPart;
import city.drill.app.k0.e.a.a.request.ShowNotificationMessageRequest;
import city.drill.app.k0.e.a.a.state.OperationOutcome;
import city.drill.app.core.action.scheduler.rx.Predicates;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.ActionRequest;
import city.drill.app.bus.RequestMethod;
import city.drill.app.command.menu.ShowMoreCommands;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.lesson.player.command.ShowFavouritesCommand;
import city.drill.app.core.session.request.account.commands.SelectCourseRequest;
import city.drill.app.item.request.PickAndSaveMediaRequest;
import city.drill.app.menu.viewmodel.request.AddLearningUnitRequest;
import city.drill.app.menu.viewmodel.request.OpenSettingsRequest;
import city.drill.app.menu.viewmodel.request.RegistrationRequest;
import city.drill.app.k0.l.e.a.a.events.HeadsetButtonClickedEvent;
import city.drill.app.k0.l.e.a.a.events.HeadsetConnectedStateChanged;
import city.drill.app.k0.l.e.a.a.events.IncomingCallReceivedEvent;
import city.drill.app.training.request.PickLearningUnitRequest;
import city.drill.app.training.request.ShowHelpRequest;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.snackbar.CustomSnackbar;
import city.drill.app.data.api.model.AlarmSchedule;
import city.drill.app.data.api.model.ContentKind;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.api.model.TranslationRequest;
import city.drill.app.data.api.schedule.ReminderScheduler;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.databinding.DrawerBinding;
import city.drill.app.di.qualifiers.Statistics;
import city.drill.app.di.qualifiers.WrongWordColor;
import city.drill.app.speech.listener.StateListener;
import city.drill.app.recognition.result.InputType;
import city.drill.app.recognition.result.TrainingEventType;
import city.drill.app.recognition.result.ExternalRecognition;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.typing.event.TypingStateUpdatedEvent;
import city.drill.app.features.speak.help.menu.presenter.request.ShowHintsHelpRequest;
import city.drill.app.lesson.presenter3.LessonPresenter;
import city.drill.app.lesson.presenter3.LessonPresenter2;
import city.drill.app.lesson.events.ApplicationPackageUpdatedEvent;
import city.drill.app.feature.lesson.presenter.base.event.SubmitInputEvent;
import city.drill.app.training.presenter.lesson.steps.in.ForegroundConnectionSpeedTest;
import city.drill.app.training.presenter.lesson.steps.in.OpenAppSystemSettings;
import city.drill.app.training.presenter.lesson.steps.in.PickLessonRequest;
import city.drill.app.training.presenter.lesson.steps.in.RequestSpeechRecognitionPermissions;
import city.drill.app.training.presenter.lesson.steps.in.ShowLessonSetup;
import city.drill.app.training.presenter.lesson.steps.in.SwitchToWorkModeByVoice;
import city.drill.app.recognition.status.LessonLoadStep;
import city.drill.app.recognition.status.RecognitionLoadingState;
import city.drill.app.features.speak.program.settings.presets.SpeakSettingsPresets;
import city.drill.app.speech.apps.SpeechApp;
import city.drill.app.general.common.ui.widget.filter.TextViewHelper;
import city.drill.app.general.common.ui.widget.filter.ToggleableInputFilter;
import city.drill.app.general.learning.main.ui.fragment.BaseLessonFragment;
import city.drill.app.general.translation.ui.fragment.TranslationWordSelectionFragment;
import city.drill.app.lesson.commands.ui.fragment.LessonCommandsFragment;
import city.drill.app.lesson.commands.ui.fragment.LessonFavouriteCommandsFragment;
import city.drill.app.lesson.invitation.ui.fragment.InvitationFragment;
import city.drill.app.lesson.main.course.ui.fragment.CourseSelectionFragment;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.LessonRecord;
import city.drill.app.lesson.main.data.api.lesson.learning.LearningModeSettings;
import city.drill.app.lesson.main.data.api.learning.UserSettings;
import city.drill.app.lesson.main.help.ui.fragment.LessonHelpFragment;
import city.drill.app.lesson.main.learningprogram.ui.fragment.LearningProgramSelectionFragment;
import city.drill.app.lesson.main.service.LessonJobScheduler;
import city.drill.app.lesson.main.settings.global.ui.fragment.BaseUserSettingsFragment;
import city.drill.app.lesson.main.ui.activity.BaseLessonActivity;
import city.drill.app.lesson.settings.ui.fragment.LessonSettingsFragment;
import city.drill.app.binding.ObservableValue;
import city.drill.app.connectivity.check.presentation.ResetSpeedTestAction;
import city.drill.app.ui.fragment.LessonSetupFragment;
import city.drill.app.ui.fragment.common.utils.DialogUtils;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ListUtils;
import city.drill.app.util.Optional;
import city.drill.app.util.PackageUtils;
import city.drill.app.util.Pair;
import city.drill.app.util.RichTextUtils;
import city.drill.app.util.StringUtils;
import city.drill.app.util.ThemeAttributes;
import city.drill.app.util.r2.Analytics;
import city.drill.app.util.cache.CacheFiles;
import city.drill.app.util.errors.ErrorLevel;
import city.drill.app.util.errors.MessageMode;
import city.drill.app.util.speech.SpeechRecognitionUtils;
import city.drill.app.util.text.TextSplitter;
import city.drill.app.util.tts.PermissionUtils;
import city.drill.app.util.typing2.LetterStatus;
import city.drill.app.util.typing2.TypingState;
import city.drill.app.util.textevent.TextModificationEvent;
import city.drill.app.view.util.ViewUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.view.WindowInsetsCompat;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class LessonFragment<MODEL extends LessonPresenter2<?, ?, ?, ?>> extends BaseLessonFragment<DrawerBinding, MODEL> {
    /**
     * The single indefinite snackbar managed by showInfiniteBar and hideInfiniteBar; null when
     * none exists. The tag of its view holds the Runnable to run when the bar is replaced or
     * hidden.
     */
    CustomSnackbar infiniteBar;
    @Statistics
    rx.functions.Func0<String> statisticsSource;
    /**
     * Colour that buildHighlightedText gives to words of the current input lying outside the
     * recognized text; it is read on each recognized-text update, so a change takes effect on the
     * next one.
     */
    @WrongWordColor
    ObservableValue<Integer> wrongWordColor;
    /**
     * Theme colour resolved in bindPlaybackState and used to tint suggested and wrong letters in
     * the typed-text rendering; it stays zero until that method runs.
     */
    int normalColour;
    /**
     * When false, the course-picking request only closes the side menu and completes empty instead
     * of opening CourseSelectionFragment.
     */
    boolean courseSelectionEnabled;
    /**
     * Stored user settings: read to prefill the learning-mode dialog, then written back, with
     * learning mode forced on, once that dialog returns.
     */
    Preference<UserSettings> learningModeSettingsRelay;
    /**
     * Most recent typing state. bindPlaybackState replays it before any live event, so a recreated
     * view shows the same text at once.
     */
    TypingStateUpdatedEvent lastRecognitionState;

    /**
     * The fragment name is the app part name with a .Lesson suffix, e.g. a part named Speak gives
     * Speak.Lesson. The soft input mode depends on the API level, and the screen is kept on.
     */
    public LessonFragment(AppPart appPart) {
        super(appPart.getName() + ".Lesson", appPart);
        setSoftInputMode(Build.VERSION.SDK_INT >= 18 ? 13 : 2);
        setKeepScreenOn(true);
    }

    /**
     * Shows the invitation dialog only if no fragment with its tag exists, and the runnable then
     * runs on dismiss. If one is already present, the runnable runs at once, so the caller's
     * action is still released.
     */
    private void showInvitation(final Runnable runnable) {
        InvitationFragment invitationFragment = (InvitationFragment) getParentFragmentManager().findFragmentByTag(InvitationFragment.class.getCanonicalName());
        if (invitationFragment == null) {
            invitationFragment = new InvitationFragment();
            DialogUtils.callActionOnDismiss(invitationFragment, runnable);
            invitationFragment.show(getParentFragmentManager(), InvitationFragment.class.getCanonicalName());
            return;
        }
        runnable.run();
    }

    /**
     * Appends str to the builder, colouring only the words returned by StringUtils.splitWords and
     * copying the gaps between them unstyled. Each word is searched from the end of the previous
     * match, so repeated words map to successive positions. Example: if splitWords yields ab and
     * cd for " ab cd", the output is " ", coloured "ab", " ", coloured "cd", then an empty tail.
     */
    static void appendColoredWords(SpannableStringBuilder spannableStringBuilder, String str, int i2) {
        String[] i3 = StringUtils.splitWords(str);
        int i4 = 0;
        for (int i5 = 0; i5 < i3.length; i5++) {
            String str2 = i3[i5];
            int indexOf = str.indexOf(str2, i4);
            spannableStringBuilder.append(str.substring(i4, indexOf));
            spannableStringBuilder.append(str2);
            // The span covers exactly the word just appended, measured back from the builder's
            // current end.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(i2), spannableStringBuilder.length() - str2.length(), spannableStringBuilder.length(), 33);
            // Moves past the word so the next search and the final tail copy start after it.
            i4 = str2.length() + indexOf;
        }
        // Copies the text after the last word uncoloured; if there are no words, the whole string
        // is copied here.
        spannableStringBuilder.append(str.substring(i4, str.length()));
    }

    /**
     * Finds the recognized text inside the current input ignoring case, and returns the input with
     * the recognized part kept as given and every other word coloured. Returns null when there is
     * no match, which makes the Maybe in bindPlaybackState complete empty so the input is left
     * unchanged.
     */
    public static CharSequence buildHighlightedText(CharSequence charSequence, String str, int i2) {
        String obj = charSequence.toString();
        String lowerCase = str.toLowerCase();
        int indexOf = lowerCase.indexOf(obj.toLowerCase());
        if (indexOf == -1) {
            timber.log.Timber.d("textUpdate: ignored current '%s', recognized '%s'", str, charSequence);
            return null;
        } else if (indexOf == 0 && charSequence.length() == str.length()) {
            return charSequence;
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            appendColoredWords(spannableStringBuilder, str.substring(0, indexOf), i2);
            spannableStringBuilder.append(charSequence);
            appendColoredWords(spannableStringBuilder, str.substring(indexOf + charSequence.length()), i2);
            timber.log.Timber.d("textUpdate: newText '%s'; currentTextString '%s'; thread=%s", spannableStringBuilder, str, Thread.currentThread().getName());
            return spannableStringBuilder;
        }
    }

    /**
     * Shows the speed-test dialog and yields its Boolean result, passing TRUE as
     * showDialogForResult's first argument. The ForegroundConnectionSpeedTest handler races it
     * against the session's end.
     */
    private Maybe<Boolean> showConnectionSpeedTest() {
        timber.log.Timber.d("connectionSpeedTest() called");
        return showDialogForResult(Boolean.TRUE, ConnectionSpeedTestDialogFragment.class, "CONNECTION_SPEED_TEST", null);
    }

    /**
     * Adds the bottom system inset to the peek height and bottom padding. From API 29 the peek
     * uses the inset from insets.getMandatorySystemGestureInsets(); below that it uses insets.getSystemWindowInsetBottom().
     */
    static WindowInsetsCompat applyBottomSheetInsets(BottomSheetBehavior behavior, int peekHeight, View view, WindowInsetsCompat insets, Rect padding, Rect margin) {
        // Both branches add the inset to the peekHeight argument, not to the behavior's current
        // value, so each inset dispatch replaces the previous adjustment instead of stacking on
        // it.
        if (Build.VERSION.SDK_INT >= 29) {
            behavior.h0(peekHeight + insets.getMandatorySystemGestureInsets().bottom);
        } else {
            behavior.h0(peekHeight + insets.getSystemWindowInsetBottom());
        }
        // Bottom padding is recomputed from the caller's padding rect rather than the view's
        // current padding, so repeated inset passes do not accumulate.
        view.setPadding(view.getPaddingLeft(), behavior.V(), view.getPaddingRight(), padding.bottom + insets.getSystemWindowInsetBottom());
        return insets;
    }

    /** Key presses are not consumed here, so the activity's default handling runs. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int i2, KeyEvent keyEvent) {
        timber.log.Timber.d("onKeyUp() called with: keyCode = %s; event = %s", i2, keyEvent);
        // Ctrl+Enter or Alt+Enter submits the typed input
        if (i2 == 66 && (keyEvent.isCtrlPressed() || keyEvent.isAltPressed())) {
            // The event is posted on key up, and the key still goes to the base handler
            // afterwards.
            postEvent(new SubmitInputEvent());
        }
        return super.onKeyUp(i2, keyEvent);
    }

    /** The lesson screens open the registration when the logout is done (finishAfterLogout). */
    @Override
    protected void openLogin() {
    }

    @Override
    public void finishAfterLogout() {
        // The presenter builds the intent for the screen that follows logout. The activity is
        // finished after starting it, so going back does not return to the lesson.
        startActivity(((LessonPresenter2) getViewModel()).createLogoutIntent(requireActivity()));
        requireActivity().finish();
    }

    /**
     * The presenter's onMenuActionClicked runs on every pause, before the base class's pause
     * handling.
     */
    @Override
    public void onPause() {
        ((LessonPresenter2) getViewModel()).onMenuActionClicked();
        super.onPause();
    }

    /**
     * The message is delivered as a ShowNotificationMessageRequest through the bus, not through
     * showError.
     */
    public void showExpressLessonUnavailable(Runnable runnable) {
        sendRequest(new ShowNotificationMessageRequest(MessageAccessor.getSpannedMessage(PromptId.ERROR_STATUS_EXPRESS_LESSON_NOT_AVAILABLE)));
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_lesson_main;
    }

    /**
     * Opens the system details page of the recognition app's package. Any exception from
     * startActivity is caught and shown as a critical error.
     */
    public void openGoogleAppSettings() {
        timber.log.Timber.d("openGoogleAppSettings");
        try {
            startActivity(PackageUtils.appDetailsIntent(requireActivity(), SpeechApp.RECOGNITION.getPackageName()));
        } catch (Exception e) {
            showError(e, MessageAccessor.getMessage(PromptId.ERROR_STATUS_FAILED_TO_OPEN_GOOGLE_APP_SETTINGS), ErrorLevel.CRITICAL, null);
        }
    }

    @Override
    public void reinitFromIntent(Intent intent) {
        timber.log.Timber.d("reinitFromIntent() called with: intent = %s", intent);
        // Only intents whose action equals the reminder action for this app part are handled;
        // others are ignored. Once the presenter is available, reminders are rescheduled from the
        // profile's courses (skipped when no profile is loaded), and the course named in the
        // REMINDER_COURSE extra is opened.
        if (BaseLessonActivity.getReminderAction(getAppPart(), requireContext()).equals(intent.getAction())) {
            timber.log.Timber.d("reinitFromIntent(): reminder action");
            subscribeSafely(getModelOnce(), presenter -> {
                ProfileData profileData = presenter.getProfile();
                if (profileData != null) {
                    scheduleNextReminder(profileData.courses);
                }
                // This runs even without a profile; if the extra is missing, getStringExtra passes
                // null.
                presenter.openReminderCourse(intent.getStringExtra("REMINDER_COURSE"));
            });
        }
    }

    /**
     * Shows the lesson settings dialog under a fixed tag. The OpenSettingsRequest handler calls it
     * after the side menu has closed.
     */
    Maybe<Boolean> openLessonSettings() {
        timber.log.Timber.d("openSettings() called");
        return showDialog(LessonSettingsFragment.class, "LESSON_SETTINGS_TAG");
    }

    public void openSpeechRecognitionSettings() {
        timber.log.Timber.d("openSpeechRecognitionSettings");
        // A false return from openVoiceSearchSettings means no settings screen opened, and that is
        // shown as a critical error.
        if (!SpeechRecognitionUtils.openVoiceSearchSettings(requireActivity())) {
            showError(null, MessageAccessor.getMessage(PromptId.ERROR_STATUS_FAILED_TO_OPEN_SPEECH_RECOGNITION_SETTINGS), ErrorLevel.CRITICAL, null);
        }
    }

    public void openTextToSpeechSettings() {
        PermissionUtils.openTextToSpeechSettings(requireActivity());
    }

    @Override
    public void onStop() {
        // Clears the toolbar model so the binding drops the presenter while stopped.
        // bindPlaybackState binds it again.
        bindModel(null);
        super.onStop();
    }

    /**
     * Resetting the lesson means rerunning the presenter's initial load.
     */
    @Override
    protected void resetLesson() {
        ((LessonPresenter2) getViewModel()).startInitialLoad();
    }

    /**
     * Looks up the soonest reminder among the courses. If none is found, the reminder job is
     * cancelled; otherwise the time and course are logged.
     */
    public void scheduleNextReminder(List<Course> list) {
        timber.log.Timber.d("scheduleNextReminder() called with: courses = %s", list);
        Pair<org.threeten.bp.LocalDateTime, Course> findNearestReminder = findNearestReminder(list);
        if (findNearestReminder.first == null) {
            timber.log.Timber.d("scheduleNextReminder(): no alarms found");
            LessonJobScheduler.cancelReminderJob();
            return;
        }
        timber.log.Timber.d("scheduleNextReminder(): found alarm at %s for course %s", findNearestReminder.first, findNearestReminder.second);
    }

    /**
     * Offers two programs, STANDARD then EXPERT. loadLearningProgramSelection maps the chosen
     * settings onto these same two presets.
     */
    @Override
    protected Single<List<LearningProgram>> getLearningPrograms() {
        return Single.just(Arrays.asList(new LearningProgram[]{SpeakSettingsPresets.STANDARD, SpeakSettingsPresets.EXPERT}));
    }

    /**
     * Sets the toolbar model on the drawer binding; passing null clears it.
     */
    protected void bindModel(MODEL model) {
        ((DrawerBinding) getBinding()).setToolbarModel(model);
    }

    @Override
    protected Flowable<Boolean> observeInputBlocked() {
        // Input is blocked while the lesson is inactive, or while any loading flag, the busy flag
        // or background loading is true. combineLatest emits only after all six streams have
        // produced a value, then again on each change. Example: active true and all others false
        // gives false, so input is allowed; active false, or any one flag true, gives true.
        return Flowable.combineLatest(((LessonPresenter2) getViewModel()).lessonModel.active.observe(), ((LessonPresenter2) getViewModel()).loadingState.observe(),
                ((LessonPresenter2) getViewModel()).recognitionTokenLoader.loadingState2.observe(), ((LessonPresenter2) getViewModel()).lessonModel.busy.observe(),
                ((LessonPresenter2) getViewModel()).connectionStatus.loadingState2.observe(), observeLessonLoaded(),
                (active, loading, speechLoading, busy, connectionLoading, lessonLoaded) -> !active || loading || speechLoading || busy || connectionLoading || lessonLoaded);
    }

    @Override
    protected Class<LearningProgramSelectionFragment> getLearningProgramSelectionClass() {
        return LearningProgramSelectionFragment.class;
    }

    /**
     * Always builds a new commands dialog; unlike showInvitation, it does not look for an existing
     * one. The runnable runs on dismiss and answers the ShowMoreCommands request.
     */
    public void showCommands(Runnable runnable) {
        timber.log.Timber.d("showCommands() called");
        LessonCommandsFragment lessonCommandsFragment = new LessonCommandsFragment();
        DialogUtils.callActionOnDismiss(lessonCommandsFragment, runnable);
        lessonCommandsFragment.show(getParentFragmentManager(), LessonCommandsFragment.class.getCanonicalName());
    }

    @Override
    protected Flowable<Boolean> observeLessonLoaded() {
        // The presenter's background-loading stream, also used as the sixth input of
        // observeInputBlocked.
        return ((LessonPresenter2) getViewModel()).observeBackgroundLoading();
    }

    @Override
    protected Flowable<Boolean> observePausedState() {
        // The paused-state stream is the presenter's active flag, passed through without inverting
        // it.
        return ((LessonPresenter2) getViewModel()).lessonModel.active.observe();
    }

    /**
     * Same pattern as showCommands for the favourite commands dialog; the ShowFavouritesCommand
     * handler completes when the runnable runs.
     */
    public void showFavouriteCommands(Runnable runnable) {
        timber.log.Timber.d("showFavouriteCommands() called");
        LessonFavouriteCommandsFragment lessonFavouriteCommandsFragment = new LessonFavouriteCommandsFragment();
        DialogUtils.callActionOnDismiss(lessonFavouriteCommandsFragment, runnable);
        lessonFavouriteCommandsFragment.show(getParentFragmentManager(), LessonFavouriteCommandsFragment.class.getCanonicalName());
    }

    @Override
    protected DrawerLayout getDrawerLayout() {
        return ((DrawerBinding) getBinding()).drawerLayout;
    }

    /**
     * Completes when the presenter's playback completable does. The ShowHintsHelpRequest handler
     * waits on it before answering TRUE.
     */
    public io.reactivex.Completable getLoadingCompletable() {
        return ((LessonPresenter2) getViewModel()).getPlaybackCompletable();
    }

    /**
     * For any content kind other than PHRASE, adds the stats database file and, when a learning
     * unit is given, that unit's events database file to the base class's files. Example: PHRASE
     * returns the base stream unchanged; a non-phrase kind with a null unit adds only the stats
     * file.
     */
    @Override
    protected Flowable<File> getMediaFiles(LearningUnit learningUnit, ContentKind contentKind) {
        Flowable<File> mediaFiles = super.getMediaFiles(learningUnit, contentKind);
        if (contentKind != ContentKind.PHRASE) {
            if (learningUnit != null) {
                mediaFiles = mediaFiles.mergeWith(Single.just(CacheFiles.getEventsDbFile(learningUnit.id, getAppPart(), requireContext())));
            }
            mediaFiles = mediaFiles.mergeWith(Single.just(CacheFiles.getStatsDbFile(requireContext())));
        }
        return mediaFiles;
    }

    /**
     * Keeps at most one indefinite bar. The first call creates it; later calls reuse it after
     * running the previous caller's dismiss runnable. Each call then stores the new runnable in
     * the bar's view tag and sets the text. The action listener is set only when an action is
     * given.
     */
    public void showInfiniteBar(String str, String str2, rx.functions.Action0 aVar, Runnable runnable) {
        timber.log.Timber.d("showInfiniteBar() called with: text = %s; actionText = %s", str, str2);
        if (this.infiniteBar == null) {
            CustomSnackbar makeFor = CustomSnackbar.makeFor(getView(), -2);
            this.infiniteBar = makeFor;
            makeFor.O();
        } else {
            // the dismiss action of the bar being replaced
            ((Runnable) this.infiniteBar.C().getTag()).run();
        }
        this.infiniteBar.C().setTag(runnable);
        this.infiniteBar.setText(str);
        if (aVar != null) {
            // Clicking the action runs aVar; handleAction2 wraps it so the pending action is
            // removed first.
            this.infiniteBar.setActionListener(str2, view -> aVar.call());
        }
    }

    /**
     * Opens the lesson-setup dialog, passing FALSE as showDialogForResult's first argument. Unless
     * skipNotification is set, the lesson model first gets LESSON_SETUP_REQUESTED. The dialog is
     * filled only once resumed, with the lesson step count converted from milliseconds to whole
     * minutes, e.g. 90000 gives 1.
     */
    public Maybe<Boolean> showLessonSetup(boolean z) {
        timber.log.Timber.d("showLessonSetup() called with: skipNotification = %s", z);
        return showDialogForResult(Boolean.FALSE, LessonSetupFragment.class, "LESSON_SETUP", (fragment, emitter) -> {
            if (!z) {
                ((LessonPresenter2) getViewModel()).lessonModel.dispatchEvent(TrainingEventType.LESSON_SETUP_REQUESTED);
            }
            fragment.runWhenResumed(() -> fragment.setData((int) TimeUnit.MILLISECONDS.toMinutes(((LessonPresenter2) getViewModel()).lessonModel.getLessonStepCount()), -1, -1, true,
                    ((LessonPresenter2) getViewModel()).getSetupData(), null, null, null, new LessonSetupListener(this)));
        });
    }

    /**
     * Shows the text with each word as a link. A tap logs an analytics event, asks the presenter
     * for an advanced translation of that single word with the original request's language pair,
     * and dismisses the dialog, so each dialog takes one tap.
     */
    public Maybe<Boolean> showTranslationWordSelection(String str, TranslationRequest translationRequest) {
        timber.log.Timber.d("showTranslationWordSelection() called with: text = %s; translationRequest = %s", str, translationRequest);
        return showDialogWithSetup(TranslationWordSelectionFragment.class, "TRANSLATION_WORD_SELECTION",
                fragment -> fragment.setText(RichTextUtils.linkify(str, word -> {
            Analytics.trackEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "Lesson.TranslationWordSelection.Word: " + word);
            ((LessonPresenter2) getViewModel()).requestAction(LessonPresenter2.PresenterCommand.LOAD_ADVANCED_TRANSLATION,
                    new TranslationRequest(word, translationRequest.fromLanguage, translationRequest.toLanguage));
            fragment.dismiss();
        })));
    }

    @Override
    public void showError(Throwable th, CharSequence charSequence, ErrorLevel errorLevel, Runnable runnable) {
        // After the base display, NORMAL-level errors are also written to the presenter's display
        // text; other levels use only the base display.
        super.showError(th, charSequence, errorLevel, runnable);
        if (errorLevel == ErrorLevel.NORMAL) {
            ((LessonPresenter2) getViewModel()).setDisplayText(charSequence);
        }
    }

    /**
     * A NO_OP listener means no check is wanted: any open check dialog is dismissed and the
     * runnable runs at once. Otherwise a new dialog is shown, the listener's onStart runs on each
     * true internet status, and on dismiss onStop runs before the optional runnable.
     */
    public void startConnectionCheck(StateListener stateListener, Runnable runnable) {
        timber.log.Timber.d("startConnectionCheck() called with: params = %s; callOnDismissAction = %s", stateListener, runnable);
        if (stateListener == StateListener.NO_OP) {
            stopConnectionCheck();
            runnable.run();
            return;
        }
        ConnectionCheckDialogFragment connectionCheckDialogFragment = new ConnectionCheckDialogFragment();
        DialogUtils.callActionOnDismiss(connectionCheckDialogFragment, () -> {
            stateListener.onStop();
            if (runnable != null) {
                runnable.run();
            }
        });
        // Subscribes only once the dialog is resumed, because its view model is read at that
        // point. The subscription is registered with the dialog through addViewDisposable.
        connectionCheckDialogFragment.runWhenResumed(() -> connectionCheckDialogFragment.addViewDisposable(
                hu.akarnokd.rxjava.interop.RxJavaInterop.toV2Observable(connectionCheckDialogFragment.getViewModel().viewModel.internetStatusSubject)
                        .filter(connected -> connected).subscribe(connected -> stateListener.onStart())));
        connectionCheckDialogFragment.show(getParentFragmentManager(), ConnectionCheckDialogFragment.class.getCanonicalName());
    }

    @Override
    protected Single<Boolean> checkDataStatus(DataStatus dataStatus, String str, boolean z) {
        return ((LessonPresenter2) getViewModel()).handleDataStatus(dataStatus, str, z);
    }

    /**
     * The dialog is looked up immediately but dismissed only when this fragment is ready; if no
     * dialog is found, nothing happens.
     */
    public void stopConnectionCheck() {
        timber.log.Timber.d("stopConnectionCheck");
        final ConnectionCheckDialogFragment connectionCheckDialogFragment = (ConnectionCheckDialogFragment) getParentFragmentManager().findFragmentByTag(ConnectionCheckDialogFragment.class.getCanonicalName());
        runWhenReady(() -> {
            if (connectionCheckDialogFragment != null) {
                connectionCheckDialogFragment.dismiss();
            }
        });
    }

    @Override
    public void showMessage(CharSequence charSequence, MessageMode messageMode) {
        // Like showError, NORMAL messages are also written to the presenter's display text after
        // the base display.
        super.showMessage(charSequence, messageMode);
        if (messageMode == MessageMode.NORMAL) {
            ((LessonPresenter2) getViewModel()).setDisplayText(charSequence);
        }
    }

    /**
     * Wires the presenter to the text input, keyboard, drawer and view switchers. It reads the
     * binding and the subclass's text input, so both must exist when it runs.
     */
    protected void bindPlaybackState(View view, Bundle savedInstanceState) {
        // Resolved before the subscriptions below, because their span lambdas read it.
        this.normalColour = ThemeAttributes.resolveColor(AttrRes.themeColorControlNormal, requireActivity());
        EditText textInput = getTextInput();
        bindModel((MODEL) (LessonPresenter2) getViewModel());
        // Whenever typing or dictation becomes enabled, waits until the fragment is visible, then
        // another 100 ms on the main thread, and shows the keyboard. For typing only (dictation
        // off), it then moves the cursor to the end of the text.
        bindSubscription(Flowable.combineLatest(((LessonPresenter2) getViewModel()).lessonModel.isRecordingHandled.observe(), ((LessonPresenter2) getViewModel()).lessonModel.dictationEnabled.observe(),
                (typing, dictation) -> typing || dictation).filter(Predicates.identity()).delay(enabled -> observeVisible().filter(Predicates.identity()))
                .delay(100L, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(enabled -> ViewUtils.showKeyboard(textInput))
                .filter(enabled -> !((LessonPresenter2) getViewModel()).lessonModel.dictationEnabled.getValue().booleanValue())
                .subscribe(enabled -> textInput.setSelection(textInput.getText().length())));
        // Replays the cached typing state, if any (a null makes fromCallable complete empty), then
        // live TypingStateUpdatedEvents, caching each one. Rendering happens on the main thread.
        bindSubscription(Flowable.merge(Maybe.fromCallable(() -> lastRecognitionState).toFlowable(), getEventBus().observe(TypingStateUpdatedEvent.class))
                .doOnNext(event -> this.lastRecognitionState = event)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(typingStateUpdatedEvent -> {
            TypingState typingState = typingStateUpdatedEvent.state;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(typingState.text);
            // Marks where editable text starts: it begins at the full text length and moves to the
            // earliest WRONG letter; it later becomes the selection start.
            int length = spannableStringBuilder.length();
            for (int i3 = 0; i3 < typingState.letterStatuses.size(); i3++) {
                LetterStatus letterStatus = typingState.letterStatuses.get(i3);
                switch (letterStatus) {
                    case SUGGESTED:
                        // Suggested letters take the neutral control colour.
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(normalColour), i3, i3 + 1, 33);
                        break;
                    case AUTO_APPENDED:
                    case CORRECT:
                        // Correct and auto-appended letters get a StyleSpan only when the lesson
                        // model's boldCorrectLetters flag is set.
                        if (((LessonPresenter2) getViewModel()).lessonModel.boldCorrectLetters.getValue().booleanValue()) {
                            spannableStringBuilder.setSpan(new StyleSpan(1), i3, i3 + 1, 33);
                        }
                        break;
                    case WRONG:
                        // Math.min keeps the earliest wrong index, e.g. wrong letters at 3 and 5
                        // leave the value at 3.
                        length = Math.min(i3, length);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(normalColour), i3, i3 + 1, 33);
                        break;
                    default:
                        break;
                }
            }
            SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder();
            spannableStringBuilder2.append(spannableStringBuilder);
            // Appends only the part of the hint beyond the typed length, e.g. text "he" and hint
            // "hello" give "he" plus "llo". A hint no longer than the text adds nothing.
            spannableStringBuilder2.append(typingState.hint.substring(Math.min(spannableStringBuilder.length(), typingState.hint.length())));
            // The combined text becomes the hint; the input itself shows only the typed part.
            SpannableStringBuilder spannableStringBuilder3 = new SpannableStringBuilder(((LessonPresenter2) getViewModel()).lessonModel.createWordClickableText(spannableStringBuilder2, typingStateUpdatedEvent.contentType));
            ((LessonPresenter2) getViewModel()).lessonModel.hintText.setValue(spannableStringBuilder3);
            // May insert a marked line break into the typed text so it wraps like the hint, and
            // returns the selection start shifted past any break inserted before it.
            int selectionStart = LineBreaks.addRemovableLineBreaksIfNecessary(textInput, spannableStringBuilder3, spannableStringBuilder, length);
            CharSequence formattedText = ((LessonPresenter2) getViewModel()).lessonModel.createWordClickableText(spannableStringBuilder, typingStateUpdatedEvent.contentType);
            TextViewHelper.setTextWithoutFilters(textInput, formattedText);
            ((LessonPresenter2) getViewModel()).lessonModel.displayedText.setValue(formattedText);
            // Selects from the first wrong letter, or the text end, to the end, e.g. "hello" with
            // its third letter wrong selects "llo".
            textInput.setSelection(selectionStart, spannableStringBuilder.length());
        }));
        // Every edit passes this filter. When neither recording handling nor dictation is on, the
        // incoming text is replaced with an empty string. Otherwise layout breaks are stripped
        // from both the change and the existing text, the cleaned change is posted as a TYPED
        // TextModificationEvent, and the change is kept unchanged.
        textInput.setFilters(new InputFilter[]{new ToggleableInputFilter() {
            @Override
            public CharSequence applyFilter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
                if (!((LessonPresenter2) LessonFragment.this.getViewModel()).lessonModel.isRecordingHandled.getValue().booleanValue()
                        && !((LessonPresenter2) LessonFragment.this.getViewModel()).lessonModel.dictationEnabled.getValue().booleanValue()) {
                    timber.log.Timber.d("filterRespectEnabled: editing is disabled");
                    return "";
                }
                // Positions in each cleaned text shift back by the breaks removed before them, so
                // listeners see indices without layout breaks.
                LineBreaks.ClearedText clearedText = LineBreaks.clearRemovableLineBreaks(charSequence, i, i2);
                LineBreaks.ClearedText clearedText2 = LineBreaks.clearRemovableLineBreaks(spanned, i3, i4);
                LessonFragment.this.postEvent(new TextModificationEvent(clearedText.text.toString(), clearedText.start, clearedText.end,
                        clearedText2.text.toString(), clearedText2.start, clearedText2.end, TextModificationEvent.ChangeSource.TYPED));
                return charSequence;
            }
        }});
        // While recording handling is on, each recognized text that differs in content from the
        // last is matched against the current input on the main thread. The highlighted result is
        // set keeping the selection; a null result leaves the input unchanged.
        bindSubscription(((LessonPresenter2) getViewModel()).lessonModel.recognizedText.observe().distinctUntilChanged((charSequence, charSequence2) -> TextUtils.equals(charSequence, charSequence2))
                .filter(charSequence -> ((LessonPresenter2) getViewModel()).lessonModel.isRecordingHandled.getValue().booleanValue())
                .flatMapMaybe(charSequence -> Maybe.fromCallable(() -> buildHighlightedText(charSequence, textInput.getText().toString(), (Integer) wrongWordColor.getValue()))
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())).subscribe(charSequence -> TextViewHelper.setTextKeepSelection(textInput, charSequence)));
        // Logs every change to the input text, with the thread it happened on.
        bindSubscription(com.jakewharton.rxbinding2.widget.RxTextView.textChanges(textInput)
                .subscribe(textChange -> timber.log.Timber.d("textUpdate: typedText '%s'; thread=%s", textChange,
                Thread.currentThread().getName())));
        // When recording handling turns off, the keyboard is hidden once the fragment is visible.
        bindSubscription(((LessonPresenter2) getViewModel()).lessonModel.isRecordingHandled.observe().filter(Predicates.not(Predicates.identity()))
                .delay(enabled -> observeVisible().filter(Predicates.identity()))
                .subscribe(enabled -> ViewUtils.hideKeyboard(getView(), requireActivity())));
        // Reports drawer open and close to the presenter.
        getDrawerLayout().addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                ((LessonPresenter2) LessonFragment.this.getViewModel()).onMenuOpened();
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                ((LessonPresenter2) LessonFragment.this.getViewModel()).onMenuClosed();
            }
        });
        // Overlay animator: the root layout for RETRY, LESSON and LESSON_LOADING, the status bar
        // for LOADING; any other state throws and ends this subscription with an error. The
        // debounce selector holds each state until the fragment is visible, and a newer state
        // drops an older waiting one, so only the latest is applied.
        bindSubscription(hu.akarnokd.rxjava.interop.RxJavaInterop.toV2Flowable(getViewModel().getStateObservable()).debounce(loadingState -> observeVisible().filter(visible -> visible))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(loadingState -> {
            View child;
            switch ((RecognitionLoadingState) loadingState) {
                case RETRY:
                case LESSON:
                case LESSON_LOADING:
                    child = ((DrawerBinding) getBinding()).rootLayout;
                    break;
                case LOADING:
                    child = ((DrawerBinding) getBinding()).statusBarBinding.getRoot();
                    break;
                default:
                    throw new IllegalArgumentException("Invalid state specified " + String.valueOf(loadingState));
            }
            return child;
        }).distinctUntilChanged().doOnNext(child -> timber.log.Timber.d("Top state updated: %s %s", child, Thread.currentThread().getName()))
                .subscribe(child -> ((DrawerBinding) getBinding()).overlayAnimator.setDisplayedChild(child)));
        // Content animator: LOADING is filtered out first, so the content keeps its last child
        // while the overlay shows loading. RETRY shows the menu; LESSON and LESSON_LOADING show
        // the frame container. The chosen child is asked to relayout before it is displayed.
        bindSubscription(hu.akarnokd.rxjava.interop.RxJavaInterop.toV2Flowable(getViewModel().getStateObservable()).filter(loadingState -> loadingState != RecognitionLoadingState.LOADING)
                .debounce(loadingState -> observeVisible().filter(visible -> visible)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(loadingState -> timber.log.Timber.d("Inner state updated: %s %s", loadingState, Thread.currentThread().getName())).map(loadingState -> {
            View child;
            switch ((RecognitionLoadingState) loadingState) {
                case RETRY:
                    child = ((DrawerBinding) getBinding()).menuBinding.getRoot();
                    break;
                case LESSON:
                case LESSON_LOADING:
                    child = ((DrawerBinding) getBinding()).frameContainer;
                    break;
                default:
                    throw new IllegalArgumentException("Invalid state specified " + String.valueOf(loadingState));
            }
            return child;
        }).distinctUntilChanged().doOnNext(View::requestLayout).subscribe(child -> ((DrawerBinding) getBinding()).contentAnimator.setDisplayedChild(child)));
        // Each error from closeStoreCompletable is shown at VERBOSE level, then triggers
        // retryOperation on the presenter.
        bindToView(getViewModel().closeStoreCompletable().doOnNext(throwable -> showError(throwable, null, ErrorLevel.VERBOSE, null))
                .subscribe(throwable -> ((LessonPresenter2) getViewModel()).retryOperation()));
        // Each status action is logged and handed to ResultUtils.handleAction with the activity.
        bindToView(getViewModel().getStatusObservable().doOnNext(action -> timber.log.Timber.d("handleActionType: requested %s", action))
                .subscribe(action -> ResultUtils.handleAction(action, requireActivity())));
        // Shows the refresh-failed message for failed outcomes not already marked HANDLED. A LOCAL
        // failure is ignored only when its request is LOAD_NEXT_LESSON. Example: a failed LOCAL
        // LOAD_NEXT_LESSON stays silent, but the same failure without LOCAL is shown.
        bindToView(getViewModel().dataSource().map(Pair::getSecond)
                .filter(result -> ((OperationOutcome) result.getData()).isFailed() && !result.hasStatus(DataStatus.HANDLED))
                .filter(result -> !result.hasStatus(DataStatus.LOCAL)
                || ((OperationOutcome) result.getData()).getRequest().getType() != LessonLoadStep.LOAD_NEXT_LESSON)
                .subscribe(result -> showMessage(MessageAccessor.getMessage(PromptId.ERROR_STATUS_FAILED_TO_REFRESH_DATA),
                MessageMode.NORMAL)));
    }

    @Override
    protected void addSideMenu() {
        // The subclass's side-menu view is added to the drawer at the side-menu width dimension
        // and full height before the base class runs.
        View createSideMenuView = createSideMenuView();
        ((DrawerBinding) getBinding()).drawerLayout.addView(createSideMenuView, new DrawerLayout.LayoutParams(getResources().getDimensionPixelSize(Dimen.lesson_side_menu_width), -1, 8388611));
        super.addSideMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume, once the presenter is available, it is told whether the current
        // configuration is portrait, so a rotation made while paused is picked up.
        subscribeSafely(getModelOnce(), presenter -> presenter.setPortraitOrientation(requireActivity().getResources().getConfiguration().orientation == 1));
    }

    /**
     * The bus handlers and the package-update stream, which posts ApplicationPackageUpdatedEvent,
     * are registered before super.onViewCreated. After super, the toolbar scroll view's bottom
     * sheet behavior and the value captured from behavior.V() are handed to an insets listener.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getEventBus().register(new LessonRequestHandler());
        getEventBus().register(new LessonActionHandler());
        bindSubscription(PackageUtils.observePackageUpdates(requireActivity()).map(integer -> new ApplicationPackageUpdatedEvent()).subscribe(this::postEvent));
        super.onViewCreated(view, savedInstanceState);
        BottomSheetBehavior behavior = BottomSheetBehavior.T(((DrawerBinding) getBinding()).toolbarBinding.scrollView);
        int peekHeight = behavior.V();
        ViewUtils.setOnApplyWindowInsetsListener(((DrawerBinding) getBinding()).toolbarBinding.scrollView, new BottomSheetInsetsListener(behavior, peekHeight));
    }

    /**
     * After the menu closes, opens the user-settings dialog prefilled from the stored settings and
     * takes its first result. That result is saved, then mapped to STANDARD when
     * ArrayUtils.contains matches the work mode against the three listed modes, otherwise to
     * EXPERT, wrapped in Optional.
     */
    @Override
    protected Maybe<Optional<LearningProgram>> loadLearningProgramSelection() {
        return closeSideMenu().andThen(showDialogForResult(Optional.empty(), getUserSettingsFragmentClass(), "LEARNING_MODE_SETTINGS", (fragment, emitter) -> fragment.runWhenResumed(() -> {
            fragment.applySettings(learningModeSettingsRelay.get());
            fragment.bindMaybe(fragment.<UserSettings>onDialogEvents().firstElement().map(settings -> {
                UserSettings.Builder settingsBuilder = new UserSettings.Builder(settings);
                LearningModeSettings.Builder modeSettingsBuilder = new LearningModeSettings.Builder(settings.learningModeSettings);
                // The saved settings always have learning mode enabled, whatever the dialog
                // returned.
                modeSettingsBuilder.setEnabled(true);
                settingsBuilder.setLearningModeSettings(modeSettingsBuilder.build());
                return settingsBuilder.build();
            }).doOnSuccess(learningModeSettingsRelay::set)
                    .map(settings -> ArrayUtils.contains(settings.workMode,
                    new RecognitionMode[]{RecognitionMode.RECORDING_NO_RECOGNITION, RecognitionMode.KEYBOARD_TYPING, RecognitionMode.MIXED_RECORDING_RECOGNITION})
                    ? SpeakSettingsPresets.STANDARD : SpeakSettingsPresets.EXPERT).map(Optional::of), emitter::onSuccess);
        })));
    }

    @Override
    public boolean onBackPressed() {
        // While playback is available the back press is consumed here; otherwise the base class
        // decides.
        return ((LessonPresenter2) getViewModel()).isPlaybackAvailable() ? true : super.onBackPressed();
    }

    /**
     * Finds the earliest next occurrence, from now, across the courses' schedules. A null
     * occurrence never replaces a time already found. The pair holds a null time when nothing is
     * found.
     */
    Pair<org.threeten.bp.LocalDateTime, Course> findNearestReminder(List<Course> list) {
        org.threeten.bp.LocalDateTime now = org.threeten.bp.LocalDateTime.now();
        org.threeten.bp.LocalDateTime nearest = null;
        Course course = null;
        for (Course course2 : list) {
            List<AlarmSchedule> schedules = Collections.emptyList();
            org.threeten.bp.LocalDateTime next;
            if (schedules == null) {
                next = null;
            } else {
                next = ReminderScheduler.findNextOccurrence(schedules, now);
            }
            // While nothing has been found, each course replaces the candidate even with a null
            // time, so when there are no times at all the last course comes back with null.
            if (nearest == null || (next != null && next.isBefore(nearest))) {
                course = course2;
                nearest = next;
            }
        }
        // The result is checked against a fresh clock read. A time already in the past starts a
        // whole new search.
        return (nearest == null || !nearest.isBefore(org.threeten.bp.LocalDateTime.now())) ? Pair.of(nearest, course) : findNearestReminder(list);
    }

    /**
     * Runs the stored dismiss runnable before hiding the bar and clears the field, so the next
     * showInfiniteBar creates a new bar. With no bar, nothing happens.
     */
    public void hideInfiniteBar() {
        timber.log.Timber.d("hideInfiniteBar");
        if (this.infiniteBar != null) {
            ((Runnable) this.infiniteBar.C().getTag()).run();
            this.infiniteBar.t();
            this.infiniteBar = null;
        }
    }

    /**
     * Logs the action (SAVE_EVENT in the shorter Action.describe form), lets the base class handle
     * it, then reacts to lesson events and presenter commands. Cases that return true report the
     * action handled whatever the base returned; cases that break return the base result, and
     * several of them call removeAction only when their dialog, bar or check ends.
     */
    @Override
    public boolean handleAction2(Action action) {
        Object[] objArr = new Object[2];
        objArr[0] = action.isAnyOf(LessonPresenter2.PresenterCommand.SAVE_EVENT) ? Action.describe(action) : action;
        objArr[1] = Thread.currentThread().getName();
        timber.log.Timber.d("handleAction: %s %s", objArr);
        // The base handler runs first for every action, before any case below.
        boolean handleAction = super.handleAction2(action);
        if (action.getActionType() instanceof LessonPresenter.LessonEvent) {
            switch ((LessonPresenter.LessonEvent) action.getActionType()) {
                case LOAD_PHRASE:
                case LOAD_TRANSLATION:
                case LOAD_EXPLANATION:
                case UPDATE_TIME:
                case SECTION_SWITCHED_NOTIFICATION:
                    // These events need no UI here and are reported as handled.
                    return true;
                case SPEECH_RECOGNITION_ERROR_NOTIFICATION:
                    // The first extra is the error detail put into the message; dismissing the
                    // error removes the action.
                    showError(null, getString(Strings.speech_recognition_error, new String[]{(String) action.getExtraData().getFirst()}), ErrorLevel.VERBOSE,
                            () -> ((LessonPresenter2) getViewModel()).removeAction(action));
                    return true;
                case GOOGLE_PLAY_SERVICES_ERROR_NOTIFICATION:
                    // A zero availability code returns with no dialog; any other code gets Google
                    // Play services' own error dialog for that code.
                    int g = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireActivity());
                    if (g == 0) {
                        return true;
                    }
                    com.google.android.gms.common.GoogleApiAvailability.getInstance().showErrorDialogFragment(requireActivity(), g, -1);
                    return true;
                case TEXT_TO_SPEECH_ERROR_NOTIFICATION:
                    showError(null, getString(Strings.tts_error, new String[]{(String) action.getExtraData().getFirst()}), ErrorLevel.VERBOSE,
                            () -> ((LessonPresenter2) getViewModel()).removeAction(action));
                    break;
                case MEDIA_PLAYER_ERROR_NOTIFICATION:
                    showPlayerError((String) action.getExtraData().getFirst(), () -> ((LessonPresenter2) getViewModel()).removeAction(action));
                    break;
                case MEDIA_RECORDER_ERROR_NOTIFICATION:
                    showError(null, getString(Strings.recording_error, new String[]{(String) action.getExtraData().getFirst()}), ErrorLevel.VERBOSE,
                            () -> ((LessonPresenter2) getViewModel()).removeAction(action));
                    break;
                case REPAIR_AUTO_RESTART_REMAINING_TIME_NOTIFICATION:
                    // Extras by index: 0 is the message type for the plural text, 1 is the count
                    // used as both quantity and format argument, 2 is the action label's message
                    // type, 3 is the optional bar action.
                    String pluralMessage = MessageAccessor.getPluralMessage((MessageType) action.getExtraData().get(0), (Integer) action.getExtraData().get(1), (Integer) action.getExtraData().get(1));
                    String message = MessageAccessor.getMessage((MessageType) action.getExtraData().get(2));
                    rx.functions.Action0 barAction = (rx.functions.Action0) action.getExtraData().get(3);
                    rx.functions.Action0 wrappedBarAction = null;
                    if (barAction != null) {
                        // The wrapper removes the pending action before running the original, so
                        // using the bar's action also releases it.
                        wrappedBarAction = () -> {
                            ((LessonPresenter2) getViewModel()).removeAction(action);
                            barAction.call();
                        };
                    }
                    // The runnable stored on the bar removes the action as well when the bar is
                    // later replaced or hidden.
                    showInfiniteBar(pluralMessage, message, wrappedBarAction, () -> ((LessonPresenter2) getViewModel()).removeAction(action));
                    break;
                case REPAIR_CANCELLED_NOTIFICATION:
                    // Hiding the bar also runs its stored runnable, so the repair action is
                    // released too.
                    hideInfiniteBar();
                    return true;
                case CHECK_INTERNET_STATUS:
                    // Deferred until ready. The first extra is the check listener, and closing the
                    // check removes the action.
                    runWhenReady(() -> startConnectionCheck((StateListener) action.getExtraData().getFirst(), () -> ((LessonPresenter2) getViewModel()).removeAction(action)));
                    break;
                default:
                    break;
            }
        } else if (action.getActionType() instanceof LessonPresenter2.PresenterCommand) {
            switch ((LessonPresenter2.PresenterCommand) action.getActionType()) {
                case SHOW_INVITATION:
                    // Deferred until ready. The action is removed when the invitation closes, or
                    // at once if one is already shown.
                    runWhenReady(() -> showInvitation(() -> ((LessonPresenter2) getViewModel()).removeAction(action)));
                    break;
                case LOGOUT_DONE_NOTIFICATION:
                    finishAfterLogout();
                    return true;
                case EXPRESS_LESSON_NOT_AVAILABLE_NOTIFICATION:
                    showExpressLessonUnavailable(() -> ((LessonPresenter2) getViewModel()).removeAction(action));
                    break;
                case PROFILE_LOADED_NOTIFICATION:
                    // The profile's courses reschedule reminders, and a non-empty user id is
                    // passed to analytics.
                    ProfileData profileData = (ProfileData) action.getExtraData().getFirst();
                    scheduleNextReminder(profileData.courses);
                    if (!StringUtils.isEmpty(profileData.userId)) {
                        Analytics.setUserId(profileData.userId);
                    }
                    return true;
                case LESSON_RESULTS_SENT_NOTIFICATION:
                    LessonRecord lessonRecord = (LessonRecord) action.getExtraData().getFirst();
                    // Only after lesson number 1 at REGULAR pace is a SwitchToWorkModeByVoice
                    // request with SIGNAL input sent through requestIgnoreResult.
                    if (lessonRecord.lastLessonSettings.lessonType == LessonPace.REGULAR && lessonRecord.lessonNumber == 1L) {
                        ((LessonPresenter2) getViewModel()).requestIgnoreResult(new SwitchToWorkModeByVoice(InputType.SIGNAL));
                    }
                    return true;
                case SETTINGS_TEXT_TO_SPEECH:
                    openTextToSpeechSettings();
                    return true;
                case SETTINGS_SPEECH_RECOGNITION:
                    openSpeechRecognitionSettings();
                    return true;
                case SETTINGS_GOOGLE_APP:
                    openGoogleAppSettings();
                    return true;
                case SHOW_TRANSLATION_WORD_SELECTION:
                    // Extras: first the text, second the translation request. The action is
                    // removed once the dialog's Maybe delivers a result.
                    subscribeSafely(showTranslationWordSelection((String) action.getExtraData().getFirst(), (TranslationRequest) action.getExtraData().getSecond()),
                            result -> ((LessonPresenter2) getViewModel()).removeAction(action));
                    break;
                default:
                    break;
            }
        }
        return handleAction;
    }

    /**
     * Help dialog class shown by the ShowHelpRequest handler.
     */
    protected abstract Class<? extends LessonHelpFragment> getHelpFragmentClass();

    /** Runs the request the help dialog returned (e.g. ShowHintsHelpRequest) on this screen's bus. */
    @SuppressWarnings("unchecked")
    Single<Boolean> processResult(Object request) {
        return request((ActionRequest<Boolean>) request);
    }

    /**
     * The subclass's side-menu view, which addSideMenu places in the drawer.
     */
    protected abstract View createSideMenuView();

    /**
     * Input used for typed text, highlighting and keyboard control. bindPlaybackState sets a new
     * filter array on it, replacing any filters set earlier.
     */
    protected abstract EditText getTextInput();

    /**
     * Settings dialog class opened by loadLearningProgramSelection.
     */
    protected abstract Class<? extends BaseUserSettingsFragment> getUserSettingsFragmentClass();

    /**
     * Registered on the event bus in onViewCreated; forwards incoming-call and headset events to
     * the presenter.
     */
    class LessonActionHandler {
        LessonActionHandler() {
        }

        @RequestMethod
        public void handle(IncomingCallReceivedEvent incomingCallReceivedEvent) {
            ((LessonPresenter2) LessonFragment.this.getViewModel()).onIncomingCallReceived();
        }

        @RequestMethod
        public void handle(HeadsetButtonClickedEvent headsetButtonClickedEvent) {
            ((LessonPresenter2) LessonFragment.this.getViewModel()).onHeadsetButtonPressed();
        }

        @RequestMethod
        public void handle(HeadsetConnectedStateChanged headsetConnectedStateChanged) {
            ((LessonPresenter2) LessonFragment.this.getViewModel()).onHeadsetConnectedStateChanged2(headsetConnectedStateChanged.connected);
        }

        @RequestMethod
        public void handle(TextModificationEvent textModificationEvent) {
        }
    }

    /**
     * Inserts and removes line breaks marked with LineBreakSpan in the typed text so it wraps at
     * the same points as the hint. The marker lets the input filter strip exactly these breaks
     * before reporting an edit.
     */
    static class LineBreaks {
        /**
         * Splits the hint and the typed text with the input's layout settings. If the hint has
         * more than one line, a line count different from the typed text's, and a shorter line at
         * the typed text's last line index, one marked break is inserted at the summed length of
         * the hint's first N lines, N being the typed line count. Example: hint lines "abc " and
         * "def", typed "abc de" on one line, give a break at 4 and a start of 5 becomes 6.
         */
        static int addRemovableLineBreaksIfNecessary(EditText editText, CharSequence charSequence, SpannableStringBuilder spannableStringBuilder, int currentTextStart) {
            TextSplitter.SplitMode splitMode;
            int i = currentTextStart;
            // Without a layout there is no split mode, so nothing is inserted.
            if (editText.getLayout() != null) {
                splitMode = TextSplitter.SplitMode.Builder.fromTextView(editText).build();
            } else {
                splitMode = null;
            }
            // A zero width also skips the break.
            if (splitMode != null && splitMode.width > 0) {
                List<CharSequence> lines = TextSplitter.split(charSequence, splitMode);
                List<CharSequence> lines2 = TextSplitter.split(spannableStringBuilder, splitMode);
                if (lines.size() > 1 && lines2.size() > 0 && lines.size() != lines2.size()
                        && lines.get(lines2.size() - 1).length() < lines2.get(lines2.size() - 1).length()) {
                    int i2 = 0;
                    for (int i3 = 0; i3 < lines2.size(); i3++) {
                        i2 += lines.get(i3).length();
                    }
                    // A zero sum inserts nothing; a break at or before the start index moves that
                    // index one to the right.
                    if (i2 > 0) {
                        if (i2 <= i) {
                            i++;
                        }
                        spannableStringBuilder.insert(i2, "\n");
                        spannableStringBuilder.setSpan(new LineBreakSpan(), i2, i2 + 1, 33);
                    }
                    timber.log.Timber.d("addRemovableLineBreaksIfNecessary: textToUpdate = %s", spannableStringBuilder);
                }
            }
            return i;
        }

        /**
         * Copies the text and deletes each character covered by a LineBreakSpan, going from last
         * to first so earlier positions stay valid. Start and end each drop by one for every
         * removed break before them. Example: "ab\ncd" with the break at 2 and range 3..5 becomes
         * "abcd" with range 2..4.
         */
        static ClearedText clearRemovableLineBreaks(CharSequence charSequence, int i, int i2) {
            timber.log.Timber.d("clearRemovableLineBreaks() called with: text = %s; start = %d; end = %d", charSequence, i, i2);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
            CharacterStyle[] characterStyleArr = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), LineBreakSpan.class);
            if (characterStyleArr != null) {
                List<CharacterStyle> asList = Arrays.asList(characterStyleArr);
                Collections.sort(asList,
                        (characterStyle, characterStyle2) -> Integer.compare(spannableStringBuilder.getSpanStart(characterStyle), spannableStringBuilder.getSpanStart(characterStyle2)));
                for (CharacterStyle characterStyle : ListUtils.reversed(asList)) {
                    int spanStart = spannableStringBuilder.getSpanStart(characterStyle);
                    // Each marker covers exactly the one inserted newline character, so one
                    // character is removed.
                    spannableStringBuilder.delete(spanStart, spanStart + 1);
                    if (spanStart < i2) {
                        i2--;
                    }
                    if (spanStart < i) {
                        i--;
                    }
                }
            }
            timber.log.Timber.d("clearRemovableLineBreaks() result: text = %s; start = %d; end = %d", spannableStringBuilder, i, i2);
            return new ClearedText(spannableStringBuilder, i, i2);
        }

        /**
         * The cleaned text with its adjusted start and end, as returned by
         * clearRemovableLineBreaks.
         */
        static class ClearedText {
            final CharSequence text;
            final int start;
            final int end;

            public ClearedText(CharSequence text, int start, int end) {
                this.text = text;
                this.start = start;
                this.end = end;
            }
        }

        // Marks a line break that was inserted for layout and can be removed again
        static class LineBreakSpan extends CharacterStyle {
            /**
             * Changes nothing in drawing, so the marked break looks like any other newline.
             */
            @Override
            public void updateDrawState(TextPaint textPaint) {
            }
        }
    }

    /**
     * Registered on the event bus in onViewCreated. Every ActionMethod answers its request with a
     * Maybe, and most first close the side menu.
     */
    class LessonRequestHandler {
        LessonRequestHandler() {
        }

        @ActionMethod
        public Maybe<Optional<Course>> handle(PickLessonRequest pickLessonRequest) {
            // Only closes the side menu. Turning a Completable into a Maybe completes empty, so no
            // course is returned.
            return closeSideMenu().toMaybe();
        }

        @ActionMethod
        public Maybe<Boolean> handle(ShowHintsHelpRequest showHintsHelpRequest) {
            // Answers TRUE once the loading completable finishes, wrapped in the bus's waitReady.
            return getEventBus().waitReady(getLoadingCompletable().andThen(Maybe.just(Boolean.TRUE)));
        }

        @ActionMethod
        public Maybe<Boolean> handle(ShowHelpRequest showHelpRequest) {
            // After the menu closes, shows the help dialog and takes its first event. A present
            // result is run as a bus request through processResult; an empty Optional yields TRUE.
            return closeSideMenu().andThen(showDialogForResult(Optional.empty(), getHelpFragmentClass(), "HELP",
                    (fragment, emitter) -> fragment.runWhenResumed(() -> fragment.bindMaybe(fragment.onDialogEvents().firstElement().map(Optional::of), emitter::onSuccess)))
                    .flatMapSingleElement(result -> result.isPresent() ? processResult(result.get()) : Single.just(Boolean.TRUE)));
        }

        @ActionMethod
        public Maybe<Boolean> handle(OpenSettingsRequest openSettingsRequest) {
            return closeSideMenu().andThen(openLessonSettings());
        }

        @ActionMethod
        public Maybe<Optional<Course>> handle(PickLearningUnitRequest<Course> pickLearningUnitRequest) {
            // After the menu closes, either shows course selection and yields the first picked
            // course, or completes empty when course selection is off.
            return closeSideMenu().andThen(courseSelectionEnabled
                    ? showDialogForResult(Optional.empty(), CourseSelectionFragment.class, "LEARNING_UNIT_SELECTION",
                    (fragment, emitter) -> fragment.runWhenResumed(() -> fragment.bindMaybe(fragment.<Course>onDialogEvents().firstElement().map(Optional::of), emitter::onSuccess))) : Maybe.empty());
        }

        @ActionMethod
        public Maybe<Boolean> handle(OpenAppSystemSettings openAppSystemSettings) {
            // Waits for visibility, then on the main thread opens settings by type. STANDARD uses
            // the standard app page; the vendor security type tries its own page first and falls
            // back to the standard one; any other type counts as failure, which shows a critical
            // error and yields false.
            return getEventBus().waitReady(observeVisible().filter(visible -> visible).firstOrError().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(visible -> {
                OpenAppSystemSettings.SettingsType kind = openAppSystemSettings.type;
                boolean opened;
                if (kind == OpenAppSystemSettings.SettingsType.STANDARD) {
                    opened = PackageUtils.openAppSettings(openAppSystemSettings.packageName, requireActivity());
                } else if (kind == OpenAppSystemSettings.SettingsType.MEIZU_SECURITY) {
                    opened = PackageUtils.openMeizuAppSecurity(openAppSystemSettings.packageName, requireActivity());
                    if (!opened) {
                        opened = PackageUtils.openAppSettings(openAppSystemSettings.packageName, requireActivity());
                    }
                } else {
                    opened = false;
                }
                if (!opened) {
                    showError(null, MessageAccessor.getMessage(PromptId.ERROR_STATUS_FAILED_TO_OPEN_APP_SYSTEM_SETTINGS), ErrorLevel.CRITICAL, null);
                }
                return opened;
            }).toMaybe());
        }

        @ActionMethod
        public Maybe<Boolean> handle(ShowLessonSetup showLessonSetup) {
            // Races the setup dialog against the session's completion. If the session ends first,
            // the result is FALSE and the dialog's subscription is disposed.
            return Maybe.ambArray(showLessonSetup(showLessonSetup.skipNotification), showLessonSetup.session.andThen(Maybe.just(Boolean.FALSE)));
        }

        /** The menu's "select course": the presenter's course selection, the course page and the chosen course's loading. */
        @ActionMethod
        public Maybe<Boolean> handle(PickAndSaveMediaRequest pickAndSaveMediaRequest) {
            return closeSideMenu().andThen(request(new SelectCourseRequest()).toMaybe());
        }

        @ActionMethod
        public Maybe<Boolean> handle(AddLearningUnitRequest addLearningUnitRequest) {
            // Starts closing the side menu without waiting for it and completes empty at once.
            runCompletable(closeSideMenu());
            return Maybe.empty();
        }

        @ActionMethod
        public Maybe<Boolean> handle(RegistrationRequest registrationRequest) {
            runCompletable(closeSideMenu());
            return Maybe.empty();
        }

        @ActionMethod
        public Maybe<Boolean> handle(ForegroundConnectionSpeedTest foregroundConnectionSpeedTest) {
            // Races the speed test against the session's end (FALSE). Whenever a value is
            // produced, a ResetSpeedTestAction request is then sent.
            return closeSideMenu().andThen(Maybe.ambArray(showConnectionSpeedTest(), foregroundConnectionSpeedTest.session.andThen(Maybe.just(Boolean.FALSE)))
                    .doOnSuccess(result -> sendRequest(new ResetSpeedTestAction())));
        }

        @ActionMethod
        public Maybe<ExternalRecognition.Status> handle(RequestSpeechRecognitionPermissions requestSpeechRecognitionPermissions) {
            // Once visible, yields INITIALLY_OK if RECORD_AUDIO is already granted. Otherwise it
            // asks for the permission and yields REPAIRED if granted or PROBLEM if refused.
            // Maybe.concat with firstElement makes the request only when the first source is
            // empty.
            return getEventBus().waitReady(observeVisible().filter(visible -> visible).firstOrError().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .flatMapMaybe(visible -> Maybe.concat(Single.fromCallable(() -> new com.tbruyelle.rxpermissions2.RxPermissions(LessonFragment.this)
                    .isGranted("android.permission.RECORD_AUDIO")).filter(granted -> granted).map(granted -> ExternalRecognition.Status.INITIALLY_OK),
                    Observable.defer(() -> new com.tbruyelle.rxpermissions2.RxPermissions(LessonFragment.this)
                    .requestEach("android.permission.RECORD_AUDIO")).firstOrError().doOnSuccess(permission -> timber.log.Timber.d("Permission: %1$s", permission))
                    .map(permission -> permission.granted ? ExternalRecognition.Status.REPAIRED : ExternalRecognition.Status.PROBLEM).toMaybe()).firstElement()));
        }

        @ActionMethod
        public Maybe<Boolean> handle(ShowMoreCommands showMoreCommands) {
            // Once visible, opens the commands dialog and yields TRUE when it is dismissed.
            return getEventBus().waitReady(observeVisible().filter(visible -> visible).firstOrError().flatMapMaybe(visible -> Maybe.create(emitter -> showCommands(() -> {
                emitter.onSuccess(Boolean.TRUE);
                emitter.onComplete();
            }))));
        }

        @ActionMethod
        public Maybe<Boolean> handle(ShowFavouritesCommand showFavouritesCommand) {
            // Same flow for the favourite commands dialog, yielding TRUE on dismiss.
            return getEventBus().waitReady(observeVisible().filter(visible -> visible).firstOrError().flatMapMaybe(visible -> Maybe.create(emitter -> showFavouriteCommands(() -> {
                emitter.onSuccess(Boolean.TRUE);
                emitter.onComplete();
            }))));
        }
    }
}
