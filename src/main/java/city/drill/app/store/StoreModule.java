/*
 * Builds the application's entity store over an SQLCipher database source and the lock that goes
 * with it. provideStore opens the source for the tokenSchema model at the stats database path with
 * the key from SecretStore.getFileKey, then wraps an EntityDataStore in an Rx single-entity store.
 */
package city.drill.app.store;

import android.content.Context;

import city.drill.app.store.entity.SessionTypes;
import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.di.qualifiers.DataStoreLock;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.cache.CacheFiles;
import city.drill.app.util.crypto.SecretStore;

import io.requery.rx.RxSupport;
import io.requery.rx.SingleEntityStore;
import io.requery.sql.TableCreationMode;
import io.requery.sql.Configuration;
import io.requery.sql.EntityDataStore;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class StoreModule {
	@ApplicationScope
	SingleEntityStore<Object> provideStore(@ForApplication Context context) {
		io.requery.android.sqlcipher.SqlCipherDatabaseSource databaseSource = new io.requery.android.sqlcipher.SqlCipherDatabaseSource(context, SessionTypes.tokenSchema,
				CacheFiles.getStatsDbFile(context).getAbsolutePath(), SecretStore.getFileKey(context), 6);
		// With DROP_CREATE, table creation drops any existing tables of the model before
		// recreating them, discarding their rows.
		databaseSource.setTableCreationMode(TableCreationMode.DROP_CREATE);
		Configuration db = databaseSource.getConfiguration();
		return RxSupport.toReactiveStore(new EntityDataStore<>(db));
	}

	@ApplicationScope
	@DataStoreLock
	Lock provideDataStoreLock() {
		// A fair ReentrantLock grants access to waiting threads roughly in arrival order, and a
		// thread holding it may acquire it again.
		return new ReentrantLock(true);
	}
}
