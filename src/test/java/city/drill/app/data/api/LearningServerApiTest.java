/*
 * Builds the OkHttp client, Moshi and Retrofit through the app's own modules and factories,
 * against a LearningServer started before each test and stopped after it. The tests call IP
 * lookup, the language catalogue and texts, registration, lesson progress for each part, and an
 * auth refusal. register stores the token under access_token, which the AuthInterceptor reads from
 * the same preferences, so later calls run as the registered user. body unwraps a Result, failing
 * the test on a network error or a non-2xx response.
 */
package city.drill.app.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import city.drill.app.books.main.data.api.BooksApiService;
import city.drill.app.books.main.data.api.content.BooksLessonResults;
import city.drill.app.books.main.data.api.content.ReadingSettings;
import city.drill.app.data.api.auth.AuthInterceptor;
import city.drill.app.data.api.client.config.ApiConfig;
import city.drill.app.data.api.model.LanguageToken;
import city.drill.app.data.api.model.LearningSettings;
import city.drill.app.data.api.model.LessonContent;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.grammar.main.data.api.GrammarApiService;
import city.drill.app.grammar.main.data.api.extras.GrammarNextLesson;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.LessonRecord;
import city.drill.app.lesson.main.data.api.lesson.LessonRecord2;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.lesson.model.LessonSchedule;
import city.drill.app.part.AppPart;
import city.drill.app.provider.AppModule;
import city.drill.app.provider.ProvideMoshiAdapterObjectsFactory;
import city.drill.app.provider.ProvideMoshiAdaptersFactory;
import city.drill.app.provider.ProvideMoshiFactory;
import city.drill.app.registration.model.RegistrationRequest;
import city.drill.app.shell.main.data.api.ShellApiService;
import city.drill.app.start.LessonScreenRun;
import city.drill.app.watch.main.data.api.WatchApiService;
import city.drill.app.watch.main.data.api.lesson.NextLessonData;
import city.drill.app.watch.main.data.api.lesson.WatchLessonResults;
import city.drill.app.words.main.data.api.WordsApiService;
import city.drill.app.words.main.data.api.model.WordsNextLesson;
import city.drill.app.write.main.data.api.WriteApiService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.Result;
import server.LearningServer;

