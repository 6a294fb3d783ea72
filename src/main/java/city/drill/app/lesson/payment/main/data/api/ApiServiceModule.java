/*
 * Turns a Retrofit instance into a WordsPaymentApiService implementation using retrofit.create, in
 * a method annotated @ApplicationScope.
 */
package city.drill.app.lesson.payment.main.data.api;

import city.drill.app.di.qualifiers.ApplicationScope;

import retrofit2.Retrofit;

public final class ApiServiceModule {
    @ApplicationScope
    WordsPaymentApiService provideWordsPaymentApiService(Retrofit retrofit) {
        return retrofit.create(WordsPaymentApiService.class);
    }
}
