/*
 * Describes a stored dictionary record to the requery runtime. The static initializer builds one
 * attribute per stored value: a generated key, two indexed strings and a timestamp. Each attribute
 * is wired to a field accessor and a property-state slot, and they are then combined into the META
 * type with a factory and a proxy provider. Each instance owns an EntityProxy bound to META, and
 * the setters, getDate, equals, hashCode and toString all go through that proxy instead of the
 * fields. Attributes must be built before META, and META before any instance exists, because the
 * proxy field initializer reads META.
 */
package city.drill.app.dictionary;

import io.requery.meta.AttributeBuilder;
import io.requery.meta.NumericAttribute;
import io.requery.meta.StringAttribute;
import io.requery.meta.Type;
import io.requery.meta.TypeBuilder;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.LongProperty;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;

import java.sql.Timestamp;

public class Dictionary extends DictionaryBase {
    public static final NumericAttribute<Dictionary, Long> ID;
    public static final StringAttribute<Dictionary, String> LEARNING_LANGUAGE;
    public static final StringAttribute<Dictionary, String> TRANSLATION_LANGUAGE;
    public static final NumericAttribute<Dictionary, Timestamp> DATE;

    /**
     * Assigned last in the static block, after every attribute it bundles, since the type builder
     * needs the finished attributes.
     */
    public static final Type<Dictionary> META;

    /**
     * These slots are read and written only through the state accessors registered for each
     * attribute below, which lets the proxy remember whether each value was loaded or changed.
     */
    private PropertyState idState;
    private PropertyState learningLanguageState;
    private PropertyState translationLanguageState;
    private PropertyState dateState;

    /**
     * Created per instance against META and marked transient so Java serialization skips it; every
     * accessor below delegates to it.
     */
    private final transient EntityProxy<Dictionary> proxy =
            new EntityProxy<>(this, META);

