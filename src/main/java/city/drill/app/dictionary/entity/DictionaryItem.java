/*
 * Maps a dictionary item (a text entry that belongs to one dictionary and links to other items) to
 * the requery entity model. The static block builds an id, a text and a many-to-one dictionary
 * reference. It also builds two many-to-many item sets that go through the ItemRelationBase join
 * entity, and a long-valued expression over the dictionary column with no field behind it. Each
 * mapped attribute gets a Property pair over a field inherited from DictionaryItemBase, plus
 * another over its PropertyState slot here. The descriptor backs every instance's EntityProxy, and
 * all public accessors, equals, hashCode and toString delegate to that proxy.
 */
package city.drill.app.dictionary.entity;

import io.requery.ReferentialAction;
import io.requery.meta.QueryAttribute;
import io.requery.meta.QueryExpression;
import io.requery.meta.SetAttributeBuilder;
import io.requery.meta.StringAttribute;
import io.requery.meta.Type;
import io.requery.proxy.LongProperty;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;

import java.util.Set;

/**
 * Элемент словаря начальных форм и его связи с другими элементами
 */
public class DictionaryItem extends DictionaryItemBase {

    /**
     * ID - id строки
     *
     * */

    public static final io.requery.meta.NumericAttribute<DictionaryItem, Long> idProperty;

    /**
     * TEXT - текст элемента
     *
     *
     * */
    public static final StringAttribute<DictionaryItem, String> textProperty;

    /**
     * DICTIONARY_ID - ссылка на id словаря
     *
     * */
    public static final QueryExpression<Long> dictionaryIdProperty;

    /**
     * DICTIONARY - Объект класса DictionaryBase
     *
     *
     * */

    public static final QueryAttribute<DictionaryItem, DictionaryBase> dictionaryProperty;

    /**
     * Read-only set of linked items; the links themselves are DictionaryItemRelation rows, whose
     * two ids are set through that class's own setters.
     */
    public static final io.requery.meta.Attribute<DictionaryItem, Set<DictionaryItem>> relatedItemsProperty;

    /**
     * Configured the same way as relatedItems apart from its name, its field and its state slot.
     */
    public static final io.requery.meta.Attribute<DictionaryItem, Set<DictionaryItem>> parentItemsProperty;

    /**
     * Type metadata for items, built at the end of the static block and registered in the
     * InitialFormsDictionary schema.
     */
    public static final Type<DictionaryItem> descriptor;

