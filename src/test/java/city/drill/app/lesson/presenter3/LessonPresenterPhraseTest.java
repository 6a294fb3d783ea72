/*
 * Drives the write lesson's presenter through one phrase against the learning server, started in
 * process, under Robolectric. Setup registers a device, fetches the course and the next lesson as
 * JSON over plain HttpURLConnection calls, and decodes them with the app's own Moshi. It then
 * builds a one-phrase lesson and registers a Host whose action handlers answer the presenter's bus
 * requests. Status text changes and block-stream events are collected into two thread-safe lists,
 * which the test polls through await while the main looper is advanced. The text-to-speech engine
 * must report success before the lesson becomes initialised, and a shadow recogniser must exist
 * before say can feed it results.
 */
package city.drill.app.lesson.presenter3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import androidx.databinding.Observable;

import city.drill.app.actions.MessageStore;
import city.drill.app.actions.PromptId;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.MessageBus;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.component.lesson.LessonPresenter;
import city.drill.app.component.write.lesson.WriteLessonState;
import city.drill.app.connectionspeed.query.GetConnectionSpeedTestPersistentState;
import city.drill.app.connectionspeed.query.GetConnectionSpeedTestState;
import city.drill.app.connectioncheck.provider.state.SpeedTestState;
import city.drill.app.connectivity.check.presentation.SpeedTestStateStore;
import city.drill.app.core.messages.util.ProgramMessageTexts;
import city.drill.app.k0.h.messages.accessor.ProgramMessagesLoader;
import city.drill.app.k0.h.messages.request.GetProgramMessagesRequest;
import city.drill.app.k0.l.c.b.z.press.PressType;
import city.drill.app.lesson.main.data.api.learning.UserSettings;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.IntroductionPhraseSettings;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseSelectionRequest;
import city.drill.app.lesson.main.data.api.lesson.PhraseSettings;
import city.drill.app.lesson.main.data.api.mapping.LessonSectionMapper;
import city.drill.app.lesson.model.RecognitionSettings;
import city.drill.app.part.AppPart;
import city.drill.app.provider.AppModule;
import city.drill.app.recognition.result.PhraseEvent;
import city.drill.app.action.model2.ProgramStep;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.settings.request.GetLessonSettingsRequest;
import city.drill.app.training.presenter.lesson.steps.in.GetBluetoothHeadsetManager;
import city.drill.app.training.presenter.lesson.steps.in.GetRecognizerController;
import city.drill.app.training.presenter.lesson.steps.in.GetSectionSettings;
import city.drill.app.util.Optional;
import city.drill.app.util.bluetooth.BluetoothHeadsetManager;
import city.drill.app.util.speech.RecognizerController;
import city.drill.app.util.speech.SessionAwareRecognizer;
import city.drill.app.words.main.data.api.model.LessonExtras;
import city.drill.app.words.main.data.api.model.WordsNextLesson;

import io.reactivex.Maybe;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import server.LearningServer;

