/*
 * Maps a dictionary row, an id plus language, native language and date, for requery. Values live
 * in the DictionaryBase fields; each static attribute pairs a Property that reads or writes one
 * field with another that keeps its PropertyState, and TYPE gathers them with a factory and a
 * proxy provider. The public accessors go through mEntityState, the per-instance proxy built from
 * TYPE, instead of touching fields. Static fields initialize in text order, so TYPE has to stay
 * below the attributes it adds.
 */
package city.drill.app.dictionary.model2;

import io.requery.meta.StringAttribute;
import io.requery.meta.Type;
import io.requery.proxy.LongProperty;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;

import java.sql.Timestamp;

public class Dictionary extends DictionaryBase {
	/**
	 * The text form comes from the proxy, not from the fields.
	 */
	@Override
	public String toString() {
		return mEntityState.toString();
	}

	/**
	 * Hash and equals both defer to mEntityState, so they stay consistent for instances kept in
	 * hash sets or maps.
	 */
	@Override
	public int hashCode() {
		return mEntityState.hashCode();
	}

	/**
	 * Read through the proxy with DATE, whose Property returns the date field; null when no date
	 * was set.
	 */
	public Timestamp getDate() {
		return mEntityState.get(DATE);
	}

	/**
	 * Written through the proxy rather than the field, so the attribute's PropertyState is updated
	 * along with the value; the setters below follow the same path.
	 */
	public void setDate(Timestamp date) {
		mEntityState.set(DATE, date);
	}

	public void setLanguage(String language) {
		mEntityState.set(LANGUAGE, language);
	}

	public void setNativeLanguage(String nativeLanguage) {
		mEntityState.set(NATIVE_LANGUAGE, nativeLanguage);
	}

	//region MODEL
	@Override
	public boolean equals(Object obj) {
		// A null or non-Dictionary argument is false by instanceof; otherwise the two proxies
		// decide.
		return obj instanceof Dictionary && ((Dictionary)obj).mEntityState.equals(mEntityState);
	}

	/**
	 * transient keeps the proxy out of Java serialization; TYPE is already initialized when
	 * instances are built, since static fields run first.
	 */
	private final transient io.requery.proxy.EntityProxy<Dictionary> mEntityState = new io.requery.proxy.EntityProxy<>(this, TYPE);
	/**
	 * One PropertyState per attribute, reached only through the setPropertyState accessors below.
	 */
	private PropertyState idState;
	private PropertyState languageState;
	private PropertyState nativeLanguageState;
	private PropertyState dateState;

	/**
	 * Generated, read-only key; the LongProperty adds unboxed getLong and setLong, and set(Long)
	 * unboxes, so a null value throws NullPointerException.
	 */
	public static final io.requery.meta.NumericAttribute<Dictionary, Long> ID = new io.requery.meta.AttributeBuilder("id", long.class)
			.setProperty(
					new LongProperty<Dictionary>() {
						@Override
						public Long get(Dictionary object) {
							return object.id;
						}

						@Override
						public long getLong(Dictionary object) {
							return object.id;
						}

						@Override
						public void set(Dictionary object, Long value) {
							object.id = value;
						}

						@Override
						public void setLong(Dictionary object, long value) {
							object.id = value;
						}
					})
			.setPropertyName("id").setPropertyState(new Property<Dictionary, PropertyState>() {
								 @Override
								 public PropertyState get(Dictionary object) {
									 return object.idState;
								 }

								 @Override
								 public void set(Dictionary object, PropertyState value) {
									 object.idState = value;
								 }
							 }
			).setKey(true)
			.setGenerated(true)
			.setReadOnly(true)
			.setLazy(false)
			.setNullable(false)
			.setUnique(false)
			.buildNumeric();

