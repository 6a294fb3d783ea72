package city.drill.app.dictionary.model2;

import j.d.r.u;
import j.d.r.v;
import j.d.s.o_2;
import j.d.s.w;
import j.d.s.y;

import java.sql.Timestamp;

/**
 * Persisted dictionary entity; toString, hashCode and equals all defer to the entity state, not
 * the raw fields.
 */
public class Dictionary extends DictionaryBase {
	@Override
	public String toString() {
		return mEntityState.toString();
	}

	@Override
	public int hashCode() {
		return mEntityState.hashCode();
	}

	public Timestamp getDate() {
		// Goes through the entity state so reads see what the store has loaded, not only the
		// field.
		return mEntityState.q(DATE);
	}

	public void setDate(Timestamp date) {
		// Setters write through the entity state rather than the field so the change is tracked.
		mEntityState.F(DATE, date);
	}

	public void setLanguage(String language) {
		mEntityState.F(LANGUAGE, language);
	}

	public void setNativeLanguage(String nativeLanguage) {
		mEntityState.F(NATIVE_LANGUAGE, nativeLanguage);
	}

	//region MODEL
	@Override
	public boolean equals(Object obj) {
		// Two instances are equal only when their entity states are equal, so instances that are
		// not persisted compare by that state.
		return obj instanceof Dictionary && ((Dictionary)obj).mEntityState.equals(mEntityState);
	}

	/**
	 * Transient so it is not serialized with the object; the TYPE passed here must be initialised
	 * before any instance is created.
	 */
	private final transient j.d.s.i_2<Dictionary> mEntityState = new j.d.s.i_2<>(this, TYPE);
	private y idState;
	private y languageState;
	private y nativeLanguageState;
	private y dateState;

	/**
	 * Primitive long id with both boxed and primitive accessors; flagged true on the first three
	 * options like DictionaryItem.ID.
	 */
	public static final j.d.r.o_2<Dictionary, Long> ID = new j.d.r.b("id", long.class)
			.M0(
					new o_2<Dictionary>() {
						@Override
						public Long get(Dictionary object) {
							return object.id;
						}

						@Override
						public long b(Dictionary object) {
							return object.id;
						}

						@Override
						public void l(Dictionary object, Long value) {
							object.id = value;
						}

						@Override
						public void i(Dictionary object, long value) {
							object.id = value;
						}
					})
			.N0("id").O0(new w<Dictionary, y>() {
								 @Override
								 public y get(Dictionary object) {
									 return object.idState;
								 }

								 @Override
								 public void l(Dictionary object, y value) {
									 object.idState = value;
								 }
							 }
			).I0(true)
			.E0(true)
			.P0(true)
			.J0(false)
			.L0(false)
			.S0(false)
			.y0();

	/**
	 * Shares the index name "language_native_language_pair" with NATIVE_LANGUAGE, so both columns
	 * belong to one index.
	 */
	public static final u<Dictionary, String> LANGUAGE = new j.d.r.b("language", String.class)
			.M0(
					new w<Dictionary, String>() {
						@Override
						public String get(Dictionary object) {
							return object.language;
						}

						@Override
						public void l(Dictionary object, String value) {
							object.language = value;
						}
					})
			.N0("language").O0(new w<Dictionary, y>() {
									   @Override
									   public y get(Dictionary object) {
										   return object.languageState;
									   }

									   @Override
									   public void l(Dictionary object, y value) {
										   object.languageState = value;
									   }
								   }
			).E0(false)
			.P0(false)
			.J0(false)
			.L0(true)
			.S0(false)
			.G0(true)
			.F0("language_native_language_pair")
			.z0();

	/**
	 * Must keep the same index name as LANGUAGE or the pair index listed in TYPE splits.
	 */
	public static final u<Dictionary, String> NATIVE_LANGUAGE = new j.d.r.b("nativeLanguage", String.class)
			.M0(
					new w<Dictionary, String>() {
						@Override
						public String get(Dictionary object) {
							return object.nativeLanguage;
						}

						@Override
						public void l(Dictionary object, String value) {
							object.nativeLanguage = value;
						}
					})
			.N0("nativeLanguage").O0(new w<Dictionary, y>() {
										 @Override
										 public y get(Dictionary object) {
											 return object.nativeLanguageState;
										 }

										 @Override
										 public void l(Dictionary object, y value) {
											 object.nativeLanguageState = value;
										 }
									 }
			).E0(false)
			.P0(false)
			.J0(false)
			.L0(true)
			.S0(false)
			.G0(true)
			.F0("language_native_language_pair")
			.z0();

	/**
	 * Compared by DictionaryFileLocator.shouldLoadDictionary; a null date there means the
	 * dictionary is never loaded for a given date.
	 */
	public static final j.d.r.o_2<Dictionary, Timestamp> DATE = new j.d.r.b("date", Timestamp.class)
			.M0(
					new w<Dictionary, Timestamp>() {
						@Override
						public Timestamp get(Dictionary object) {
							return object.date;
						}

						@Override
						public void l(Dictionary object, Timestamp value) {
							object.date = value;
						}
					})
			.N0("date").O0(new w<Dictionary, y>() {
							   @Override
							   public y get(Dictionary object) {
								   return object.dateState;
							   }

							   @Override
							   public void l(Dictionary object, y value) {
								   object.dateState = value;
							   }
						   }
			).E0(false)
			.P0(false)
			.J0(false)
			.L0(true)
			.S0(false)
			.y0();

	/**
	 * The index name listed here must match the one set on LANGUAGE and NATIVE_LANGUAGE.
	 */
	public static final v<Dictionary> TYPE = new j.d.r.w<Dictionary>(Dictionary.class, "Dictionary")
			.h(DictionaryBase.class)
			.i(true)
			.k(false)
			.o(false)
			.p(false)
			.r(false)
			.j(new j.d.x.l.c<Dictionary>() {
				   @Override
				   public Dictionary get() {
					   // Factory used by the store to create empty instances before filling
					   // fields.
					   return new Dictionary();
				   }
			   }
			)
			.n(new j.d.x.l.a<Dictionary, j.d.s.i_2<Dictionary>>() {
				   @Override
				   public j.d.s.i_2<Dictionary> b(Dictionary object) {
					   return object.mEntityState;
				   }
			   }
			).q(new String[]{"language_native_language_pair"})
			.a(LANGUAGE)
			.a(DATE)
			.a(ID)
			.a(NATIVE_LANGUAGE)
			.g();
	//endregion
}
