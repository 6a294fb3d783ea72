package city.drill.app.store;

import android.content.Context;

import city.drill.app.store.entity.SessionTypes;
import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.di.qualifiers.DataStoreLock;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.cache.CacheFiles;
import city.drill.app.util.crypto.SecretStore;

import j.d.v.d_2;
import j.d.v.e_2;
import j.d.w.e1;
import j.d.w.l_2;
import j.d.w.r;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class StoreModule {
	@ApplicationScope
	e_2<Object> provideStore(@ForApplication Context context) {
		// The schema version passed here is 6; the file key from SecretStore is handed to the
		// database source.
		j.d.o.d.b databaseSource = new j.d.o.d.b(context, SessionTypes.tokenSchema,
				CacheFiles.getStatsDbFile(context).getAbsolutePath(), SecretStore.getFileKey(context), 6);
		// DROP_CREATE mode: a schema mismatch recreates the tables, so stored rows are not kept
		// across it.
		databaseSource.f0(e1.DROP_CREATE);
		l_2 db = databaseSource.U();
		return d_2.a(new r<>(db));
	}

	@ApplicationScope
	@DataStoreLock
	Lock provideDataStoreLock() {
		// A fair lock: waiting threads acquire it in arrival order, and the holder may re-enter.
		return new ReentrantLock(true);
	}
}
