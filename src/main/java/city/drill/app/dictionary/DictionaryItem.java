/*
 * Describes a stored word item that belongs to a dictionary, for requery. The static initializer
 * builds a raw foreign-key expression, a many-to-one reference to Dictionary, an indexed text
 * attribute and two boolean flags, then registers them in the META type. The dictionary reference
 * and the text are both marked as keys and share one index name, so an item is identified by its
 * dictionary together with its text. Each instance's EntityProxy, bound to META, backs every
 * accessor, and equals, hashCode and toString delegate to it.
 */
package city.drill.app.dictionary;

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
    // Foreign key column referencing Dictionary.ID
    public static final QueryExpression<Long> DICTIONARY_ID;

    /**
     * The navigable reference used to set and read the owning dictionary object; it names the same
     * "dictionary" column as DICTIONARY_ID.
     */
    public static final QueryAttribute<DictionaryItem, DictionaryBase> DICTIONARY;

    public static final StringAttribute<DictionaryItem, String> TEXT;

    /**
     * SCHEDULED_FOR_REMOVAL is stored in the learned field and exposed through isLearned and
     * setLearned; SYNCHRONIZED_WITH_SERVER is stored in active and exposed through isActive and
     * setActive.
     */
    public static final QueryAttribute<DictionaryItem, Boolean> SCHEDULED_FOR_REMOVAL;

    public static final QueryAttribute<DictionaryItem, Boolean> SYNCHRONIZED_WITH_SERVER;

    public static final Type<DictionaryItem> META;

    /**
     * Slots in which the proxy records, through the state accessors registered below, whether each
     * attribute has been loaded or changed.
     */
    private PropertyState dictionaryState;
    private PropertyState textState;
    private PropertyState scheduledForRemovalState;
    private PropertyState synchronizedWithServerState;

    /**
     * Bound to META at construction; transient so Java serialization leaves it out. Every getter
     * and setter here delegates to it.
     */
    private final transient EntityProxy<DictionaryItem> proxy =
            new EntityProxy<>(this, META);

    static {
        {
            // Built without any property accessor and added to META as an expression, not an
            // attribute, so it only names the dictionary column for queries, such as filtering
            // items by a dictionary's id. The DICTIONARY attribute below carries the object
            // reference itself.
            AttributeBuilder<DictionaryItem, Long> builder =
                    new AttributeBuilder<>("dictionary", long.class);
            // Key, foreign-key, index and referential settings repeat those of DICTIONARY, so both
            // descriptions of the one column agree.
            builder.setKey(true);
            builder.setGenerated(false);
            builder.setReadOnly(false);
            builder.setLazy(false);
            builder.setNullable(true);
            builder.setUnique(false);
            builder.setForeignKey(true);
            builder.setReferencedClass(Dictionary.class);
            // A Supplier defers reading Dictionary.ID until requery resolves the reference,
            // instead of touching Dictionary while this class is still initializing.
            builder.setReferencedAttribute(new Supplier<Attribute>() {
                @Override
                public Attribute get() {
                    return Dictionary.ID;
                }
            });
            builder.setIndexed(true);
            builder.setIndexNames("dictionary_item_text_index");
            builder.setDeleteAction(ReferentialAction.CASCADE);
            builder.setUpdateAction(ReferentialAction.CASCADE);
            builder.setCascadeAction(CascadeAction.SAVE);
            DICTIONARY_ID = builder.build();
        }


        {
            // The accessor reads and writes the dictionary field declared in DictionaryItemBase.
            AttributeBuilder<DictionaryItem, DictionaryBase> builder =
                    new AttributeBuilder<>("dictionary", DictionaryBase.class);
            builder.setProperty(new Property<DictionaryItem, DictionaryBase>() {
                @Override
                public DictionaryBase get(DictionaryItem instance) {
                    return instance.dictionary;
                }

                @Override
                public void set(DictionaryItem instance, DictionaryBase value) {
                    instance.dictionary = value;
                }
            });
            builder.setPropertyName("dictionary");
            builder.setPropertyState(new Property<DictionaryItem, PropertyState>() {
                @Override
                public PropertyState get(DictionaryItem instance) {
                    return instance.dictionaryState;
                }

                @Override
                public void set(DictionaryItem instance, PropertyState state) {
                    instance.dictionaryState = state;
                }
            });
            builder.setKey(true);
            builder.setGenerated(false);
            builder.setReadOnly(false);
            builder.setLazy(false);
            builder.setNullable(true);
            builder.setUnique(false);
            builder.setForeignKey(true);
            builder.setReferencedClass(Dictionary.class);
            builder.setReferencedAttribute(new Supplier<Attribute>() {
                @Override
                public Attribute get() {
                    return Dictionary.ID;
                }
            });
            // Sharing the index name with TEXT places the dictionary column and the text in one
            // index.
            builder.setIndexed(true);
            builder.setIndexNames("dictionary_item_text_index");
            // Deleting or re-keying a Dictionary row cascades to its items in the database, and
            // CascadeAction.SAVE makes saving an item also save the dictionary it points to.
            builder.setDeleteAction(ReferentialAction.CASCADE);
            builder.setUpdateAction(ReferentialAction.CASCADE);
            builder.setCascadeAction(CascadeAction.SAVE);
            // Many items may point at one dictionary, and the key flag makes that dictionary part
            // of each item's identity.
            builder.setCardinality(Cardinality.MANY_TO_ONE);
            DICTIONARY = builder.build();
        }

        {
            // The text attribute is held in the word field, so getWord and setWord are its
            // accessors. It is a key, nullable and indexed under the shared index name.
            AttributeBuilder<DictionaryItem, String> builder =
                    new AttributeBuilder<>("text", String.class);
            builder.setProperty(new Property<DictionaryItem, String>() {
                @Override
                public String get(DictionaryItem instance) {
                    return instance.word;
                }

                @Override
                public void set(DictionaryItem instance, String value) {
                    instance.word = value;
                }
            });
            builder.setPropertyName("text");
            builder.setPropertyState(new Property<DictionaryItem, PropertyState>() {
                @Override
                public PropertyState get(DictionaryItem instance) {
                    return instance.textState;
                }

                @Override
                public void set(DictionaryItem instance, PropertyState state) {
                    instance.textState = state;
                }
            });
            builder.setKey(true);
            builder.setGenerated(false);
            builder.setReadOnly(false);
            builder.setLazy(false);
            builder.setNullable(true);
            builder.setUnique(false);
            builder.setIndexed(true);
            builder.setIndexNames("dictionary_item_text_index");
            TEXT = builder.buildString();
        }
        {
            // Flags use BooleanProperty, so requery can call the primitive getBoolean and
            // setBoolean, while the boxed get and set serve generic callers. This one is marked
            // non-null, matching the primitive accessors.
            AttributeBuilder<DictionaryItem, Boolean> builder =
                    new AttributeBuilder<>("scheduledForRemoval", boolean.class);
            builder.setProperty(new BooleanProperty<DictionaryItem>() {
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
            });
            builder.setPropertyName("scheduledForRemoval");
            builder.setPropertyState(new Property<DictionaryItem, PropertyState>() {
                @Override
                public PropertyState get(DictionaryItem instance) {
                    return instance.scheduledForRemovalState;
                }

                @Override
                public void set(DictionaryItem instance, PropertyState state) {
                    instance.scheduledForRemovalState = state;
                }
            });
            builder.setGenerated(false);
            builder.setReadOnly(false);
            builder.setLazy(false);
            builder.setNullable(false);
            builder.setUnique(false);
            SCHEDULED_FOR_REMOVAL = builder.build();
        }

        {
            // Same shape as the flag above, but backed by the active field.
            AttributeBuilder<DictionaryItem, Boolean> builder =
                    new AttributeBuilder<>("synchronizedWithServer", boolean.class);
            builder.setProperty(new BooleanProperty<DictionaryItem>() {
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
            });
            builder.setPropertyName("synchronizedWithServer");
            builder.setPropertyState(new Property<DictionaryItem, PropertyState>() {
                @Override
                public PropertyState get(DictionaryItem instance) {
                    return instance.synchronizedWithServerState;
                }

                @Override
                public void set(DictionaryItem instance, PropertyState state) {
                    instance.synchronizedWithServerState = state;
                }
            });
            builder.setGenerated(false);
            builder.setReadOnly(false);
            builder.setLazy(false);
            builder.setNullable(false);
            builder.setUnique(false);
            SYNCHRONIZED_WITH_SERVER = builder.build();
        }

        {
            // addExpression registers DICTIONARY_ID beside the four attributes so queries on it
            // resolve against this type. The factory and proxy provider let requery create items
            // and reach each one's proxy.
            TypeBuilder<DictionaryItem> builder =
                    new TypeBuilder<>(DictionaryItem.class, "DictionaryItem");
            builder.setBaseType(DictionaryItemBase.class);
            builder.setCacheable(true);
            builder.setImmutable(false);
            builder.setReadOnly(false);
            builder.setStateless(false);
            builder.setView(false);
            builder.setFactory(new Supplier<DictionaryItem>() {
                @Override
                public DictionaryItem get() {
                    return new DictionaryItem();
                }
            });
            builder.setProxyProvider(new Function<DictionaryItem, EntityProxy<DictionaryItem>>() {
                @Override
                public EntityProxy<DictionaryItem> apply(DictionaryItem instance) {
                    return instance.proxy;
                }
            });
            builder.addAttribute(SCHEDULED_FOR_REMOVAL);
            builder.addAttribute(SYNCHRONIZED_WITH_SERVER);
            builder.addAttribute(DICTIONARY);
            builder.addAttribute(TEXT);
            builder.addExpression(DICTIONARY_ID);
            META = builder.build();
        }
    }

    /**
     * Getters read through the proxy, so they see values set through it or loaded by requery.
     */
    @Override
    public String getWord() {
        return proxy.get(TEXT);
    }

    @Override
    public boolean isLearned() {
        return proxy.get(SCHEDULED_FOR_REMOVAL);
    }

    @Override
    public boolean isActive() {
        return proxy.get(SYNCHRONIZED_WITH_SERVER);
    }

    /**
     * Setters write through the proxy so requery marks the attribute modified and includes it on
     * the next save; a direct field write would bypass that.
     */
    @Override
    public void setLearned(boolean scheduledForRemoval) {
        proxy.set(SCHEDULED_FOR_REMOVAL, scheduledForRemoval);
    }

    /**
     * Equal only to another DictionaryItem whose proxy is equal; hashCode also comes from the
     * proxy, keeping the two in step.
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof DictionaryItem &&
                (((DictionaryItem) object).proxy.equals(this.proxy));
    }

    @Override
    public void setActive(boolean synchronizedWithServer) {
        proxy.set(SYNCHRONIZED_WITH_SERVER, synchronizedWithServer);
    }

    @Override
    public void setWord(String text) {
        proxy.set(TEXT, text);
    }

    /**
     * Reached from DictionaryItemBase.setEntry after its cast; the proxy then stores the value in
     * the dictionary field through the DICTIONARY property.
     */
    @Override
    public void setDictionary(DictionaryBase dictionary) {
        proxy.set(DICTIONARY, dictionary);
    }

    @Override
    public int hashCode() {
        return this.proxy.hashCode();
    }

    @Override
    public String toString() {
        return this.proxy.toString();
    }
}
