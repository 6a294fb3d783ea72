/*
 * A loader of identified lesson settings for the watch, built on UnitAudioLoader. The constructor
 * passes its five arguments on unchanged, so loading, parsing and decryption are all left to the
 * base class.
 */
package city.drill.app.watch.data.repository;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.content.loader.UnitAudioLoader;
import city.drill.app.part.AppPart;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;

import com.squareup.moshi.Moshi;

public class WatchSettingsRepository extends UnitAudioLoader<IdentifiedLessonSettings> {
	public WatchSettingsRepository(AppPart appPart, ApiRegistry api, Moshi converter, KeyedCrypto crypto, @ForApplication Context ctx) {
		super(appPart, api, converter, crypto, ctx);
	}
}
