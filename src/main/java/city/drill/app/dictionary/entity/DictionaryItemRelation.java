/*
 * Maps one link row between two dictionary items: a parentId and a referencedId, each a foreign
 * key into DictionaryItem's id, with neither marked as a key. The static block builds the two
 * numeric attributes, with Property pairs over the fields in ItemRelationBase and the
 * PropertyState slots here. It registers them in a type named "DictionaryItemsRelation".
 * ItemRelationBase, this class's base, is the class that DictionaryItem's two many-to-many sets
 * name as their referenced class. Values are written through setParentId and setReferencedId,
 * which go through the per-instance EntityProxy; equality, hashing and toString delegate to it as
 * well.
 */
package city.drill.app.dictionary.entity;

import io.requery.ReferentialAction;
import io.requery.meta.Type;
import io.requery.proxy.LongProperty;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;

public class DictionaryItemRelation extends ItemRelationBase {
    /**
     * Foreign key to one item of the link; deleting that item deletes this row, and changing its
     * id updates this column.
     */
    public static final io.requery.meta.NumericAttribute<DictionaryItemRelation, Long> parentIdProperty;

    /**
     * Foreign key to the other item of the link, with the same cascades as parentId.
     */
    public static final io.requery.meta.NumericAttribute<DictionaryItemRelation, Long> referencedIdProperty;

    /**
     * Type metadata for link rows, registered in the InitialFormsDictionary schema.
     */
    public static final Type<DictionaryItemRelation> descriptor;

