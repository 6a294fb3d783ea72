package city.drill.app.data.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import city.drill.app.data.api.auth.AuthInterceptor;
import city.drill.app.data.api.client.config.ApiConfig;
import city.drill.app.data.api.model.LanguageToken;
import city.drill.app.data.api.model.util.moshi.ZonedDateTimeAdapter;
import city.drill.app.part.AppPart;
import city.drill.app.registration.model.RegistrationRequest;
import city.drill.app.watch.main.data.api.WatchApiService;
import city.drill.app.watch.main.data.api.lesson.NextLessonData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import server.LearningServer;

/** The app's Retrofit services, built as the program builds them, against the learning server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LearningServerApiTest {
    private SharedPreferences preferences;
    private ApiService api;
    private WatchApiService watch;

    @Before
    public void start() throws Exception {
        LearningServer.start(0);
        Application application = RuntimeEnvironment.getApplication();
        preferences = application.getSharedPreferences("app", Context.MODE_PRIVATE);
        preferences.edit().putString("api_base_url", LearningServer.baseUrl()).commit();
        ApiConfig.init(application);

        ApiModule apiModule = new ApiModule();
        m.x client = apiModule.provideOkHttpClient(new m.x.b().b(),
                new AuthInterceptor(f.c.a.a.g_2.a(preferences).f("access_token"), apiModule.provideBaseUrl()),
                new ApiVersionInterceptor());
        Retrofit retrofit = new NetworkModule().provideRetrofit(apiModule.provideBaseUrl(), client,
                new f.g.a.y.a().b(new ZonedDateTimeAdapter()).c());
        api = apiModule.provideApiService(retrofit);
        watch = retrofit.create(WatchApiService.class);
    }

    @After
    public void stop() {
        LearningServer.stop();
    }

    private void register() {
        RegistrationRequest request = new RegistrationRequest.Builder()
                .setDeviceId("device-1").setLanguage("ru").setLanguageToLearn("en")
                .setApplicationId(AppPart.WATCH).build();
        LanguageToken token = api.register(request).blockingGet().response().body();
        preferences.edit().putString("access_token", token.token).commit();
    }

    @Test
    public void registeredDeviceLoadsItsNextLesson() {
        register();

        NextLessonData lesson = watch.getNextLesson("video-en-ru", 0, "UTC", null).blockingGet().response().body();
        assertEquals(Long.valueOf(1), lesson.lessonSettings.requestNumber);
    }

    @Test
    public void callWithAnUnknownTokenIsRefused() {
        register();
        preferences.edit().putString("access_token", "unknown").commit();

        assertEquals(401, api.getProfileData().blockingGet().response().code());
    }
}
