/*
 * Builds a working network stack against the local learning server. It registers a device for an
 * access token, stores the token in the "app" preferences that the auth interceptor reads, and
 * puts Retrofit services for the watch and shell APIs into an ApiRegistry. WatchStateModule is
 * built through its non-public constructor with a null fragment.
 * ProvideDeliveryStatusFactory.proxyProvideDeliveryStatus then picks one of two loader suppliers
 * by the standalone flag. Each test loads the next lesson for one video, lesson number and task,
 * and checks the route of the last request the server recorded.
 */
package city.drill.app.lesson;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import city.drill.app.api.ApiRegistry;
import city.drill.app.data.api.ApiModule;
import city.drill.app.data.api.ApiServiceFactory;
import city.drill.app.data.api.ApiVersionInterceptor;
import city.drill.app.data.api.BaseUrlFactory;
import city.drill.app.data.api.NetworkModule;
import city.drill.app.data.api.OkHttpClientFactory;
import city.drill.app.data.api.RetrofitFactory;
import city.drill.app.data.api.auth.AuthInterceptor;
import city.drill.app.data.api.client.config.ApiConfig;
import city.drill.app.data.api.model.util.moshi.ZonedDateTimeAdapter;
import city.drill.app.data.model.util.Result2;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.lesson.fetch.NextLessonLoader;
import city.drill.app.lesson.loader.LocalLessonDataLoader;
import city.drill.app.part.AppPart;
import city.drill.app.registration.model.RegistrationRequest;
import city.drill.app.schedule.model.ScheduleTask;
import city.drill.app.shell.main.data.api.ShellApiService;
import city.drill.app.start.LessonScreenRun;
import city.drill.app.util.ErrorHandler;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.watch.lesson.loader.WatchLessonApi;
import city.drill.app.watch.main.data.api.WatchApiService;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.watch.main.data.api.lesson.NextLessonData;
import city.drill.app.watch.main.ui.fragment.ProvideDeliveryStatusFactory;
import city.drill.app.watch.main.ui.fragment.WatchStateFragment;
import city.drill.app.watch.main.ui.fragment.WatchStateModule;

import io.reactivex.observers.TestObserver;

import java.lang.reflect.Constructor;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import retrofit2.Retrofit;
import server.LearningServer;

