/*
 * Defines the requery entity for one cached dictionary word. Each getter and setter goes through
 * the EntityProxy rather than touching fields directly. The proxy then reads or writes the plain
 * fields word, learned, active and dictionary through the Property objects declared in the static
 * attributes. Column names differ from the Java names: word is stored as "text", learned as
 * "scheduledForRemoval" and active as "synchronizedWithServer". TYPE bundles these attributes with
 * a factory and proxy accessor, and LearnedWordsSchema registers TYPE. Equality, hashing and
 * printing also delegate to the proxy.
 */
package city.drill.app.dictionary.cache;

import io.requery.CascadeAction;
import io.requery.ReferentialAction;
import io.requery.meta.Attribute;
import io.requery.meta.AttributeBuilder;
import io.requery.meta.Cardinality;
import io.requery.meta.QueryAttribute;
import io.requery.meta.QueryExpression;
import io.requery.meta.StringAttribute;
import io.requery.meta.Type;
import io.requery.meta.TypeBuilder;
import io.requery.proxy.BooleanProperty;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;

public class DictionaryItem extends DictionaryItemBase {

    /**
     * Goes through the proxy with TEXT, whose Property returns the word field, so the proxy's
     * bookkeeping for that attribute is applied.
     */
    @Override
    public String getWord() {
        return proxy.get(TEXT);
    }

    /**
     * Learned is persisted in the scheduledForRemoval column, so this reads that attribute's
     * value.
     */
    @Override
    public boolean isLearned() {
        return proxy.get(SCHEDULED_FOR_REMOVAL);
    }

    /**
     * Active is persisted in the synchronizedWithServer column.
     */
    @Override
    public boolean isActive() {
        return proxy.get(SYNCHRONIZED_WITH_SERVER);
    }

    @Override
    public void setLearned(boolean value) {
        proxy.set(SCHEDULED_FOR_REMOVAL, value);
    }

    // Holds the attribute values and their load states for this entity.
    private final transient EntityProxy<DictionaryItem> proxy = new EntityProxy<>(this, TYPE);

    /**
     * Equality is decided by the two proxies. Anything that is not a DictionaryItem, including
     * null, is unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof DictionaryItem) {
            DictionaryItem rhs = (DictionaryItem) other;
            return rhs.proxy.equals(this.proxy);
        }
        return false;
    }

    /**
     * Writes through the proxy so the change is tracked for the synchronizedWithServer column.
     */
    @Override
    public void setActive(boolean value) {
        proxy.set(SYNCHRONIZED_WITH_SERVER, value);
    }

    @Override
    public void setWord(String word) {
        proxy.set(TEXT, word);
    }

    /**
     * Stores the owner in the inherited dictionary field via DICTIONARY's Property.
     * DictionaryItemBase.setEntry casts its argument and routes here.
     */
    @Override
    public void setDictionary(CacheBase dictionary) {
        proxy.set(DICTIONARY, dictionary);
    }

    /**
     * Uses the proxy so the hash stays consistent with equals.
     */
    @Override
    public int hashCode() {
        return proxy.hashCode();
    }

    @Override
    public String toString() {
        return proxy.toString();
    }

    // Foreign key column that refers to the id of the owning dictionary.
    public static final QueryExpression<Long> DICTIONARY_ID =
            new AttributeBuilder<DictionaryItem, Long>("dictionary", long.class)
                    .setKey(true)
                    .setGenerated(false)
                    .setReadOnly(false)
                    .setLazy(false)
                    .setNullable(true)
                    .setUnique(false)
                    .setForeignKey(true)
                    .setReferencedClass(city.drill.app.dictionary.cache.Dictionary.class)
                    .setReferencedAttribute(new Supplier<Attribute>() {
                        // Dictionary.ID is read inside a Supplier, so it is only fetched when the
                        // reference is resolved, not while this class's static fields initialise.
                        // DICTIONARY_ID is added to TYPE as an expression, not an attribute, so it
                        // has no Property and only lets queries use the raw long id of the same
                        // "dictionary" column.
                        @Override
                        public Attribute get() {
                            return city.drill.app.dictionary.cache.Dictionary.ID;
                        }
                    })
                    .setIndexed(true)
                    .setIndexNames("dictionary_item_text_index")
                    .setDeleteAction(ReferentialAction.CASCADE)
                    .setUpdateAction(ReferentialAction.CASCADE)
                    .setCascadeAction(CascadeAction.SAVE)
                    .build();