    static {
        // Key, generated and read-only: the database assigns the value and callers read it through
        // getId. Both foreign keys in DictionaryItemRelation reference this attribute.
        io.requery.meta.AttributeBuilder idBuilder = new io.requery.meta.AttributeBuilder<>("id", long.class);
        // LongProperty adds a primitive getLong/setLong pair next to the boxed get/set; all four
        // touch the same id field.
        idBuilder.setProperty(new LongProperty<DictionaryItem>() {
            @Override
            public Long get(DictionaryItem dictionaryItem) {
                return dictionaryItem.id;
            }

            @Override
            public long getLong(DictionaryItem dictionaryItem) {
                return dictionaryItem.id;
            }

            @Override
            public void set(DictionaryItem dictionaryItem, Long value) {
                dictionaryItem.id = value;
            }

            @Override
            public void setLong(DictionaryItem dictionaryItem, long value) {
                dictionaryItem.id = value;
            }
        });
        idBuilder.setPropertyName("id");
        idBuilder.setPropertyState(new Property<DictionaryItem, PropertyState>() {
            @Override
            public PropertyState get(DictionaryItem dictionaryItem) {
                return dictionaryItem.idState;
            }

            @Override
            public void set(DictionaryItem dictionaryItem, PropertyState spProperty) {
                dictionaryItem.idState = spProperty;
            }
        });
        idBuilder.setKey(true);
        idBuilder.setGenerated(true);
        idBuilder.setReadOnly(true);
        idBuilder.setLazy(false);
        idBuilder.setNullable(false);
        idBuilder.setUnique(false);
        idProperty = idBuilder.buildNumeric();

        // Text column in the named index dictionary_item_text_index; it is nullable, so an item
        // may be stored without text.
        io.requery.meta.AttributeBuilder textBuilder = new io.requery.meta.AttributeBuilder<>("text", String.class);
        textBuilder.setProperty(new Property<DictionaryItem, String>() {
            @Override
            public String get(DictionaryItem instance) {
                return instance.text;
            }

            @Override
            public void set(DictionaryItem instance, String value) {
                instance.text = value;
            }
        });
        textBuilder.setPropertyName("text");
        textBuilder.setPropertyState(new Property<DictionaryItem, PropertyState>() {
            @Override
            public PropertyState get(DictionaryItem dictionaryItem) {
                return dictionaryItem.textState;
            }

            @Override
            public void set(DictionaryItem dictionaryItem, PropertyState spProperty) {
                dictionaryItem.textState = spProperty;
            }
        });
        textBuilder.setGenerated(false);
        textBuilder.setReadOnly(false);
        textBuilder.setLazy(false);
        textBuilder.setNullable(true);
        textBuilder.setUnique(false);
        textBuilder.setIndexed(true);
        textBuilder.setIndexNames("dictionary_item_text_index");
        textProperty = textBuilder.buildString();

        // Query-only view of the "dictionary" column as a long. It has no Property and no state
        // slot, and it is registered with addExpression, so queries can filter on the stored
        // dictionary id while the entity itself holds only the object reference built below.
        io.requery.meta.AttributeBuilder dictionaryIdBuilder = new io.requery.meta.AttributeBuilder<>("dictionary", long.class);
        dictionaryIdBuilder.setGenerated(false);
        dictionaryIdBuilder.setReadOnly(false);
        dictionaryIdBuilder.setLazy(false);
        dictionaryIdBuilder.setNullable(true);
        dictionaryIdBuilder.setUnique(false);
        dictionaryIdBuilder.setForeignKey(true);
        dictionaryIdBuilder.setReferencedClass(Dictionary.class);
        // The referenced attribute is supplied through a Supplier. Dictionary.idProperty is
        // therefore read only when the supplier is called, not while this static block runs.
        dictionaryIdBuilder.setReferencedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            public io.requery.meta.Attribute get() {
                return Dictionary.idProperty;
            }
        });
        dictionaryIdBuilder.setIndexed(true);
        dictionaryIdBuilder.setIndexNames("");
        // Deleting a dictionary deletes its item rows, and changing its id updates them.
        // CascadeAction.SAVE makes saving an item also save its dictionary.
        dictionaryIdBuilder.setDeleteAction(ReferentialAction.CASCADE);
        dictionaryIdBuilder.setUpdateAction(ReferentialAction.CASCADE);
        dictionaryIdBuilder.setCascadeAction(io.requery.CascadeAction.SAVE);
        dictionaryIdProperty = dictionaryIdBuilder.build();

        // Object side of the same "dictionary" column. The field is typed DictionaryBase, but the
        // reference is declared against Dictionary and its id, and MANY_TO_ONE lets many items
        // share one dictionary.
        io.requery.meta.AttributeBuilder dictionaryBuilder = new io.requery.meta.AttributeBuilder<>("dictionary", DictionaryBase.class);
        dictionaryBuilder.setProperty(new Property<DictionaryItem, DictionaryBase>() {
            @Override
            public DictionaryBase get(DictionaryItem instance) {
                return instance.dictionary;
            }

            @Override
            public void set(DictionaryItem instance, DictionaryBase value) {
                instance.dictionary = value;
            }
        });
        dictionaryBuilder.setPropertyName("dictionary");
        dictionaryBuilder.setPropertyState(new Property<DictionaryItem, PropertyState>() {
            @Override
            public PropertyState get(DictionaryItem dictionaryItem) {
                return dictionaryItem.dictionaryState;
            }

            @Override
            public void set(DictionaryItem dictionaryItem, PropertyState spProperty) {
                dictionaryItem.dictionaryState = spProperty;
            }
        });
        dictionaryBuilder.setGenerated(false);
        dictionaryBuilder.setReadOnly(false);
        dictionaryBuilder.setLazy(false);
        dictionaryBuilder.setNullable(true);
        dictionaryBuilder.setUnique(false);
        dictionaryBuilder.setForeignKey(true);
        dictionaryBuilder.setReferencedClass(Dictionary.class);
        dictionaryBuilder.setReferencedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            public io.requery.meta.Attribute get() {
                return Dictionary.idProperty;
            }
        });
        dictionaryBuilder.setIndexed(true);
        dictionaryBuilder.setIndexNames("");
        dictionaryBuilder.setDeleteAction(ReferentialAction.CASCADE);
        dictionaryBuilder.setUpdateAction(ReferentialAction.CASCADE);
        dictionaryBuilder.setCascadeAction(io.requery.CascadeAction.SAVE);
        dictionaryBuilder.setCardinality(io.requery.meta.Cardinality.MANY_TO_ONE);
        dictionaryProperty = dictionaryBuilder.build();

        // The set's element type is DictionaryItem, while setReferencedClass names the join entity
        // base ItemRelationBase, whose rows hold the links.
        io.requery.meta.AttributeBuilder relatedItemsBuilder = new SetAttributeBuilder<>("relatedItems", Set.class, DictionaryItem.class);
        relatedItemsBuilder.setProperty(new Property<DictionaryItem, Set<DictionaryItem>>() {
            @Override
            public Set<DictionaryItem> get(DictionaryItem instance) {
                return instance.relatedItems;
            }

            @Override
            public void set(DictionaryItem instance, Set<DictionaryItem> value) {
                instance.relatedItems = value;
            }
        });
        relatedItemsBuilder.setPropertyName("relatedItems");
        relatedItemsBuilder.setPropertyState(new Property<DictionaryItem, PropertyState>() {
            @Override
            public PropertyState get(DictionaryItem dictionaryItem) {
                return dictionaryItem.relatedItemsState;
            }

            @Override
            public void set(DictionaryItem dictionaryItem, PropertyState spProperty) {
                dictionaryItem.relatedItemsState = spProperty;
            }
        });
        relatedItemsBuilder.setGenerated(false);
        relatedItemsBuilder.setReadOnly(true);
        relatedItemsBuilder.setLazy(false);
        relatedItemsBuilder.setNullable(true);
        relatedItemsBuilder.setUnique(false);
        // Cascades on delete only, whereas the dictionary reference cascades on save.
        relatedItemsBuilder.setCascadeAction(io.requery.CascadeAction.DELETE);
        relatedItemsBuilder.setCardinality(io.requery.meta.Cardinality.MANY_TO_MANY);
        relatedItemsBuilder.setReferencedClass(ItemRelationBase.class);
        relatedItemsProperty = relatedItemsBuilder.build();

        // Built the same way as relatedItems, over the parentItems field and its own state slot.
        io.requery.meta.AttributeBuilder parentItemsBuilder = new SetAttributeBuilder<>("parentItems", Set.class, DictionaryItem.class);
        parentItemsBuilder.setProperty(new Property<DictionaryItem, Set<DictionaryItem>>() {
            @Override
            public Set<DictionaryItem> get(DictionaryItem instance) {
                return instance.parentItems;
            }

            @Override
            public void set(DictionaryItem instance, Set<DictionaryItem> value) {
                instance.parentItems = value;
            }
        });
        parentItemsBuilder.setPropertyName("parentItems");
        parentItemsBuilder.setPropertyState(new Property<DictionaryItem, PropertyState>() {
            @Override
            public PropertyState get(DictionaryItem dictionaryItem) {
                return dictionaryItem.parentItemsState;
            }

            @Override
            public void set(DictionaryItem dictionaryItem, PropertyState spProperty) {
                dictionaryItem.parentItemsState = spProperty;
            }
        });
        parentItemsBuilder.setGenerated(false);
        parentItemsBuilder.setReadOnly(true);
        parentItemsBuilder.setLazy(false);
        parentItemsBuilder.setNullable(true);
        parentItemsBuilder.setUnique(false);
        parentItemsBuilder.setCascadeAction(io.requery.CascadeAction.DELETE);
        parentItemsBuilder.setCardinality(io.requery.meta.Cardinality.MANY_TO_MANY);
        parentItemsBuilder.setReferencedClass(ItemRelationBase.class);
        parentItemsProperty = parentItemsBuilder.build();

        // Entity type named "DictionaryItem"; like the other two entity types, it is cacheable and
        // mutable.
        io.requery.meta.TypeBuilder typeBuilder = new io.requery.meta.TypeBuilder<>(DictionaryItem.class, "DictionaryItem");
        typeBuilder.setBaseType(DictionaryItemBase.class);
        typeBuilder.setCacheable(true);
        typeBuilder.setImmutable(false);
        typeBuilder.setReadOnly(false);
        typeBuilder.setStateless(false);
        typeBuilder.setView(false);
        // Lets the library create new items through the public no-argument constructor.
        typeBuilder.setFactory(new io.requery.util.function.Supplier<DictionaryItem>() {
            @Override
            public DictionaryItem get() {
                return new DictionaryItem();
            }
        });
        // Hands the library each item's own proxy.
        typeBuilder.setProxyProvider(new io.requery.util.function.Function<DictionaryItem, io.requery.proxy.EntityProxy<DictionaryItem>>() {
            @Override
            public io.requery.proxy.EntityProxy<DictionaryItem> apply(DictionaryItem dictionaryItem) {
                return dictionaryItem.entityState;
            }
        });
        // Five attributes go in with addAttribute. dictionaryIdProperty, which has no field
        // accessor, is registered as an expression instead.
        typeBuilder.addAttribute(relatedItemsProperty);
        typeBuilder.addAttribute(parentItemsProperty);
        typeBuilder.addAttribute(dictionaryProperty);
        typeBuilder.addAttribute(textProperty);
        typeBuilder.addAttribute(idProperty);
        typeBuilder.addExpression(dictionaryIdProperty);
        descriptor = typeBuilder.build();
    }

    /**
     * One PropertyState slot for each registered attribute; the dictionary id expression has none.
     */
    private PropertyState idState;
    private PropertyState textState;
    private PropertyState dictionaryState;
    private PropertyState relatedItemsState;
    private PropertyState parentItemsState;
    /**
     * Built per instance from the static descriptor, which is complete before any constructor
     * runs; transient keeps it out of Java serialization.
     */
    private final transient io.requery.proxy.EntityProxy<DictionaryItem> entityState = new io.requery.proxy.EntityProxy<>(this, descriptor);

    public DictionaryItem() {
    }

    /**
     * Equality and hashCode both delegate to the proxy, so they agree.
     */
    @Override
    public boolean equals(Object object) {
        return (object instanceof DictionaryItem)
                && ((DictionaryItem) object).entityState.equals(entityState);
    }

    @Override
    public int hashCode() {
        return entityState.hashCode();
    }

    /**
     * The proxy returns a boxed Long, which is unboxed here to the primitive long.
     */
    public long getId() {
        return entityState.get(idProperty);
    }

    /**
     * Reads the text through the proxy, not from the inherited field.
     */
    public String getText() {
        return entityState.get(textProperty);
    }

    /**
     * Assigns the many-to-one reference through the proxy; because of CascadeAction.SAVE, saving
     * this item also saves the given dictionary.
     */
    public void setDictionary(DictionaryBase dictionary) {
        entityState.set(dictionaryProperty, dictionary);
    }

    /**
     * Writes through the proxy so the change is tracked.
     */
    public void setText(String text) {
        entityState.set(textProperty, text);
    }

    /**
     * Text comes from the proxy.
     */
    @Override
    public String toString() {
        return entityState.toString();
    }
}
