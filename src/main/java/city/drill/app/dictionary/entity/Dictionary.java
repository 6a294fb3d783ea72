/*
 * Maps a dictionary row (id, language, timestamp) to the requery entity model. The static block
 * builds one attribute per field. Each attribute gets a Property that reads or writes the raw
 * field inherited from DictionaryBase, and a second Property over that field's PropertyState slot.
 * The attributes are then assembled into the descriptor type. Every instance builds its own
 * EntityProxy from that descriptor, and the public getters, setters, equals, hashCode and toString
 * all go through that proxy rather than the raw fields.
 */
package city.drill.app.dictionary.entity;

import io.requery.meta.StringAttribute;
import io.requery.meta.Type;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.LongProperty;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;

import java.sql.Timestamp;

public class Dictionary extends DictionaryBase {

    /**
     * Metadata for the nullable, indexed language column; setLanguage passes it to the proxy to
     * name which value changes.
     */
    public static final StringAttribute<Dictionary, String> languageProperty;

    /**
     * Timestamp column built as a numeric attribute, unlike language, which is built as a string
     * attribute; it is nullable and not indexed.
     */
    public static final io.requery.meta.NumericAttribute<Dictionary, Timestamp> dateProperty;

    /**
     * Generated primary key of the dictionary; both foreign keys to a dictionary in DictionaryItem
     * reference this attribute.
     */
    public static final io.requery.meta.NumericAttribute<Dictionary, Long> idProperty;

    /**
     * Type metadata built once in the static block; every instance's proxy and the
     * InitialFormsDictionary schema both read it.
     */
    public static final Type<Dictionary> descriptor;