	/**
	 * Nullable and indexed under language_native_language_pair, the same index name
	 * NATIVE_LANGUAGE uses and TYPE lists among its table unique indexes, so the index spans the
	 * two columns together.
	 */
	public static final StringAttribute<Dictionary, String> LANGUAGE = new io.requery.meta.AttributeBuilder("language", String.class)
			.setProperty(
					new Property<Dictionary, String>() {
						@Override
						public String get(Dictionary object) {
							return object.language;
						}

						@Override
						public void set(Dictionary object, String value) {
							object.language = value;
						}
					})
			.setPropertyName("language").setPropertyState(new Property<Dictionary, PropertyState>() {
									   @Override
									   public PropertyState get(Dictionary object) {
										   return object.languageState;
									   }

									   @Override
									   public void set(Dictionary object, PropertyState value) {
										   object.languageState = value;
									   }
								   }
			).setGenerated(false)
			.setReadOnly(false)
			.setLazy(false)
			.setNullable(true)
			.setUnique(false)
			.setIndexed(true)
			.setIndexNames("language_native_language_pair")
			.buildString();

	public static final StringAttribute<Dictionary, String> NATIVE_LANGUAGE = new io.requery.meta.AttributeBuilder("nativeLanguage", String.class)
			.setProperty(
					new Property<Dictionary, String>() {
						@Override
						public String get(Dictionary object) {
							return object.nativeLanguage;
						}

						@Override
						public void set(Dictionary object, String value) {
							object.nativeLanguage = value;
						}
					})
			.setPropertyName("nativeLanguage").setPropertyState(new Property<Dictionary, PropertyState>() {
										 @Override
										 public PropertyState get(Dictionary object) {
											 return object.nativeLanguageState;
										 }

										 @Override
										 public void set(Dictionary object, PropertyState value) {
											 object.nativeLanguageState = value;
										 }
									 }
			).setGenerated(false)
			.setReadOnly(false)
			.setLazy(false)
			.setNullable(true)
			.setUnique(false)
			.setIndexed(true)
			.setIndexNames("language_native_language_pair")
			.buildString();

	/**
	 * A Timestamp stored as a nullable numeric attribute with no index; DictionaryFileLocator
	 * compares it against the requested date.
	 */
	public static final io.requery.meta.NumericAttribute<Dictionary, Timestamp> DATE = new io.requery.meta.AttributeBuilder("date", Timestamp.class)
			.setProperty(
					new Property<Dictionary, Timestamp>() {
						@Override
						public Timestamp get(Dictionary object) {
							return object.date;
						}

						@Override
						public void set(Dictionary object, Timestamp value) {
							object.date = value;
						}
					})
			.setPropertyName("date").setPropertyState(new Property<Dictionary, PropertyState>() {
							   @Override
							   public PropertyState get(Dictionary object) {
								   return object.dateState;
							   }

							   @Override
							   public void set(Dictionary object, PropertyState value) {
								   object.dateState = value;
							   }
						   }
			).setGenerated(false)
			.setReadOnly(false)
			.setLazy(false)
			.setNullable(true)
			.setUnique(false)
			.buildNumeric();

	/**
	 * Cacheable, mutable entity description: the factory gives requery a fresh Dictionary, and the
	 * proxy provider returns that object's own mEntityState, so library and accessors share one
	 * proxy.
	 */
	public static final Type<Dictionary> TYPE = new io.requery.meta.TypeBuilder<Dictionary>(Dictionary.class, "Dictionary")
			.setBaseType(DictionaryBase.class)
			.setCacheable(true)
			.setImmutable(false)
			.setReadOnly(false)
			.setStateless(false)
			.setView(false)
			.setFactory(new io.requery.util.function.Supplier<Dictionary>() {
				   @Override
				   public Dictionary get() {
					   return new Dictionary();
				   }
			   }
			)
			.setProxyProvider(new io.requery.util.function.Function<Dictionary, io.requery.proxy.EntityProxy<Dictionary>>() {
				   @Override
				   public io.requery.proxy.EntityProxy<Dictionary> apply(Dictionary object) {
					   return object.mEntityState;
				   }
			   }
			).setTableUniqueIndexes(new String[]{"language_native_language_pair"})
			.addAttribute(LANGUAGE)
			.addAttribute(DATE)
			.addAttribute(ID)
			.addAttribute(NATIVE_LANGUAGE)
			.build();
	//endregion
}