    static {
        {
            // The key uses LongProperty, whose getLong and setLong let requery move the id without
            // boxing. Generated, read-only and non-null mark it as assigned on insert rather than
            // set by callers.
            AttributeBuilder<Dictionary, Long> builder =
                    new AttributeBuilder<>("id", long.class);
            builder.setProperty(new LongProperty<Dictionary>() {
                @Override
                public Long get(Dictionary instance) {
                    return instance.id;
                }

                @Override
                public long getLong(Dictionary instance) {
                    return instance.id;
                }

                @Override
                public void setLong(Dictionary instance, long value) {
                    instance.id = value;
                }

                @Override
                public void set(Dictionary instance, Long value) {
                    instance.id = value;
                }
            });
            builder.setPropertyName("id");
            builder.setPropertyState(new Property<Dictionary, PropertyState>() {
                @Override
                public PropertyState get(Dictionary instance) {
                    return instance.idState;
                }

                @Override
                public void set(Dictionary instance, PropertyState state) {
                    instance.idState = state;
                }
            });
            builder.setKey(true);
            builder.setGenerated(true);
            builder.setReadOnly(true);
            builder.setLazy(false);
            builder.setNullable(false);
            builder.setUnique(false);
            ID = builder.buildNumeric();
        }

        {
            // The learningLanguage attribute is stored in the title field, so setTitle and this
            // attribute refer to one value; for example, setTitle("de") leaves "de" in title,
            // reported under learningLanguage.
            AttributeBuilder<Dictionary, String> builder =
                    new AttributeBuilder<>("learningLanguage", String.class);
            builder.setProperty(new Property<Dictionary, String>() {
                @Override
                public String get(Dictionary instance) {
                    return instance.title;
                }

                @Override
                public void set(Dictionary instance, String value) {
                    instance.title = value;
                }
            });
            builder.setPropertyName("learningLanguage");
            builder.setPropertyState(new Property<Dictionary, PropertyState>() {
                @Override
                public PropertyState get(Dictionary instance) {
                    return instance.learningLanguageState;
                }

                @Override
                public void set(Dictionary instance, PropertyState state) {
                    instance.learningLanguageState = state;
                }
            });
            builder.setGenerated(false);
            builder.setReadOnly(false);
            builder.setLazy(false);
            // Nullable, so a dictionary can be saved without this value; indexed so queries
            // filtering on it can use an index.
            builder.setNullable(true);
            builder.setUnique(false);
            builder.setIndexed(true);
            builder.setIndexNames("");
            LEARNING_LANGUAGE = builder.buildString();
        }

        {
            // The translationLanguage attribute likewise lives in the content field and is written
            // by setContent.
            AttributeBuilder<Dictionary, String> builder =
                    new AttributeBuilder<>("translationLanguage", String.class);
            builder.setProperty(new Property<Dictionary, String>() {
                @Override
                public String get(Dictionary instance) {
                    return instance.content;
                }

                @Override
                public void set(Dictionary instance, String value) {
                    instance.content = value;
                }
            });
            builder.setPropertyName("translationLanguage");
            builder.setPropertyState(new Property<Dictionary, PropertyState>() {
                @Override
                public PropertyState get(Dictionary instance) {
                    return instance.translationLanguageState;
                }

                @Override
                public void set(Dictionary instance, PropertyState state) {
                    instance.translationLanguageState = state;
                }
            });
            builder.setGenerated(false);
            builder.setReadOnly(false);
            builder.setLazy(false);
            builder.setNullable(true);
            builder.setUnique(false);
            builder.setIndexed(true);
            builder.setIndexNames("");
            TRANSLATION_LANGUAGE = builder.buildString();
        }

        {
            // The date is a nullable, unindexed Timestamp, reached only through setDate and
            // getDate in this class.
            AttributeBuilder<Dictionary, Timestamp> builder =
                    new AttributeBuilder<>("date", Timestamp.class);
            builder.setProperty(new Property<Dictionary, Timestamp>() {
                @Override
                public Timestamp get(Dictionary instance) {
                    return instance.date;
                }

                @Override
                public void set(Dictionary instance, Timestamp value) {
                    instance.date = value;
                }
            });
            builder.setPropertyName("date");
            builder.setPropertyState(new Property<Dictionary, PropertyState>() {
                @Override
                public PropertyState get(Dictionary instance) {
                    return instance.dateState;
                }

                @Override
                public void set(Dictionary instance, PropertyState state) {
                    instance.dateState = state;
                }
            });
            builder.setGenerated(false);
            builder.setReadOnly(false);
            builder.setLazy(false);
            builder.setNullable(true);
            builder.setUnique(false);
            DATE = builder.buildNumeric();
        }

        {
            // The factory lets requery create empty instances to fill from rows, and the proxy
            // provider returns each instance's own proxy so loaded values land in that same
            // object.
            TypeBuilder<Dictionary> builder =
                    new TypeBuilder<>(Dictionary.class, "Dictionary");
            builder.setBaseType(DictionaryBase.class);
            // Cacheable allows requery's entity cache to hold instances of this type.
            builder.setCacheable(true);
            builder.setImmutable(false);
            builder.setReadOnly(false);
            builder.setStateless(false);
            builder.setView(false);
            builder.setFactory(new Supplier<Dictionary>() {
                @Override
                public Dictionary get() {
                    return new Dictionary();
                }
            });
            builder.setProxyProvider(new Function<Dictionary, EntityProxy<Dictionary>>() {
                @Override
                public EntityProxy<Dictionary> apply(Dictionary instance) {
                    return instance.proxy;
                }
            });
            builder.addAttribute(DATE);
            builder.addAttribute(LEARNING_LANGUAGE);
            builder.addAttribute(TRANSLATION_LANGUAGE);
            builder.addAttribute(ID);
            META = builder.build();
        }
    }

    /**
     * Setters write through the proxy rather than the field so the attribute's state is marked
     * modified and the next save includes it; assigning the field directly would skip that
     * tracking.
     */
    @Override
    public void setDate(Timestamp date) {
        this.proxy.set(DATE, date);
    }

    @Override
    public void setTitle(String learningLanguage) {
        this.proxy.set(LEARNING_LANGUAGE, learningLanguage);
    }

    @Override
    public void setContent(String translationLanguage) {
        this.proxy.set(TRANSLATION_LANGUAGE, translationLanguage);
    }

    /**
     * Equality and hashing both delegate to the proxy, which keeps them consistent with each
     * other; an object of any other class is never equal.
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof Dictionary &&
                (((Dictionary) object).proxy.equals(this.proxy));
    }

    @Override
    public int hashCode() {
        return this.proxy.hashCode();
    }

    @Override
    public String toString() {
        return this.proxy.toString();
    }

    /**
     * Reads through the proxy, so it returns what setDate stored or what requery loaded for this
     * attribute.
     */
    public Timestamp getDate() {
            return proxy.get(DATE);
    }
}