    /**
     * Object-valued mapping of the "dictionary" column, held in the inherited dictionary field as
     * a many-to-one link to Dictionary. It is a key together with TEXT, so the pair (dictionary,
     * text) identifies an item. Deleting or updating the referenced dictionary cascades to its
     * items, and saving an item also saves its dictionary.
     */
    public static final QueryAttribute<DictionaryItem, CacheBase> DICTIONARY =
            new AttributeBuilder<DictionaryItem, CacheBase>("dictionary", city.drill.app.dictionary.cache.CacheBase.class)
                    .setProperty(new Property<DictionaryItem, CacheBase>() {
                        @Override
                        public CacheBase get(DictionaryItem instance) {
                            return instance.dictionary;
                        }

                        @Override
                        public void set(DictionaryItem instance, CacheBase value) {
                            instance.dictionary = value;
                        }
                    })
                    .setPropertyName("dictionary")
                    .setPropertyState(new Property<DictionaryItem, PropertyState>() {
                        // Keeps the proxy's state for this attribute in dictionaryState, separate
                        // from the value itself.
                        @Override
                        public PropertyState get(DictionaryItem instance) {
                            return instance.dictionaryState;
                        }

                        @Override
                        public void set(DictionaryItem instance, PropertyState value) {
                            instance.dictionaryState = value;
                        }
                    })
                    .setKey(true)
                    .setGenerated(false)
                    .setReadOnly(false)
                    .setLazy(false)
                    .setNullable(true)
                    .setUnique(false)
                    .setForeignKey(true)
                    .setReferencedClass(city.drill.app.dictionary.cache.Dictionary.class)
                    .setReferencedAttribute(new Supplier<Attribute>() {
                        @Override
                        public Attribute get() {
                            return city.drill.app.dictionary.cache.Dictionary.ID;
                        }
                    })
                    .setIndexed(true)
                    .setIndexNames("dictionary_item_text_index")
                    .setDeleteAction(ReferentialAction.CASCADE)
                    .setUpdateAction(ReferentialAction.CASCADE)
                    .setCascadeAction(CascadeAction.SAVE)
                    .setCardinality(Cardinality.MANY_TO_ONE)
                    .build();

    /**
     * Maps the word field to the "text" column. It uses the same index name as the dictionary
     * column, so both columns are grouped under one index. It is built with buildString so queries
     * get string-specific operators.
     */
    public static final StringAttribute<DictionaryItem, String> TEXT =
            new AttributeBuilder<DictionaryItem, String>("text", String.class)
                    .setProperty(new Property<DictionaryItem, String>() {
                        @Override
                        public String get(DictionaryItem instance) {
                            return instance.word;
                        }

                        @Override
                        public void set(DictionaryItem instance, String value) {
                            instance.word = value;
                        }
                    })
                    .setPropertyName("text")
                    .setPropertyState(new Property<DictionaryItem, PropertyState>() {
                        @Override
                        public PropertyState get(DictionaryItem instance) {
                            return instance.textState;
                        }

                        @Override
                        public void set(DictionaryItem instance, PropertyState value) {
                            instance.textState = value;
                        }
                    })
                    .setKey(true)
                    .setGenerated(false)
                    .setReadOnly(false)
                    .setLazy(false)
                    .setNullable(true)
                    .setUnique(false)
                    .setIndexed(true)
                    .setIndexNames("dictionary_item_text_index")
                    .buildString();