    static {
        // Column "parentId", typed long; it is neither key nor generated, so whoever creates the
        // row must supply the value.
        io.requery.meta.AttributeBuilder parentIdBuilder = new io.requery.meta.AttributeBuilder<>("parentId", long.class);
        // Primitive and boxed accessor pairs both read and write the same parentId field in
        // ItemRelationBase.
        parentIdBuilder.setProperty(new LongProperty<DictionaryItemRelation>() {
            @Override
            public Long get(DictionaryItemRelation dictionaryItemRelation) {
                return dictionaryItemRelation.parentId;
            }

            @Override
            public long getLong(DictionaryItemRelation dictionaryItemRelation) {
                return dictionaryItemRelation.parentId;
            }

            @Override
            public void set(DictionaryItemRelation dictionaryItemRelation, Long value) {
                dictionaryItemRelation.parentId = value;
            }

            @Override
            public void setLong(DictionaryItemRelation dictionaryItemRelation, long value) {
                dictionaryItemRelation.parentId = value;
            }
        });
        parentIdBuilder.setPropertyName("parentId");
        // Per-instance slot where the proxy keeps this column's PropertyState.
        parentIdBuilder.setPropertyState(new Property<DictionaryItemRelation, PropertyState>() {
            @Override
            public PropertyState get(DictionaryItemRelation dictionaryItemRelation) {
                return dictionaryItemRelation.parentIdState;
            }

            @Override
            public void set(DictionaryItemRelation dictionaryItemRelation, PropertyState spProperty) {
                dictionaryItemRelation.parentIdState = spProperty;
            }
        });
        parentIdBuilder.setGenerated(false);
        parentIdBuilder.setReadOnly(false);
        parentIdBuilder.setLazy(false);
        // Unlike the item columns, setNullable is false for both ids of the join row.
        parentIdBuilder.setNullable(false);
        parentIdBuilder.setUnique(false);
        // The target is given as a class and, through a Supplier, as DictionaryItem.idProperty,
        // which is read only when the supplier is called.
        parentIdBuilder.setForeignKey(true);
        parentIdBuilder.setReferencedClass(DictionaryItem.class);
        parentIdBuilder.setReferencedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            public io.requery.meta.Attribute get() {
                return DictionaryItem.idProperty;
            }
        });
        // Indexed, so lookups of the links from either item can use an index.
        parentIdBuilder.setIndexed(true);
        parentIdBuilder.setIndexNames("");
        parentIdBuilder.setDeleteAction(ReferentialAction.CASCADE);
        parentIdBuilder.setUpdateAction(ReferentialAction.CASCADE);
        parentIdProperty = parentIdBuilder.buildNumeric();

        // Column "referencedId", built the same way as parentId and likewise never null.
        io.requery.meta.AttributeBuilder referencedIdBuilder = new io.requery.meta.AttributeBuilder<>("referencedId", long.class);
        referencedIdBuilder.setProperty(new LongProperty<DictionaryItemRelation>() {
            @Override
            public Long get(DictionaryItemRelation dictionaryItemRelation) {
                return dictionaryItemRelation.referencedId;
            }

            @Override
            public long getLong(DictionaryItemRelation dictionaryItemRelation) {
                return dictionaryItemRelation.referencedId;
            }

            @Override
            public void set(DictionaryItemRelation dictionaryItemRelation, Long value) {
                dictionaryItemRelation.referencedId = value;
            }

            // Same field as the boxed setter, written without boxing.
            @Override
            public void setLong(DictionaryItemRelation dictionaryItemRelation, long referencedId) {
                dictionaryItemRelation.referencedId = referencedId;
            }
        });
        referencedIdBuilder.setPropertyName("referencedId");
        // Keeps referencedId's PropertyState in its own slot, separate from parentId's.
        referencedIdBuilder.setPropertyState(new Property<DictionaryItemRelation, PropertyState>() {
            @Override
            public PropertyState get(DictionaryItemRelation relation) {
                return relation.referencedIdState;
            }

            @Override
            public void set(DictionaryItemRelation relation, PropertyState spProperty) {
                relation.referencedIdState = spProperty;
            }
        });
        referencedIdBuilder.setGenerated(false);
        referencedIdBuilder.setReadOnly(false);
        referencedIdBuilder.setLazy(false);
        referencedIdBuilder.setNullable(false);
        referencedIdBuilder.setUnique(false);
        referencedIdBuilder.setForeignKey(true);
        referencedIdBuilder.setReferencedClass(DictionaryItem.class);
        referencedIdBuilder.setReferencedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
            @Override
            public io.requery.meta.Attribute get() {
                return DictionaryItem.idProperty;
            }
        });
        referencedIdBuilder.setIndexed(true);
        referencedIdBuilder.setIndexNames("");
        referencedIdBuilder.setDeleteAction(ReferentialAction.CASCADE);
        referencedIdBuilder.setUpdateAction(ReferentialAction.CASCADE);
        referencedIdProperty = referencedIdBuilder.buildNumeric();

        // The type name "DictionaryItemsRelation" differs from the class name; the model records
        // this name for the type.
        io.requery.meta.TypeBuilder typeBuilder = new io.requery.meta.TypeBuilder<>(DictionaryItemRelation.class, "DictionaryItemsRelation");
        typeBuilder.setBaseType(ItemRelationBase.class);
        typeBuilder.setCacheable(true);
        typeBuilder.setImmutable(false);
        typeBuilder.setReadOnly(false);
        typeBuilder.setStateless(false);
        typeBuilder.setView(false);
        // Lets the library create new link rows through the public no-argument constructor.
        typeBuilder.setFactory(new io.requery.util.function.Supplier<DictionaryItemRelation>() {
            @Override
            public DictionaryItemRelation get() {
                return new DictionaryItemRelation();
            }
        });
        // Hands the library each row's own proxy.
        typeBuilder.setProxyProvider(new io.requery.util.function.Function<DictionaryItemRelation, io.requery.proxy.EntityProxy<DictionaryItemRelation>>() {
            @Override
            public io.requery.proxy.EntityProxy<DictionaryItemRelation> apply(DictionaryItemRelation dictionaryItemRelation) {
                return dictionaryItemRelation.entityState;
            }
        });
        // Registers both link columns; the type has no other attributes.
        typeBuilder.addAttribute(referencedIdProperty);
        typeBuilder.addAttribute(parentIdProperty);
        descriptor = typeBuilder.build();
    }

    /**
     * Written only through the PropertyState accessors registered in the static block.
     */
    private PropertyState parentIdState;
    private PropertyState referencedIdState;
    /**
     * Built per instance from the static descriptor; transient keeps it out of Java serialization.
     */
    private final transient io.requery.proxy.EntityProxy<DictionaryItemRelation> entityState = new io.requery.proxy.EntityProxy<>(this, descriptor);

    public DictionaryItemRelation() {
    }

    /**
     * Equality and hashCode both delegate to the proxy, so they agree.
     */
    @Override
    public boolean equals(Object object) {
        return (object instanceof DictionaryItemRelation)
                && ((DictionaryItemRelation) object).entityState.equals(entityState);
    }

    /**
     * Writes through the proxy; the value must be the id of an existing DictionaryItem for the
     * foreign key to hold.
     */
    public void setParentId(long parentId) {
        entityState.set(parentIdProperty, parentId);
    }

    /**
     * Writes through the proxy; the same foreign key rule applies as for parentId.
     */
    public void setReferencedId(long referencedId) {
        entityState.set(referencedIdProperty, referencedId);
    }

    @Override
    public int hashCode() {
        return entityState.hashCode();
    }

    @Override
    public String toString() {
        return entityState.toString();
    }

}