    static {
        // The builder is a raw type, so the generic types of the built attribute come from the
        // field it is assigned to, through an unchecked conversion.
        io.requery.meta.AttributeBuilder languageBuilder = new io.requery.meta.AttributeBuilder<>("language", String.class);
        // Direct field access for the library: this get/set pair moves values between the instance
        // and the proxy without going through the public setters.
        languageBuilder.setProperty(new Property<Dictionary, String>() {
            @Override
            public String get(Dictionary instance) {
                return instance.language;
            }

            @Override
            public void set(Dictionary instance, String value) {
                instance.language = value;
            }
        });
        languageBuilder.setPropertyName("language");
        // Per-instance slot where the proxy keeps this column's PropertyState; each mapped column
        // has its own slot.
        languageBuilder.setPropertyState(new Property<Dictionary, PropertyState>() {
            @Override
            public PropertyState get(Dictionary dictionary) {
                return dictionary.languageState;
            }

            @Override
            public void set(Dictionary dictionary, PropertyState spProperty) {
                dictionary.languageState = spProperty;
            }
        });
        languageBuilder.setGenerated(false);
        languageBuilder.setReadOnly(false);
        languageBuilder.setLazy(false);
        languageBuilder.setNullable(true);
        languageBuilder.setUnique(false);
        // Indexed, unlike date; nullable, so a dictionary may be stored without a language.
        languageBuilder.setIndexed(true);
        languageBuilder.setIndexNames("");
        languageProperty = languageBuilder.buildString();

        io.requery.meta.AttributeBuilder dateBuilder = new io.requery.meta.AttributeBuilder<>("date", Timestamp.class);
        dateBuilder.setProperty(new Property<Dictionary, Timestamp>() {
            @Override
            public Timestamp get(Dictionary instance) {
                return instance.date;
            }

            @Override
            public void set(Dictionary instance, Timestamp value) {
                instance.date = value;
            }
        });
        dateBuilder.setPropertyName("date");
        dateBuilder.setPropertyState(new Property<Dictionary, PropertyState>() {
            @Override
            public PropertyState get(Dictionary dictionary) {
                return dictionary.dateState;
            }

            @Override
            public void set(Dictionary dictionary, PropertyState spProperty) {
                dictionary.dateState = spProperty;
            }
        });
        dateBuilder.setGenerated(false);
        dateBuilder.setReadOnly(false);
        dateBuilder.setLazy(false);
        dateBuilder.setNullable(true);
        dateBuilder.setUnique(false);
        dateProperty = dateBuilder.buildNumeric();

        // Primary key column: the setKey, setGenerated and setReadOnly flags are set only here among the dictionary's
        // fields.
        io.requery.meta.AttributeBuilder idBuilder = new io.requery.meta.AttributeBuilder<>("id", long.class);
        // The primitive accessor pair getLong and setLong avoids boxing the long id; both pairs write the same
        // field.
        idBuilder.setProperty(new LongProperty<Dictionary>() {
            @Override
            public Long get(Dictionary dictionary) {
                return dictionary.id;
            }

            @Override
            public long getLong(Dictionary dictionary) {
                return dictionary.id;
            }

            @Override
            public void set(Dictionary dictionary, Long value) {
                dictionary.id = value;
            }

            @Override
            public void setLong(Dictionary dictionary, long value) {
                dictionary.id = value;
            }
        });
        idBuilder.setPropertyName("id");
        idBuilder.setPropertyState(new Property<Dictionary, PropertyState>() {
            @Override
            public PropertyState get(Dictionary dictionary) {
                return dictionary.idState;
            }

            @Override
            public void set(Dictionary dictionary, PropertyState spProperty) {
                dictionary.idState = spProperty;
            }
        });
        idBuilder.setKey(true);
        idBuilder.setGenerated(true);
        idBuilder.setReadOnly(true);
        idBuilder.setLazy(false);
        idBuilder.setNullable(false);
        idBuilder.setUnique(false);
        idProperty = idBuilder.buildNumeric();

        // Entity type named "Dictionary", with DictionaryBase recorded as the class that declares
        // the mapped fields.
        io.requery.meta.TypeBuilder typeBuilder = new io.requery.meta.TypeBuilder<>(Dictionary.class, "Dictionary");
        typeBuilder.setBaseType(DictionaryBase.class);
        typeBuilder.setCacheable(true);
        typeBuilder.setImmutable(false);
        typeBuilder.setReadOnly(false);
        typeBuilder.setStateless(false);
        typeBuilder.setView(false);
        // Lets the library create new instances through the public no-argument constructor.
        typeBuilder.setFactory(new io.requery.util.function.Supplier<Dictionary>() {
            @Override
            public Dictionary get() {
                return new Dictionary();
            }
        });
        // Hands the library the instance's own proxy, which is how it reaches the state of any
        // Dictionary it is given.
        typeBuilder.setProxyProvider(new io.requery.util.function.Function<Dictionary, EntityProxy<Dictionary>>() {
            @Override
            public EntityProxy<Dictionary> apply(Dictionary dictionary) {
                return dictionary.entityState;
            }
        });
        // The type's attributes are exactly these three: language, date and id.
        typeBuilder.addAttribute(languageProperty);
        typeBuilder.addAttribute(dateProperty);
        typeBuilder.addAttribute(idProperty);
        descriptor = typeBuilder.build();
    }

    /**
     * Written only through the PropertyState accessors registered in the static block.
     */
    private PropertyState idState;
    private PropertyState languageState;
    private PropertyState dateState;
    /**
     * Built when each instance is constructed. It reads the static descriptor, which class
     * initialization has already finished by then. Being transient keeps it out of Java
     * serialization.
     */
    private final transient EntityProxy<Dictionary> entityState = new EntityProxy<>(this, descriptor);

    public Dictionary() {
    }

    /**
     * Equality and hashCode both delegate to the proxy, so the two stay consistent with each
     * other.
     */
    @Override
    public boolean equals(Object object) {
        return (object instanceof Dictionary)
                && ((Dictionary) object).entityState.equals(entityState);
    }

    /**
     * Reads through the proxy rather than the date field, so the proxy's state handling applies to
     * the read.
     */
    public Timestamp getDate() {
        return entityState.get(dateProperty);
    }

    @Override
    public int hashCode() {
        return entityState.hashCode();
    }

    /**
     * Writes through the proxy so the change is tracked, rather than assigning the inherited field
     * directly.
     */
    public void setDate(Timestamp date) {
        entityState.set(dateProperty, date);
    }

    public void setLanguage(String language) {
        entityState.set(languageProperty, language);
    }

    /**
     * Text comes from the proxy, not from the raw fields.
     */
    @Override
    public String toString() {
        return entityState.toString();
    }
}
