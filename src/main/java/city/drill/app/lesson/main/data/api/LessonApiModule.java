/*
 * Turns the LessonApiService interface into a working HTTP client by passing it to Retrofit.create
 * with the Retrofit instance supplied by the factory.
 */
package city.drill.app.lesson.main.data.api;

import city.drill.app.di.qualifiers.ApplicationScope;

import retrofit2.Retrofit;

/**
 * Provides the Lesson API service.
 */
public final class LessonApiModule {

	@ApplicationScope LessonApiService provideLessonApiService(Retrofit retrofit) {
		return retrofit.create(LessonApiService.class);
	}
}
