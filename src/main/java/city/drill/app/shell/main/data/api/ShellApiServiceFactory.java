/*
 * Supplies ShellApiService on demand: each get() takes a Retrofit from its provider, passes it to
 * ShellApiModule.provideShellApiService and refuses to return a null result.
 */
package city.drill.app.shell.main.data.api;

import g.c.Factory;
import g.c.Preconditions;

import k.a.Provider;

import retrofit2.Retrofit;

public final class ShellApiServiceFactory implements Factory<ShellApiService> {
	private final ShellApiModule module;

	private final Provider<Retrofit> retrofitProvider;

	public ShellApiServiceFactory(ShellApiModule module, Provider<Retrofit> retrofitProvider) {
		this.module = module;
		this.retrofitProvider = retrofitProvider;
	}

	@Override
	public ShellApiService get() {
		// The provider is asked on every call, so each get() builds a service through the module
		// rather than reusing an earlier one.
		return proxyProvideShellApiService(module, retrofitProvider.get());
	}

	public static ShellApiServiceFactory create(ShellApiModule module, Provider<Retrofit> retrofitProvider) {
		return new ShellApiServiceFactory(module, retrofitProvider);
	}

	/** Proxies {@link ShellApiModule#provideShellApiService(Retrofit)}. */
	public static ShellApiService proxyProvideShellApiService(
			ShellApiModule instance, Retrofit retrofit) {
		ShellApiService service = instance.provideShellApiService(retrofit);
		// Stops a null from the module here, with this message, instead of handing it to whoever
		// asked for the service.
		Preconditions.checkNotNull(
				service,
				"Cannot return null from a non-@Nullable @Provides method");
		return service;
	}
}