/**
 * The watch part's next-lesson loader, as its state module picks it: a standalone app asks its own route, an
 * app run from the shell asks the shell's route for its part and task.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NextLessonEndpointTest {
    private Application application;
    /**
     * The loaders find their API services through this registry, so both services must be
     * registered in start() first.
     */
    private final ApiRegistry registry = new ApiRegistry();
    /**
     * The same Moshi instance goes to Retrofit and to the loaders, so responses and loader data
     * are read with the same adapters.
     */
    private final com.squareup.moshi.Moshi moshi = new com.squareup.moshi.Moshi.Builder().add(new ZonedDateTimeAdapter()).add(moshiadditions.DeclaredFieldOrderAdapterFactory.FACTORY).build();
    private WatchStateModule module;

    /**
     * Runs before each test, so each test registers anew on a freshly started server.
     */
    @Before
    public void start() throws Exception {
        LearningServer.start(0);
        application = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = application.getSharedPreferences("app", Context.MODE_PRIVATE);
        LessonScreenRun.onThisMachine(preferences.edit()).commit();
        ApiConfig.init(application);
        // The loaders show a status text while they load; the application sets up these texts, here they are the keys.
        MessageAccessor.initialize((key, args) -> key.toString(), (text, args) -> text, (key, count, args) -> key.toString(),
                (key, audio) -> null, key -> null, text -> null);

        ApiModule apiModule = new ApiModule();
        okhttp3.HttpUrl baseUrl = BaseUrlFactory.provideBaseUrl(apiModule);
        // The interceptor gets the access_token preference object, not a string read at this
        // point. The token committed after registration is therefore stored where that preference
        // reads.
        okhttp3.OkHttpClient client = OkHttpClientFactory.provideOkHttpClient(apiModule, new okhttp3.OkHttpClient.Builder().build(),
                new AuthInterceptor(com.f2prateek.rx.preferences.RxSharedPreferences.create(preferences).getString("access_token"), baseUrl), new ApiVersionInterceptor());
        Retrofit retrofit = RetrofitFactory.provideRetrofit(new NetworkModule(), baseUrl, client, moshi);
        RegistrationRequest registration = new RegistrationRequest.Builder()
                .setDeviceId("device-1").setLanguage("ru").setLanguageToLearn("en")
                .setApplicationId(AppPart.WATCH).build();
        // Registering must succeed: a failed call or an empty body throws here and fails setup
        // before any test runs.
        String token = ApiServiceFactory.provideApiService(apiModule, retrofit).register(registration)
                .blockingGet().response().body().token;
        preferences.edit().putString("access_token", token).commit();
        registry.register(retrofit.create(WatchApiService.class));
        registry.register(retrofit.create(ShellApiService.class));

        // The constructor is not public, so it is opened by reflection. The null fragment is
        // enough here because the module is only used to pick a loader.
        Constructor<WatchStateModule> constructor = WatchStateModule.class.getDeclaredConstructor(WatchStateFragment.class);
        constructor.setAccessible(true);
        module = constructor.newInstance((WatchStateFragment) null);
    }

    @After
    public void stop() {
        LearningServer.stop();
    }

    /** Loads the next lesson of the video through the loader the module picks, and gives the route the server saw. */
    private String loadNextLesson(boolean standalone) throws Exception {
        // The tests expect the standalone choice to ask mobile/watch/getNextLesson. The other
        // choice asks mobile/shell/getNextLesson and names the part in applicationId.
        LocalLessonDataLoader<IdentifiedLessonSettings, NextLessonData> loader =
                ProvideDeliveryStatusFactory.proxyProvideDeliveryStatus(module, standalone,
                        () -> new NextLessonLoader(AppPart.WATCH, registry, moshi, new KeyedCrypto(null, "key"), application),
                        () -> new WatchLessonApi(AppPart.WATCH, registry, moshi, new ErrorHandler(null, "key"), application));
        // The cast is needed because setId's declared return type is not
        // IdentifiedLessonSettings.Builder, whose build gives the settings type.
        IdentifiedLessonSettings video = ((IdentifiedLessonSettings.Builder) new IdentifiedLessonSettings.Builder().setId("video-en-ru")).build();
        // Id 7 is what the shell route must carry as taskId=7.
        ScheduleTask task = new ScheduleTask.ScheduleTaskBuilder().setId(7).setApplicationId(AppPart.WATCH).build();

        // In the order the lesson loader passes them: request number (none yet), then global lesson number.
        TestObserver<Result2<NextLessonData>> result = loader.loadNextLesson(video, null, 3L, task).test();
        // Polls up to 100 times with 50 ms pauses, about 5 s in all. Idling the main looper
        // delivers results posted to the main thread.
        for (int i = 0; i < 100 && result.valueCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Exactly one successful result carrying lesson settings must arrive before its request is
        // examined.
        result.assertValueCount(1);
        assertTrue(result.values().get(0).isOk());
        assertNotNull(result.values().get(0).getData().lessonSettings);
        List<String> requests = LearningServer.requests();
        // The next-lesson call is taken to be the last request the server recorded, so nothing may
        // be requested after it.
        return requests.get(requests.size() - 1);
    }

    @Test
    public void standaloneAppAsksItsOwnRoute() throws Exception {
        String route = loadNextLesson(true);
        // The prefix fixes learningUnitId as the first query parameter on the watch part's own
        // route.
        assertTrue(route, route.startsWith("GET mobile/watch/getNextLesson?learningUnitId=video-en-ru&"));
    }

    @Test
    public void appInTheShellAsksTheShellRouteForItsPartAndTask() throws Exception {
        String route = loadNextLesson(false);
        // globalLessonNumber=3 comes from the 3L argument and taskId=7 from the task. The
        // parameters must appear in this order, with applicationId last.
        assertTrue(route, route.startsWith("GET mobile/shell/getNextLesson?learningUnitId=video-en-ru&globalLessonNumber=3&taskId=7&"));
        assertTrue(route, route.endsWith("&applicationId=WATCH"));
    }
}
