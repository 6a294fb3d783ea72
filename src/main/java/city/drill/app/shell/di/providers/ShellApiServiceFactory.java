/*
 * Exposes the shell API service as a plain Object for dependency injection, so it can join a
 * combined collection of API services.
 */
package city.drill.app.shell.di.providers;

import city.drill.app.shell.main.data.api.ShellApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ShellApiServiceFactory implements Factory<Object> {
	private final Provider<ShellApiService> apiServiceProvider;

	public ShellApiServiceFactory(Provider<ShellApiService> apiServiceProvider) {
		this.apiServiceProvider = apiServiceProvider;
	}

	public static ShellApiServiceFactory create(Provider<ShellApiService> apiServiceProvider) {
		return new ShellApiServiceFactory(apiServiceProvider);
	}

	/**
	 * The module returns the given service unchanged, so a null check here only fails when the
	 * incoming service itself is null.
	 */
	public static Object provideApiService(ShellApiService apiService) {
		return Preconditions.checkNotNull(ShellModule.provideApiService(apiService),
                "Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public Object get() {
		// The service is fetched from its provider on every get, so scoping is decided by that
		// provider, not by this factory.
		return provideApiService(apiServiceProvider.get());
	}
}