/** The app's Retrofit services, built as the program builds them, against the learning server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LearningServerApiTest {
    private Application application;
    private SharedPreferences preferences;
    private com.squareup.moshi.Moshi moshi;
    private Retrofit retrofit;
    private ApiService api;

    @Before
    public void start() throws Exception {
        LearningServer.start(0);
        application = RuntimeEnvironment.getApplication();
        preferences = application.getSharedPreferences("app", Context.MODE_PRIVATE);
        // These settings are committed before ApiConfig.init runs and the modules below are built.
        LessonScreenRun.onThisMachine(preferences.edit()).commit();
        ApiConfig.init(application);

        ApiModule apiModule = new ApiModule();
        AppModule appModule = new AppModule();
        // The interceptor gets the RxSharedPreferences preference for access_token rather than a
        // fixed string, so tokens written later by register, or the unknown token, are what it
        // reads.
        okhttp3.OkHttpClient client = apiModule.provideOkHttpClient(new okhttp3.OkHttpClient.Builder().build(),
                new AuthInterceptor(com.f2prateek.rx.preferences.RxSharedPreferences.create(preferences).getString("access_token"), apiModule.provideBaseUrl()),
                new ApiVersionInterceptor());
        moshi = ProvideMoshiFactory.provideMoshi(appModule, ProvideMoshiAdaptersFactory.provideMoshiAdapters(appModule),
                ProvideMoshiAdapterObjectsFactory.provideMoshiAdapterObjects(appModule));
        // One Retrofit serves ApiService and every part service created in the tests, so all of
        // them share the client and its auth.
        retrofit = new NetworkModule().provideRetrofit(apiModule.provideBaseUrl(), client, moshi);
        api = apiModule.provideApiService(retrofit);
    }

    @After
    public void stop() {
        LearningServer.stop();
    }

    @Test
    public void ipLookupGoesWhereItsSettingPoints() {
        // Points the lookup at the server's json path before the call; the only recorded request
        // must then be GET json.
        preferences.edit().putString("ip_lookup_url", LearningServer.baseUrl() + "json").commit();
        assertEquals("Localhost", body(api.getIpInfo()).city);
        assertEquals("[GET json]", LearningServer.requests().toString());
    }

    /**
     * Registers as a SHELL device learning en from ru and stores the returned token, so the calls
     * that follow carry it.
     */
    private void register() {
        RegistrationRequest request = new RegistrationRequest.Builder()
                .setDeviceId("device-1").setLanguage("ru").setLanguageToLearn("en")
                .setApplicationId(AppPart.SHELL).build();
        LanguageToken token = body(api.register(request));
        preferences.edit().putString("access_token", token.token).commit();
    }

    /**
     * Throws with the network error if the Result holds one and fails if the response is not 2xx;
     * otherwise it returns the body as parsed.
     */
    private static <T> T body(io.reactivex.Single<Result<T>> call) {
        Result<T> result = call.blockingGet();
        if (result.isError()) {
            throw new AssertionError(result.error());
        }
        assertTrue(result.response().toString(), result.response().isSuccessful());
        return result.response().body();
    }

    /** lessonData as the words, write and grammar senders post it: a LessonRecord whose settings NextLessonLoader settled. */
    private okhttp3.RequestBody lessonData(Course course, LessonRecord2 lesson, Object extras) {
        // Copies the lesson's settings with its lesson number written into them.
        LessonSettings settings = new LessonSettings.Builder(lesson.settings).setLessonNumber(lesson.lessonNumber).build();
        // The date is now, the lists and map start empty, and extras passes through as an Object.
        LessonRecord<Object> record = new LessonRecord<>(course, new Date(), new ArrayList<>(), new ArrayList<>(),
                new HashMap<>(), null, settings, extras);
        // Serialized with the raw LessonRecord adapter from the app's Moshi and sent as JSON.
        return json(moshi.adapter(LessonRecord.class).toJson(record));
    }

    private static okhttp3.RequestBody json(String json) {
        return okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json);
    }

    @Test
    public void languageCatalogueAndTextsLoadBeforeRegistration() {
        // Runs without register, so no token is set; the first language must be ru, with
        // words-en-ru as its first course.
        List<LearningSettings> languages = body(api.getLanguagesData());
        assertEquals("ru", languages.get(0).code);
        assertEquals("words-en-ru", languages.get(0).courses.get(0).id);

        // loadResources returns another observable type, read through toBlocking().single()
        // instead of body.
        LessonContent texts = api.loadResources("en").toBlocking().single().response().body();
        assertEquals("next", texts.commands.get(0).text);
    }

    @Test
    public void phraseLessonsMoveOnOnceTheirResultsAreSaved() {
        register();
        WordsApiService words = retrofit.create(WordsApiService.class);
        // The first call gives no course id; the course is then fetched from the lesson's
        // learningUnitId.
        WordsNextLesson first = body(words.getNextLesson(null, LessonPace.REGULAR, null, null, null));
        Course course = body(words.learningUnitInfo(first.extras.learningUnitId));
        // After the results are saved, the next lesson's number and theme number must both be one
        // higher.
        body(words.sendLessonResults(lessonData(course, first, first.extras), new HashMap<>()));
        WordsNextLesson next = body(words.getNextLesson(course.id, LessonPace.REGULAR, null, null, null));
        assertEquals(first.lessonNumber + 1, next.lessonNumber);
        assertEquals(first.extras.themeNumber + 1, next.extras.themeNumber);
        // The shell serves the same course from the same progress.
        ShellApiService shell = retrofit.create(ShellApiService.class);
        // The shell's words call for the same course must return the same next lesson number.
        assertEquals(next.lessonNumber, body(shell.getNextWordsLesson(course.id, 1, 1, LessonPace.REGULAR, null, null, null,
                AppPart.WORDS)).lessonNumber);

        WriteApiService write = retrofit.create(WriteApiService.class);
        // Write uses the WordsNextLesson type and the same steps; only the lesson number is
        // checked.
        WordsNextLesson firstWrite = body(write.getNextLesson(null, LessonPace.REGULAR, null, null, null));
        Course writeCourse = body(write.learningUnitInfo(firstWrite.extras.learningUnitId));
        body(write.sendLessonResults(lessonData(writeCourse, firstWrite, firstWrite.extras), new HashMap<>()));
        assertEquals(firstWrite.lessonNumber + 1,
                body(write.getNextLesson(writeCourse.id, LessonPace.REGULAR, null, null, null)).lessonNumber);

        GrammarApiService grammar = retrofit.create(GrammarApiService.class);
        GrammarNextLesson firstGrammar = body(grammar.getNextLesson(null, LessonPace.REGULAR, null, null, null));
        Course grammarCourse = body(grammar.learningUnitInfo(firstGrammar.extras.learningUnitId));
        body(grammar.sendLessonResults(lessonData(grammarCourse, firstGrammar, firstGrammar.extras), new HashMap<>()));
        GrammarNextLesson nextGrammar = body(grammar.getNextLesson(grammarCourse.id, LessonPace.REGULAR, null, null, null));
        // Grammar progress is checked through the theoretical lesson number in extras.
        assertEquals(firstGrammar.extras.theoreticalLessonNumber + 1, nextGrammar.extras.theoreticalLessonNumber);
    }

    @Test
    public void mediaLessonsMoveOnOnceTheirResultsAreSaved() {
        register();
        BooksApiService books = retrofit.create(BooksApiService.class);
        // Books: read the settings and the global lesson, then send results built from that lesson
        // with a lesson time of 60000. Asking again with the old requestNumber must give that
        // number plus one.
        ReadingSettings reading = body(books.getNextLesson(null, 0, "UTC", null));
        LessonSchedule bookLesson = body(books.getNextGlobalLesson(0, "UTC")).lessonSettings;
        BooksLessonResults bookResults = new BooksLessonResults.Builder().setLastLessonSettings(bookLesson)
                .setLessonNumber(bookLesson.lessonNumber).setLessonTime(60000).build();
        body(books.sendLessonResults(json(moshi.adapter(BooksLessonResults.class).toJson(bookResults)), new HashMap<>()));
        // The cast unboxes the Long, so assertEquals compares two long values instead of a long
        // with a Long.
        assertEquals(reading.lessonSettings.requestNumber + 1,
                (long) body(books.getNextLesson(null, 0, "UTC", reading.lessonSettings.requestNumber)).lessonSettings.requestNumber);

        WatchApiService watch = retrofit.create(WatchApiService.class);
        NextLessonData video = body(watch.getNextLesson("video-en-ru", 0, "UTC", null));
        // Long.valueOf keeps both sides boxed, so assertEquals compares equal Longs; a first video
        // request is number 1.
        assertEquals(Long.valueOf(1), video.lessonSettings.requestNumber);
        LessonSchedule watchLesson = body(watch.getNextGlobalLesson(0, "UTC")).lessonSettings;
        WatchLessonResults watchResults = new WatchLessonResults.Builder().setLastLessonSettings(watchLesson)
                .setLessonNumber(watchLesson.lessonNumber).setLessonTime(60000).build();
        body(watch.sendLessonResults(json(moshi.adapter(WatchLessonResults.class).toJson(watchResults)), new HashMap<>()));
        ShellApiService shell = retrofit.create(ShellApiService.class);
        // After the watch results are saved, the shell's watch call for the same course must give
        // request number 2.
        assertEquals(Long.valueOf(2), body(shell.getNextWatchLesson("video-en-ru", 1, 1, 0, "UTC", 1L, AppPart.WATCH))
                .lessonSettings.requestNumber);
    }

    @Test
    public void callWithAnUnknownTokenIsRefusedAsAnAuthProblem() throws Exception {
        register();
        // Replacing the stored token after registering makes the server answer 401.
        preferences.edit().putString("access_token", "unknown").commit();

        Result<ProfileData> result = api.getProfileData().blockingGet();
        assertEquals(401, result.response().code());
        // outcomeMapper turns that 401 Result into a Result2 whose status is AUTH_PROBLEMS.
        Result2<ProfileData> outcome = ApiResultFunctions.<ProfileData>outcomeMapper("get profile", application).apply(result);
        assertEquals(DataStatus.AUTH_PROBLEMS, outcome.getStatus());
    }
}