    /**
     * Non-nullable boolean column backing learned. getBoolean and setBoolean let the proxy handle
     * the primitive without boxing, while get and set serve the boxed path.
     */
    public static final QueryAttribute<DictionaryItem, Boolean> SCHEDULED_FOR_REMOVAL =
            new AttributeBuilder<DictionaryItem, Boolean>("scheduledForRemoval", boolean.class)
                    .setProperty(new BooleanProperty<DictionaryItem>() {
                        @Override
                        public Boolean get(DictionaryItem instance) {
                            return instance.learned;
                        }

                        @Override
                        public boolean getBoolean(DictionaryItem instance) {
                            return instance.learned;
                        }

                        @Override
                        public void set(DictionaryItem instance, Boolean value) {
                            instance.learned = value;
                        }

                        @Override
                        public void setBoolean(DictionaryItem instance, boolean value) {
                            instance.learned = value;
                        }
                    })
                    .setPropertyName("scheduledForRemoval")
                    .setPropertyState(new Property<DictionaryItem, PropertyState>() {
                        @Override
                        public PropertyState get(DictionaryItem instance) {
                            return instance.scheduledForRemovalState;
                        }

                        @Override
                        public void set(DictionaryItem instance, PropertyState value) {
                            instance.scheduledForRemovalState = value;
                        }
                    })
                    .setGenerated(false)
                    .setReadOnly(false)
                    .setLazy(false)
                    .setNullable(false)
                    .setUnique(false)
                    .build();

    /**
     * Same shape as SCHEDULED_FOR_REMOVAL, backing the active field with a non-nullable boolean
     * column.
     */
    public static final QueryAttribute<DictionaryItem, Boolean> SYNCHRONIZED_WITH_SERVER =
            new AttributeBuilder<DictionaryItem, Boolean>("synchronizedWithServer", boolean.class)
                    .setProperty(new BooleanProperty<DictionaryItem>() {
                        @Override
                        public Boolean get(DictionaryItem instance) {
                            return instance.active;
                        }

                        @Override
                        public boolean getBoolean(DictionaryItem instance) {
                            return instance.active;
                        }

                        @Override
                        public void set(DictionaryItem instance, Boolean value) {
                            instance.active = value;
                        }

                        @Override
                        public void setBoolean(DictionaryItem instance, boolean value) {
                            instance.active = value;
                        }
                    })
                    .setPropertyName("synchronizedWithServer")
                    .setPropertyState(new Property<DictionaryItem, PropertyState>() {
                        @Override
                        public PropertyState get(DictionaryItem instance) {
                            return instance.synchronizedWithServerState;
                        }

                        @Override
                        public void set(DictionaryItem instance, PropertyState value) {
                            instance.synchronizedWithServerState = value;
                        }
                    })
                    .setGenerated(false)
                    .setReadOnly(false)
                    .setLazy(false)
                    .setNullable(false)
                    .setUnique(false)
                    .build();

    /**
     * Per-attribute state slots, reached only through the setPropertyState accessors above; the
     * proxy uses them to track each attribute's load and change state.
     */
    private PropertyState dictionaryState;
    private PropertyState textState;
    private PropertyState scheduledForRemovalState;
    private PropertyState synchronizedWithServerState;

    // Table metadata registered in the learned words schema.
    public static final Type<DictionaryItem> TYPE =
            new TypeBuilder<DictionaryItem>(DictionaryItem.class, "DictionaryItem")
                    .setBaseType(city.drill.app.dictionary.cache.DictionaryItemBase.class)
                    .setCacheable(true)
                    .setImmutable(false)
                    .setReadOnly(false)
                    .setStateless(false)
                    .setView(false)
                    .setFactory(new Supplier<DictionaryItem>() {
                        // TYPE is declared after every attribute because static fields initialise
                        // in textual order; placed above them, addAttribute would receive null.
                        // The factory gives requery a new instance, which creates its own proxy in
                        // its field initialiser.
                        @Override
                        public DictionaryItem get() {
                            return new DictionaryItem();
                        }
                    })
                    .setProxyProvider(new Function<DictionaryItem, EntityProxy<DictionaryItem>>() {
                        // Lets requery reach the private proxy of any instance it handles.
                        @Override
                        public EntityProxy<DictionaryItem> apply(DictionaryItem entity) {
                            return entity.proxy;
                        }
                    })
                    .addAttribute(SCHEDULED_FOR_REMOVAL)
                    .addAttribute(SYNCHRONIZED_WITH_SERVER)
                    .addAttribute(DICTIONARY)
                    .addAttribute(TEXT)
                    .addExpression(DICTIONARY_ID)
                    .build();
}