/**
 * The write lesson's presenter, built with the program's collaborators, taken through the first phrase of the next
 * lesson the learning server gives: the phrase is shown, a spoken answer is recognised and judged, and the program
 * moves on.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonPresenterPhraseTest {
    /**
     * Created anew in startLesson for each test and shut down in stop before the server goes away.
     */
    private LessonPresenter presenter;
    /** The status lines the presenter shows (the judgement of an answer among them). */
    private final List<String> statuses = new CopyOnWriteArrayList<>();
    /** The program's events (and the commands it switches to), as the presenter receives them. */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    /**
     * The steps run in a fixed order: server and data first, then the presenter and its handlers,
     * then setLesson, then text-to-speech start-up, and only then the play press that shows the
     * phrase.
     */
    @Before
    public void startLesson() throws Exception {
        // Every request made by http builds its URL from LearningServer.baseUrl(), so the address
        // the server picks here is the one all later calls use.
        LearningServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        com.squareup.moshi.Moshi moshi = moshi();
        // The registration reply is decoded as a generic map and only its "token" entry is kept;
        // http then sends it as "Authorization: token <value>" on the two GET calls. If the key is
        // absent, token is null and those calls go out without the header.
        String token = (String) ((Map<?, ?>) moshi.adapter(Object.class).fromJson(http("POST", "mobile/registerDevice", null,
                "{\"deviceId\":\"device-1\",\"language\":\"ru\",\"languageToLearn\":\"en\",\"applicationId\":\"WRITE\","
                        + "\"learningUnitId\":\"write-en-ru\"}"))).get("token");
        // The course decoded from learningUnitInfo is passed to WriteLessonState together with the
        // cut section.
        Course course = moshi.adapter(Course.class).fromJson(http("GET", "mobile/write/learningUnitInfo?learningUnitId=write-en-ru", token, null));
        // The next lesson's themes and settings go into the lesson state unchanged, while its
        // sections go through LessonSectionMapper.
        WordsNextLesson next = moshi.adapter(WordsNextLesson.class).fromJson(http("GET",
                "mobile/shell/getNextLesson?applicationId=WRITE&learningUnitId=write-en-ru&lessonType=REGULAR", token, null));
        // The first section, cut to its first phrase ("Yes, I do"), as the next-lesson loader builds the lesson.
        PhraseSelectionRequest first = LessonSectionMapper.toPhraseSelectionRequests(next).get(0);
        // subList(0, 1) keeps a single phrase, so the lesson ends after that phrase's iterations;
        // an empty phrase list would make subList throw here.
        PhraseSelectionRequest section = new PhraseSelectionRequest.Builder(first).setPhrases(first.phrases.subList(0, 1)).build();
        // The lesson holds exactly one section, built from the section cut above.
        WriteLessonState lesson = new WriteLessonState(course, Collections.singletonList(section), next.themes, next.settings,
                null, null, 0, new LessonExtras.LessonExtrasBuilder().build());

        // As the write lesson's component builds it (the message binding factory it takes is not used by the presenter).
        presenter = new LessonPresenter(AppPart.WRITE, moshi, session -> { }, null, rx.subjects.BehaviorSubject.create(false).asObservable(),
                new ObservableValue<>(0), new ObservableValue<>(Optional.empty()), new BooleanObservable(false), app);
        // The Host is registered on the presenter's own backend bus before setLesson is
        // subscribed, so its handlers are in place when the lesson starts sending requests such as
        // GetSectionSettings.
        presenter.getBackend().registerHandlers(new Host(section, presenter.getBackend()));
        // Each change of answerRelayC appends its current value as a string, so a null value is
        // recorded as "null". The test later looks for prompt texts in this list.
        presenter.answerRelayC.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // statuses is a CopyOnWriteArrayList, so this callback can append while the test
                // thread reads the list inside await.
                statuses.add(String.valueOf(presenter.answerRelayC.getValue()));
            }
        });
        // A command switch is kept as the command the program switched to.
        presenter.getBlockStream().subscribe(event -> events.add(event.actionType == PhraseEvent.COMMAND_SWITCHED
                ? event.getExtraData().getFirst() : event.actionType));
        // Subscribing starts loading the lesson; the emitted result is not used, and progress is
        // observed only through initialized and the collected lists.
        presenter.setLesson(lesson).subscribe();
        // The system's text-to-speech engine, with both languages, reports that it is ready.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        // Both the English and the Russian locale are registered as available before the engine is
        // initialised, so either language can be chosen for speech.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ru"));
        // The presenter creates the engine asynchronously, so the looper is run until an instance
        // exists.
        await("the text-to-speech engine is started", () -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        // The init listener is called by hand with SUCCESS on the last created instance; until
        // then the lesson does not report that it is initialised.
        Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // await keeps the looper moving so that initialisation work posted to the main thread
        // completes.
        await("the lesson is initialised", () -> presenter.initialized.get());

        // A single press starts playback, which shows the phrase and then starts listening.
        presenter.handlePlayPauseClick(PressType.SINGLE);
        await("the phrase is shown", () -> String.valueOf(presenter.answerTrigger.get()).replaceAll("\\s+", " ").equals("Yes, I do"));
        // A recogniser exists only once listening has begun, and say needs it.
        await("the recogniser listens", () -> ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null);
    }

    @After
    public void stop() {
        // The presenter is shut down before the server stops, so no lesson work is left calling a
        // server that has gone.
        presenter.shutdown();
        LearningServer.stop();
    }

    @Test
    public void rightAnswerIsAcceptedTheProgramMovesOnAndAWrongOneIsNot() throws Exception {
        // The text for the correct-answer prompt is looked up once and reused, both to wait for
        // acceptance and to check that the wrong answer is not accepted.
        String right = ProgramMessageTexts.getText(PromptId.CORRECT_ANSWER);
        // Events from setup are dropped, so the wait below matches only what follows this answer.
        events.clear();
        say("Yes, I do");
        await("the right answer is judged", () -> statuses.contains(right));
        // PREPARE_NEXT_ITERATION appears in events as the raw action type, because only command
        // switches are replaced by their target.
        await("the program goes on to the phrase's next iteration", () -> events.contains(ProgramStep.PREPARE_NEXT_ITERATION));

        // The intent of the current listening session is captured so that a new session can be
        // detected by reference inequality, which shows that the phrase is being asked again.
        Intent listening = Shadows.shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent();
        await("the phrase is asked again",
                () -> Shadows.shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent() != listening);
        // The list is cleared so that the correct-answer text recorded for the first answer cannot
        // satisfy the assertion after the second.
        statuses.clear();
        say("Good morning");
        // A wrong answer is not accepted: the program asks whether it is right instead.
        await("the wrong answer is judged", () -> statuses.contains(ProgramMessageTexts.getText(PromptId.QUESTION_IS_ANSWER_CORRECT_SHORT)));
        // This check runs only after the question prompt has appeared, so the judgement of the
        // wrong answer is complete when acceptance is ruled out.
        assertFalse(statuses.contains(right));
    }

    /** The lesson's host (the settings manager, message manager and speed test of the lesson screen) as far as the presenter asks it. */
    public static class Host {
        /**
         * The section's settings with the user work mode and the recogniser filled in; built once
         * in the constructor and returned for every GetSectionSettings request.
         */
        final PhraseSettings settings;
        /**
         * The presenter's backend bus, passed to each recogniser as its messages manager.
         */
        final MessageBus bus;

        /** The section's settings completed with the user's work mode and the recogniser, as the settings manager does. */
        Host(PhraseSelectionRequest section, MessageBus bus) {
            // bus is assigned first because recognizer(), called a few lines below, reads it.
            this.bus = bus;
            IntroductionPhraseSettings extra = section.settings.sectionSettingsExtra;
            UserSettings user = new UserSettings.Builder().setWorkMode(RecognitionMode.RECOGNITION).build();
            RecognitionSettings recognition = new RecognitionSettings.RecognitionSettingsBuilder(extra.recognitionSettings)
                    .setRecognizerController(recognizer()).build();
            // Only the extra settings are replaced; every other field comes from the section's own
            // settings through the copying builder.
            settings = new PhraseSettings.Builder(section.settings).setSectionSettingsExtra(
                    new IntroductionPhraseSettings.Builder(extra).setUserSettings(user).setRecognitionSettings(recognition).build()).build();
        }

        /** The system recogniser, as the settings manager builds it for RECOGNITION. */
        RecognizerController recognizer() {
            Application app = RuntimeEnvironment.getApplication();
            // A new recogniser is built on each call, so the one inside settings and the one
            // returned for GetRecognizerController are separate instances.
            return new SessionAwareRecognizer.SessionAwareRecognizerBuilder()
                    .setAudioManager((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                    .setNotificationManager(androidx.core.app.NotificationManagerCompat.from(app)).setMessagesManager(bus).setContext(app).build();
        }

        @ActionMethod
        public Maybe<PhraseSettings> handle(GetSectionSettings request) {
            return Maybe.just(settings);
        }

        @ActionMethod
        public Maybe<LessonSettings> handle(GetLessonSettingsRequest<LessonSettings> request) {
            // The lesson settings carried by the request are returned unchanged.
            return Maybe.just(request.settings);
        }

        @ActionMethod
        public Maybe<RecognizerController> handle(GetRecognizerController request) {
            return Maybe.just(recognizer());
        }

        /** As the program message manager loads them by default: the app's texts and clips. */
        @ActionMethod
        public Maybe<MessageStore> handle(GetProgramMessagesRequest request) {
            return Maybe.just(ProgramMessagesLoader.loadProgramMessages(null, null, null, null, RuntimeEnvironment.getApplication(), PromptId.class));
        }

        @ActionMethod
        public Maybe<SpeedTestStateStore.State> handle(GetConnectionSpeedTestPersistentState request) {
            // Reports a persisted speed-test state stamped with the current time, with its flag
            // set to true.
            return Maybe.just(new SpeedTestStateStore.State(org.threeten.bp.ZonedDateTime.now(), true));
        }

        /** No speed test has run, as the speed test view model starts. */
        @ActionMethod
        public Maybe<SpeedTestState> handle(GetConnectionSpeedTestState request) {
            // SpeedTestState.EMPTY reports that no speed test has run.
            return Maybe.just(SpeedTestState.EMPTY);
        }

        @ActionMethod
        public Maybe<BluetoothHeadsetManager> handle(GetBluetoothHeadsetManager request) {
            // A new headset manager is built on the application context for each request.
            return Maybe.just(new BluetoothHeadsetManager(RuntimeEnvironment.getApplication()));
        }
    }

    /** The system recogniser hears the transcript. */
    private static void say(String transcript) {
        // Always feeds the most recently created recogniser, which is the one currently listening.
        ShadowSpeechRecognizer recognizer = Shadows.shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(transcript)));
        // One confidence score per transcript, so the score array matches the single-element
        // result list.
        results.putFloatArray(SpeechRecognizer.CONFIDENCE_SCORES, new float[]{0.9f});
        // Ready-for-speech is signalled before the results, as a real recogniser would do.
        recognizer.triggerOnReadyForSpeech(new Bundle());
        recognizer.triggerOnResults(results);
    }

    /**
     * Runs the main looper until the condition holds (at most 20 s). The lesson thread's delays run on the looper
     * clock, which moves only with the main one.
     */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // There are at most 400 rounds of 50 ms, 20 s in all. Each round sleeps in real time so
        // background threads can progress, then moves the main looper clock by the same 50 ms.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // The condition is checked once more, so a timeout fails with the given description.
        assertTrue(what, condition.getAsBoolean());
    }

    /** The app's own Moshi, as AppModule builds it. */
    private static com.squareup.moshi.Moshi moshi() throws Exception {
        // The AppModule instance is only the receiver of the reflective calls below.
        AppModule module = new AppModule();
        Method adapters = AppModule.class.getDeclaredMethod("provideMoshiAdapters");
        Method objects = AppModule.class.getDeclaredMethod("provideMoshiAdapterObjects");
        Method moshi = AppModule.class.getDeclaredMethod("provideMoshi", Set.class, Set.class);
        adapters.setAccessible(true);
        objects.setAccessible(true);
        moshi.setAccessible(true);
        // The two provider results are passed in the order provideMoshi declares its two Set
        // parameters: the adapters first, then the adapter objects.
        return (com.squareup.moshi.Moshi) moshi.invoke(module, adapters.invoke(module), objects.invoke(module));
    }

    /**
     * Sends one request and returns the response body as UTF-8 text. HttpURLConnection's
     * getInputStream throws an IOException for error statuses, so a failed call fails the test.
     */
    private static String http(String method, String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(LearningServer.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        // The same API version header goes on every request.
        c.setRequestProperty("Accept-API", "999");
        if (token != null) {
            c.setRequestProperty("Authorization", "token " + token);
        }
        if (body != null) {
            // Output is enabled and a JSON content type set only when there is a body, so the GET
            // calls send neither.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            // The whole body is read into memory; readAllBytes needs Java 9 or later.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
