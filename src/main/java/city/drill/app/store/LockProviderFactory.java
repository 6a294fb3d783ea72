/*
 * Hands out the lock made by StoreModule.provideDataStoreLock; get() routes through the static
 * provideLock, which passes the lock to e_2.c with a null-return message before returning it.
 */
package city.drill.app.store;

import g.c.e_2;

import java.util.concurrent.locks.Lock;

public final class LockProviderFactory implements g.c.c<Lock> {
	private final StoreModule module;

	public LockProviderFactory(StoreModule module) {
		this.module = module;
	}

	@Override
	public Lock get() {
		return provideLock(module);
	}

	public static LockProviderFactory create(StoreModule module) {
		return new LockProviderFactory(module);
	}

	public static Lock provideLock(StoreModule instance) {
		Lock lock = instance.provideDataStoreLock();
		e_2.c(lock, "Cannot return null from a non-@Nullable @Provides method");
		return lock;
	}
}
