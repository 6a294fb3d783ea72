/*
 * Supplies the shell's ShellApiService, built by the injected Retrofit instance and marked
 * application-scoped.
 */
package city.drill.app.shell.main.data.api;

import city.drill.app.di.qualifiers.ApplicationScope;

import retrofit2.Retrofit;

public final class ShellApiModule {
	@ApplicationScope
	ShellApiService provideShellApiService(final Retrofit retrofit) {
		return retrofit.create(ShellApiService.class);
	}
}
