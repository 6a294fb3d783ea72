/*
 * Defines a requery entity for a text value linked to a DictionaryItem. It has a generated long
 * id, an indexed nullable text, a many-to-one dictionaryItem link and a non-null
 * synchronizedWithServer flag. The static block builds one attribute per column and then assembles
 * them into SCHEMA. Each attribute gets a Property that reads or writes a field on the instance,
 * plus a PropertyState accessor for that field's slot. Each instance owns an EntityProxy built
 * from SCHEMA, and the public getters, setters, equals, hashCode and toString all go through that
 * proxy rather than touching the fields.
 */
package city.drill.app.domain.dictionary.model.entity;

import city.drill.app.dictionary.model2.DictionaryItem;
import city.drill.app.dictionary.model2.DictionaryItemRecord;
import io.requery.meta.QueryAttribute;
import io.requery.meta.QueryExpression;
import io.requery.meta.StringAttribute;
import io.requery.meta.Type;
import io.requery.proxy.LongProperty;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;

public class RecognitionAlternative extends DictionaryItemRecord {

    /**
     * One proxy per instance holds the loaded and modified state that requery tracks. The schema's
     * proxy provider returns this same object, so the data store and these accessors share that
     * state. It reads SCHEMA during construction; class initialization finishes the static block
     * first, because the factory lambda is not called inside it, so SCHEMA is already set.
     */
    private transient final io.requery.proxy.EntityProxy<RecognitionAlternative> entityState = new io.requery.proxy.EntityProxy<RecognitionAlternative>(this, SCHEMA);

    @Override
    public boolean equals(Object o) {
        // Two entities are equal only when their proxies compare equal, and hashCode uses the same
        // proxy, so the two stay consistent.
        return o instanceof RecognitionAlternative && ((RecognitionAlternative) o).entityState.equals(entityState);
    }

    @Override
    public int hashCode() {
        return entityState.hashCode();
    }

    public DictionaryItem getDictionaryItem() {
        // The dictionaryItem attribute's Property reads the item field, so this returns whatever
        // that field holds. It can be null, because the attribute is nullable.
        return entityState.get(dictionaryItem);
    }

    public long getId() {
        // The Long that the proxy returns is unboxed into the long result.
        return entityState.get(id2);
    }

    public String getText() {
        return entityState.get(text2);
    }

    public void setDictionaryItem(DictionaryItem value) {
        entityState.set(dictionaryItem, value);
    }

    public void setSynchronizedWithServer(boolean value) {
        // Writes go to the enabled field, because that is the field the synchronizedWithServer
        // attribute's BooleanProperty reads and writes. The class has no matching getter.
        entityState.set(synchronizedWithServer, value);
    }

    public void setText(String value) {
        // text2 is nullable, so null is an accepted value here.
        entityState.set(text2, value);
    }

    @Override
    public String toString() {
        return entityState.toString();
    }

    /**
     * Per-attribute slots that the schema's setPropertyState accessors read and write. They are only reached
     * through those accessors.
     */
    private PropertyState idInfo;
    private PropertyState textInfo;
    private PropertyState dictionaryItemInfo;
    private PropertyState synchronizedInfo;

    /**
     * The key column: marked generated and read-only, and the class exposes getId but no setter
     * for it.
     */
    public static final io.requery.meta.NumericAttribute<RecognitionAlternative, Long> id2;

    public static final StringAttribute<RecognitionAlternative, String> text2;

    /**
     * Foreign-key column view of the dictionaryItem relation. It is registered with addExpression() rather
     * than addAttribute() when the schema is built.
     */
    public static final QueryExpression<Long> dictionaryItemId;

    /**
     * Many-to-one link to DictionaryItem through its ID. The other side of the link is
     * DictionaryItem.RECOGNITION_ALTERNATIVES.
     */
    public static final QueryAttribute<RecognitionAlternative, DictionaryItem> dictionaryItem;

    public static final QueryAttribute<RecognitionAlternative, Boolean> synchronizedWithServer;

    /**
     * Assigned last in the static block, after every attribute it lists has been built.
     */
    public static final Type<RecognitionAlternative> SCHEMA;

