/*
 * Maps a link row between two dictionary entries for requery: parentId and referencedId together
 * form its key and each points at DictionaryItem.ID. Values live in the DictionaryItemRelationBase
 * fields and are written through mEntityState, the proxy built from TYPE; only setters are
 * exposed. TYPE declares DictionaryItemRelationBase as its base type, the class that
 * DictionaryItem's RELATED_ITEMS and REFERENCED_BY sets name as their junction, and it must stay
 * below its attributes because static fields initialize in text order.
 */
package city.drill.app.dictionary.model2;

import io.requery.meta.Type;
import io.requery.proxy.LongProperty;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;

public class DictionaryItemsRelation extends DictionaryItemRelationBase {
	/**
	 * Neither key column is generated, so both ids must be set before the row is inserted; an
	 * unset one stays at the long default 0.
	 */
	public void setParentId(long parentId) {
		mEntityState.set(PARENT_ID, parentId);
	}

	/**
	 * The long is boxed on the way into the proxy; together with the parent id it must name a pair
	 * not already stored, since the two keys form one composite key. For example (7, 9) can exist
	 * once, while (9, 7) is a separate row.
	 */
	public void setReferencedId(long referencedId) {
		mEntityState.set(REFERENCED_ID, referencedId);
	}

	/**
	 * Hash and equals both defer to mEntityState, so they agree for rows kept in hash sets.
	 */
	@Override
	public int hashCode() {
		return mEntityState.hashCode();
	}

	@Override
	public String toString() {
		return mEntityState.toString();
	}

	//region MODEL
	@Override
	public boolean equals(Object obj) {
		// instanceof rejects null and other types before the proxies are compared.
		return obj instanceof DictionaryItemsRelation && ((DictionaryItemsRelation)obj).mEntityState.equals(mEntityState);
	}

	/**
	 * transient keeps the proxy out of Java serialization; it is built from this instance and
	 * TYPE.
	 */
	private final transient io.requery.proxy.EntityProxy<DictionaryItemsRelation> mEntityState = new io.requery.proxy.EntityProxy<>(this, TYPE);
	/**
	 * PropertyState slots for the two keys, set only by the attributes' setPropertyState
	 * accessors.
	 */
	private PropertyState parentState;
	private PropertyState referencedState;

	/**
	 * Non-generated key and foreign key to DictionaryItem.ID, indexed under an empty index name.
	 * Referential CASCADE on delete removes the row when the parent item is deleted, and on update
	 * carries a changed item id into it. With row (7, 9), deleting item 7 removes it here and
	 * deleting item 9 removes it through REFERENCED_ID.
	 */
	public static final io.requery.meta.NumericAttribute<DictionaryItemsRelation, Long> PARENT_ID = new io.requery.meta.AttributeBuilder("parentId", long.class)
            .setProperty(
                    new LongProperty<DictionaryItemsRelation>() {
                        @Override
                        public Long get(DictionaryItemsRelation object) {
                            return object.parentId;
                        }

                        @Override
                        public long getLong(DictionaryItemsRelation object) {
                            return object.parentId;
                        }

                        @Override
                        public void set(DictionaryItemsRelation object, Long value) {
                            object.parentId = value;
                        }

                        @Override
                        public void setLong(DictionaryItemsRelation object, long value) {
                            object.parentId = value;
                        }
                    })
            .setPropertyName("parentId").setPropertyState(
								   new Property<DictionaryItemsRelation, PropertyState>() {
									   @Override
									   public PropertyState get(DictionaryItemsRelation object) {
										   return object.parentState;
									   }
									   @Override
									   public void set(DictionaryItemsRelation object, PropertyState value) {
										   object.parentState = value;
									   }
								   }
            ).setKey(true)
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .setForeignKey(true)
            .setReferencedClass(DictionaryItem.class)
            .setReferencedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
                       @Override
                       public io.requery.meta.Attribute get() {
                           return DictionaryItem.ID;
                       }
                   }
            )
            .setIndexed(true)
            .setIndexNames("")
			.setDeleteAction(io.requery.ReferentialAction.CASCADE)
			.setUpdateAction(io.requery.ReferentialAction.CASCADE)
            .buildNumeric();

    /**
     * Second half of the composite key, with the same foreign key and cascades as PARENT_ID but
     * declared without setIndexed.
     */
    public static final io.requery.meta.NumericAttribute<DictionaryItemsRelation, Long> REFERENCED_ID = new io.requery.meta.AttributeBuilder("referencedId", long.class)
            .setProperty(
                    new LongProperty<DictionaryItemsRelation>() {
                        @Override
                        public Long get(DictionaryItemsRelation object) {
                            return object.referencedId;
                        }

                        @Override
                        public long getLong(DictionaryItemsRelation object) {
                            return object.referencedId;
                        }

                        @Override
                        public void set(DictionaryItemsRelation object, Long value) {
                            object.referencedId = value;
                        }

                        @Override
                        public void setLong(DictionaryItemsRelation object, long value) {
                            object.referencedId = value;
                        }
                    })
            .setPropertyName("referencedId").setPropertyState(
									new Property<DictionaryItemsRelation, PropertyState>() {
										@Override
										public PropertyState get(DictionaryItemsRelation object) {
											return object.referencedState;
										}
										@Override
										public void set(DictionaryItemsRelation object, PropertyState value) {
											object.referencedState = value;
										}
									}
    ).setKey(true)
			.setGenerated(false)
			.setReadOnly(false)
			.setLazy(false)
			.setNullable(false)
			.setUnique(false)
            .setForeignKey(true)
            .setReferencedClass(DictionaryItem.class)
            .setReferencedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
                    @Override
                    public io.requery.meta.Attribute get() {
                        return DictionaryItem.ID;
                    }
                }
            )
			.setDeleteAction(io.requery.ReferentialAction.CASCADE)
			.setUpdateAction(io.requery.ReferentialAction.CASCADE)
			.buildNumeric();

	/**
	 * Cacheable, mutable entity; the factory supplies fresh instances and the proxy provider
	 * returns each instance's own mEntityState, so requery and the setters share one proxy.
	 */
	public static final Type<DictionaryItemsRelation> TYPE = new io.requery.meta.TypeBuilder<DictionaryItemsRelation>(DictionaryItemsRelation.class, "DictionaryItemsRelation")
            .setBaseType(DictionaryItemRelationBase.class)
			.setCacheable(true)
			.setImmutable(false)
			.setReadOnly(false)
			.setStateless(false)
			.setView(false)
			.setFactory(new io.requery.util.function.Supplier<DictionaryItemsRelation>() {
				   @Override
				   public DictionaryItemsRelation get() {
					   return new DictionaryItemsRelation();
				   }
			   }
			)
			.setProxyProvider(new io.requery.util.function.Function<DictionaryItemsRelation, io.requery.proxy.EntityProxy<DictionaryItemsRelation>>() {
				   @Override
				   public io.requery.proxy.EntityProxy<DictionaryItemsRelation> apply(DictionaryItemsRelation object) {
					   return object.mEntityState;
				   }
			   }
			)
			.addAttribute(REFERENCED_ID)
			.addAttribute(PARENT_ID)
			.build();
//endregion
}