    static {

        // Declared as long.class with primitive accessors (getLong and setLong) alongside the boxed ones, so
        // the id is read and written without boxing.
        io.requery.meta.AttributeBuilder<RecognitionAlternative, Long> idBuilder = new io.requery.meta.AttributeBuilder<>("id", long.class);
        idBuilder.setProperty(new LongProperty<RecognitionAlternative>() {
            @Override
            public Long get(RecognitionAlternative instance) {
                return instance.id;
            }

            @Override
            public long getLong(RecognitionAlternative instance) {
                return instance.id;
            }

            @Override
            public void set(RecognitionAlternative instance, Long value) {
                instance.id = value;
            }

            @Override
            public void setLong(RecognitionAlternative instance, long value) {
                instance.id = value;
            }
        });
        idBuilder.setPropertyName("id");
        idBuilder.setPropertyState(new Property<RecognitionAlternative, PropertyState>() {
            @Override
            public PropertyState get(RecognitionAlternative instance) {
                return instance.idInfo;
            }

            @Override
            public void set(RecognitionAlternative instance, PropertyState value) {
                instance.idInfo = value;
            }
        });
        // Key, generated and read-only together mean the value comes from the database on insert
        // rather than from the caller.
        idBuilder.setKey(true);
        idBuilder.setGenerated(true);
        idBuilder.setReadOnly(true);
        idBuilder.setLazy(false);
        idBuilder.setNullable(false);
        idBuilder.setUnique(false);
        // buildNumeric is used only for the id attribute. The other attributes are built with buildString or build.
        id2 = idBuilder.buildNumeric();

        io.requery.meta.AttributeBuilder<RecognitionAlternative, String> textBuilder = new io.requery.meta.AttributeBuilder<>("text", String.class);
        textBuilder.setProperty(new Property<RecognitionAlternative, String>() {
            @Override
            public String get(RecognitionAlternative instance) {
                return instance.text;
            }

            @Override
            public void set(RecognitionAlternative instance, String value) {
                instance.text = value;
            }
        });
        textBuilder.setPropertyName("text");
        textBuilder.setPropertyState(new Property<RecognitionAlternative, PropertyState>() {
            @Override
            public PropertyState get(RecognitionAlternative instance) {
                return instance.textInfo;
            }

            @Override
            public void set(RecognitionAlternative instance, PropertyState value) {
                instance.textInfo = value;
            }
        });
        textBuilder.setGenerated(false);
        textBuilder.setReadOnly(false);
        textBuilder.setLazy(false);
        textBuilder.setNullable(true);
        textBuilder.setUnique(false);
        textBuilder.setIndexed(true);
        // Same setIndexNames("") and setIndexed(true) pair as on the foreign-key builders below.
        textBuilder.setIndexNames("");
        text2 = textBuilder.buildString();

        // Shares the column name "dictionaryItem" with the relation attribute below but is typed
        // long. It has no setProperty or setPropertyState, so it holds no per-instance value and
        // only describes the key column.
        io.requery.meta.AttributeBuilder<RecognitionAlternative, Long> dictionaryItemIdBuilder = new io.requery.meta.AttributeBuilder<>("dictionaryItem", long.class);
        dictionaryItemIdBuilder.setGenerated(false);
        dictionaryItemIdBuilder.setReadOnly(false);
        dictionaryItemIdBuilder.setLazy(false);
        dictionaryItemIdBuilder.setNullable(true);
        dictionaryItemIdBuilder.setUnique(false);
        dictionaryItemIdBuilder.setForeignKey(true);
        dictionaryItemIdBuilder.setReferencedClass(DictionaryItem.class);
        // Wrapped in a Supplier so DictionaryItem.ID is read only when the reference is resolved,
        // not while this class is initializing.
        dictionaryItemIdBuilder.setReferencedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            public io.requery.meta.Attribute get() {
                return DictionaryItem.ID;
            }
        });
        dictionaryItemIdBuilder.setIndexed(true);
        dictionaryItemIdBuilder.setIndexNames("");
        // CASCADE on delete and update applies to the foreign-key column. Deleting or rekeying the
        // referenced DictionaryItem row carries over to rows of this table.
        dictionaryItemIdBuilder.setDeleteAction(io.requery.ReferentialAction.CASCADE);
        dictionaryItemIdBuilder.setUpdateAction(io.requery.ReferentialAction.CASCADE);
        // CascadeAction.SAVE lets a save of this entity also save the linked DictionaryItem.
        dictionaryItemIdBuilder.setCascadeAction(io.requery.CascadeAction.SAVE);
        dictionaryItemIdBuilder.setMappedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            public io.requery.meta.Attribute get() {
                return DictionaryItem.RECOGNITION_ALTERNATIVES;
            }
        });
        dictionaryItemId = dictionaryItemIdBuilder.build();

        // Relation view of the same column, backed by the item field. This is the attribute that
        // getDictionaryItem and setDictionaryItem use.
        io.requery.meta.AttributeBuilder<RecognitionAlternative, DictionaryItem> dictionaryItemBuilder = new io.requery.meta.AttributeBuilder<>("dictionaryItem", DictionaryItem.class);
        dictionaryItemBuilder.setProperty(new Property<RecognitionAlternative, DictionaryItem>() {
            @Override
            public DictionaryItem get(RecognitionAlternative instance) {
                return instance.item;
            }

            @Override
            public void set(RecognitionAlternative instance, DictionaryItem value) {
                instance.item = value;
            }
        });
        dictionaryItemBuilder.setPropertyName("dictionaryItem");
        dictionaryItemBuilder.setPropertyState(new Property<RecognitionAlternative, PropertyState>() {
            @Override
            public PropertyState get(RecognitionAlternative instance) {
                return instance.dictionaryItemInfo;
            }

            @Override
            public void set(RecognitionAlternative instance, PropertyState value) {
                instance.dictionaryItemInfo = value;
            }
        });
        dictionaryItemBuilder.setGenerated(false);
        dictionaryItemBuilder.setReadOnly(false);
        dictionaryItemBuilder.setLazy(false);
        dictionaryItemBuilder.setNullable(true);
        dictionaryItemBuilder.setUnique(false);
        dictionaryItemBuilder.setForeignKey(true);
        dictionaryItemBuilder.setReferencedClass(DictionaryItem.class);
        dictionaryItemBuilder.setReferencedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            public io.requery.meta.Attribute get() {
                return DictionaryItem.ID;
            }
        });
        dictionaryItemBuilder.setIndexed(true);
        dictionaryItemBuilder.setIndexNames("");
        dictionaryItemBuilder.setDeleteAction(io.requery.ReferentialAction.CASCADE);
        dictionaryItemBuilder.setUpdateAction(io.requery.ReferentialAction.CASCADE);
        dictionaryItemBuilder.setCascadeAction(io.requery.CascadeAction.SAVE);
        // Many rows of this type may point at one DictionaryItem.
        dictionaryItemBuilder.setCardinality(io.requery.meta.Cardinality.MANY_TO_ONE);
        dictionaryItemBuilder.setMappedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            public io.requery.meta.Attribute get() {
                return DictionaryItem.RECOGNITION_ALTERNATIVES;
            }
        });
        dictionaryItem = dictionaryItemBuilder.build();

        // Declared as boolean.class with primitive getBoolean and setBoolean accessors, mirroring
        // the id attribute, so the flag can be read and written without boxing.
        io.requery.meta.AttributeBuilder<RecognitionAlternative, Boolean> synchronizedBuilder = new io.requery.meta.AttributeBuilder<>("synchronizedWithServer", boolean.class);
        synchronizedBuilder.setProperty(new io.requery.proxy.BooleanProperty<RecognitionAlternative>() {
            @Override
            public Boolean get(RecognitionAlternative instance) {
                return instance.enabled;
            }

            @Override
            public boolean getBoolean(RecognitionAlternative instance) {
                return instance.enabled;
            }

            @Override
            public void set(RecognitionAlternative instance, Boolean value) {
                instance.enabled = value;
            }

            @Override
            public void setBoolean(RecognitionAlternative instance, boolean value) {
                instance.enabled = value;
            }
        });
        synchronizedBuilder.setPropertyName("synchronizedWithServer");
        synchronizedBuilder.setPropertyState(new Property<RecognitionAlternative, PropertyState>() {
            @Override
            public PropertyState get(RecognitionAlternative instance) {
                return instance.synchronizedInfo;
            }

            @Override
            public void set(RecognitionAlternative instance, PropertyState value) {
                instance.synchronizedInfo = value;
            }
        });
        synchronizedBuilder.setGenerated(false);
        synchronizedBuilder.setReadOnly(false);
        synchronizedBuilder.setLazy(false);
        // Not nullable, unlike text and dictionaryItem.
        synchronizedBuilder.setNullable(false);
        synchronizedBuilder.setUnique(false);
        synchronizedWithServer = synchronizedBuilder.build();

        // The second argument is the name registered for this type in the schema.
        io.requery.meta.TypeBuilder<RecognitionAlternative> schemaBuilder = new io.requery.meta.TypeBuilder<>(RecognitionAlternative.class,"RecognitionAlternative");
        schemaBuilder.setBaseType(DictionaryItemRecord.class);
        schemaBuilder.setCacheable(true);
        schemaBuilder.setImmutable(false);
        schemaBuilder.setReadOnly(false);
        schemaBuilder.setStateless(false);
        schemaBuilder.setView(false);
        // requery calls this factory when it needs a fresh instance, for example while
        // materializing query results.
        schemaBuilder.setFactory(new io.requery.util.function.Supplier<RecognitionAlternative>() {
            @Override
            public RecognitionAlternative get() {
                return new RecognitionAlternative();
            }
        });
        // Hands requery the instance's own entityState instead of a new proxy, so state changed
        // through the setters is what the store sees.
        schemaBuilder.setProxyProvider(new io.requery.util.function.Function<RecognitionAlternative, io.requery.proxy.EntityProxy<RecognitionAlternative>>() {
            @Override
            public io.requery.proxy.EntityProxy<RecognitionAlternative> apply(RecognitionAlternative instance) {
                return instance.entityState;
            }
        });
        schemaBuilder.addAttribute(dictionaryItem);
        schemaBuilder.addAttribute(synchronizedWithServer);
        schemaBuilder.addAttribute(text2);
        schemaBuilder.addAttribute(id2);
        // The key-column attribute is added with addExpression(), separately from the four attributes added
        // with addAttribute().
        schemaBuilder.addExpression(dictionaryItemId);
        SCHEMA = schemaBuilder.build();
    }
}
