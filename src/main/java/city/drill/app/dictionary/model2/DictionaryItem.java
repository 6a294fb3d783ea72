/*
 * Maps one dictionary entry for requery: its text, the Dictionary it belongs to, links to other
 * entries and its recognition alternatives. Values sit in DictionaryItemBase fields and are
 * reached through mEntityState, a proxy built from TYPE, using static attributes that each pair a
 * field Property with a PropertyState accessor. The dictionary link appears twice over the same
 * "dictionary" column, as the DICTIONARY relation and as the raw DICTIONARY_ID key. Links between
 * entries go through DictionaryItemsRelation rows, and alternatives are owned by
 * RecognitionAlternative's dictionaryItem attribute. TYPE must stay below every attribute, since
 * static fields initialize in text order.
 */
package city.drill.app.dictionary.model2;

import city.drill.app.domain.dictionary.model.entity.RecognitionAlternative;
import io.requery.meta.QueryAttribute;
import io.requery.meta.QueryExpression;
import io.requery.meta.SetAttributeBuilder;
import io.requery.meta.StringAttribute;
import io.requery.meta.Type;
import io.requery.proxy.LongProperty;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;

import java.util.Set;

public class DictionaryItem extends DictionaryItemBase {
    /**
     * Read through the proxy; RELATED_ITEMS is read-only and MANY_TO_MANY over
     * DictionaryItemRelationBase, so its contents come from relation rows, each holding two
     * DictionaryItem ids.
     */
    public Set<DictionaryItem> getRelatedItems() {
        return mEntityState.get(RELATED_ITEMS);
    }

    /**
     * Alternatives in this set are the ones whose RecognitionAlternative.dictionaryItem points
     * here, per the mapped attribute of RECOGNITION_ALTERNATIVES.
     */
    public Set<RecognitionAlternative> getRecognitionAlternatives() {
        return mEntityState.get(RECOGNITION_ALTERNATIVES);
    }

    /**
     * Takes any DictionaryBase, since the DICTIONARY attribute is typed that way, while its key
     * points at Dictionary.ID; null is allowed because the attribute is nullable.
     */
    public void setDictionary(DictionaryBase dictionary) {
        mEntityState.set(DICTIONARY, dictionary);
    }

    /**
     * Returns null when no text is set, since TEXT is nullable.
     */
    public String getText() {
        return mEntityState.get(TEXT);
    }

    /**
     * Written through the proxy so TEXT's PropertyState changes with the value; duplicates are
     * allowed since TEXT is indexed but not unique.
     */
    public void setText(String text) {
        mEntityState.set(TEXT, text);
    }

    /**
     * The proxy returns a Long that is unboxed here; before a generated key is assigned the field
     * holds the long default 0.
     */
    public long getId() {
        return mEntityState.get(ID);
    }

	@Override
	public String toString() {
		return mEntityState.toString();
	}

	/**
	 * Hash and equals defer to mEntityState, so equal items also hash alike in sets such as
	 * relatedItems.
	 */
	@Override
	public int hashCode() {
		return mEntityState.hashCode();
	}

	//region MODEL
	@Override
	public boolean equals(Object obj) {
        // instanceof rejects null and other types before the proxies are compared.
        return obj instanceof DictionaryItem && ((DictionaryItem)obj).mEntityState.equals(mEntityState);
	}

    /**
     * transient excludes the proxy from Java serialization; it is created with this instance and
     * the already-initialized TYPE.
     */
    private final transient io.requery.proxy.EntityProxy<DictionaryItem> mEntityState = new io.requery.proxy.EntityProxy<>(this, TYPE);
	/**
	 * Per-attribute PropertyState slots, touched only by the setPropertyState accessors of the
	 * matching attributes.
	 */
	private PropertyState idState;
	private PropertyState textState;
	private PropertyState dictionaryState;
    private PropertyState relatedItemsState;
    private PropertyState referencedByState;
    private PropertyState recognitionAlternativesState;

	/**
	 * Generated, read-only, non-null key; LongProperty adds unboxed access, and set(Long) with
	 * null throws NullPointerException while unboxing.
	 */
	public static final io.requery.meta.NumericAttribute<DictionaryItem, Long> ID = new io.requery.meta.AttributeBuilder("id", long.class)
			.setProperty(
					new LongProperty<DictionaryItem>() {
						@Override
						public Long get(DictionaryItem object) {
							return object.id;
						}

						@Override
						public long getLong(DictionaryItem object) {
							return object.id;
						}

						@Override
						public void set(DictionaryItem object, Long value) {
							object.id = value;
						}

						@Override
						public void setLong(DictionaryItem object, long value) {
							object.id = value;
						}
					})
			.setPropertyName("id").setPropertyState(new Property<DictionaryItem, PropertyState>() {
							   @Override
							   public PropertyState get(DictionaryItem object) {
								   return object.idState;
							   }

							   @Override
							   public void set(DictionaryItem object, PropertyState value) {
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
	 * Nullable text indexed as dictionary_item_text_index but not unique, so two entries may share
	 * a text, for example two items both reading "run".
	 */
	public static final StringAttribute<DictionaryItem, String> TEXT = new io.requery.meta.AttributeBuilder("text", String.class)
			.setProperty(
					new Property<DictionaryItem, String>() {
						@Override
						public String get(DictionaryItem object) {
							return object.text;
						}

						@Override
						public void set(DictionaryItem object, String value) {
							object.text = value;
						}
					})
			.setPropertyName("text").setPropertyState(new Property<DictionaryItem, PropertyState>() {
							   @Override
							   public PropertyState get(DictionaryItem object) {
								   return object.textState;
							   }

							   @Override
							   public void set(DictionaryItem object, PropertyState value) {
								   object.textState = value;
							   }
						   }
			).setGenerated(false)
			.setReadOnly(false)
			.setLazy(false)
			.setNullable(true)
			.setUnique(false)
			.setIndexed(true)
			.setIndexNames("dictionary_item_text_index")
			.buildString();

    /**
     * Raw key column for the dictionary link, pointing at Dictionary.ID with cascade on both
     * actions; it is added to TYPE through addExpression() rather than addAttribute().
     */
    public static final QueryExpression<Long> DICTIONARY_ID = new io.requery.meta.AttributeBuilder("dictionary", long.class)
            .setGenerated(false)
            .setReadOnly(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setForeignKey(true)
            .setReferencedClass(Dictionary.class)
            .setReferencedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
                    // The referenced attribute comes from a Supplier, so Dictionary.ID is read
                    // only when get() is called, not while this class's static fields initialize;
                    // DICTIONARY below and the alternatives mapping use the same pattern.
                    @Override
                    public io.requery.meta.Attribute get() {
                        return Dictionary.ID;
                    }
                }
            )
            .setIndexed(true)
            .setIndexNames("")
            .setDeleteAction(io.requery.ReferentialAction.CASCADE)
            .setUpdateAction(io.requery.ReferentialAction.CASCADE)
            .setCascadeAction(io.requery.CascadeAction.SAVE)
            .build();

	/**
	 * Many-to-one link to a Dictionary over the "dictionary" column, the same name DICTIONARY_ID
	 * uses. Referential CASCADE on delete and update means removing a Dictionary row removes its
	 * items in the database, and a changed Dictionary id is carried into them; for example,
	 * deleting the Dictionary with id 3 deletes every item whose dictionary column is 3.
	 * CascadeAction.SAVE lets saving an item save its dictionary too.
	 */
	public static final QueryAttribute<DictionaryItem, DictionaryBase> DICTIONARY =
            new io.requery.meta.AttributeBuilder("dictionary", DictionaryBase.class)
			.setProperty(
					new Property<DictionaryItem, DictionaryBase>() {
						@Override
						public DictionaryBase get(DictionaryItem object) {
							return object.dictionary;
						}

						@Override
						public void set(DictionaryItem object, DictionaryBase value) {
							object.dictionary = value;
						}
					})
			.setPropertyName("dictionary").setPropertyState(new Property<DictionaryItem, PropertyState>() {
									 @Override
									 public PropertyState get(DictionaryItem object) {
										 return object.dictionaryState;
									 }

									 @Override
									 public void set(DictionaryItem object, PropertyState value) {
										 object.dictionaryState = value;
									 }
								 }
			).setGenerated(false)
			.setReadOnly(false)
			.setLazy(false)
			.setNullable(true)
			.setUnique(false)
            .setForeignKey(true)
            .setReferencedClass(Dictionary.class)
            .setReferencedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
                       // Same deferred lookup as DICTIONARY_ID; both attributes point their key at
                       // Dictionary.ID.
                       @Override
                       public io.requery.meta.Attribute get() {
                           return Dictionary.ID;
                       }
                   }
            )
			.setIndexed(true)
			.setIndexNames("")
            .setDeleteAction(io.requery.ReferentialAction.CASCADE)
            .setUpdateAction(io.requery.ReferentialAction.CASCADE)
			.setCascadeAction(io.requery.CascadeAction.SAVE)
			.setCardinality(io.requery.meta.Cardinality.MANY_TO_ONE)
			.build();

	/**
	 * Read-only many-to-many set joined through DictionaryItemRelationBase, whose
	 * DictionaryItemsRelation subclass holds the two item ids; a relation row also disappears with
	 * either item through the foreign-key cascades declared there.
	 */
	public static final io.requery.meta.Attribute<DictionaryItem, Set<DictionaryItem>> RELATED_ITEMS =
            new SetAttributeBuilder("relatedItems", Set.class, DictionaryItem.class)
                    .setProperty(
                            new Property<DictionaryItem, Set<DictionaryItem>>() {
                                @Override
                                public Set<DictionaryItem> get(DictionaryItem object) {
                                    return object.relatedItems;
                                }

                                @Override
                                public void set(DictionaryItem object, Set<DictionaryItem> value) {
                                    object.relatedItems = value;
                                }
                            })
                    .setPropertyName("relatedItems").setPropertyState(new Property<DictionaryItem, PropertyState>() {
                    @Override
                    public PropertyState get(DictionaryItem object) {
                        return object.relatedItemsState;
                    }
                    @Override
                    public void set(DictionaryItem object, PropertyState value) {
                        object.relatedItemsState = value;
                    }
                }
                    ).setGenerated(false)
                    .setReadOnly(true)
                    .setLazy(false)
                    .setNullable(true)
                    .setUnique(false)
                    .setCascadeAction(io.requery.CascadeAction.DELETE)
                    .setCardinality(io.requery.meta.Cardinality.MANY_TO_MANY)
                    .setReferencedClass(DictionaryItemRelationBase.class)
                    .build();

	/**
	 * Configured like RELATED_ITEMS with the same junction class, cascade and read-only flag; this
	 * class has no public accessor for it, so it is reached through the attribute or the proxy.
	 */
	public static final io.requery.meta.Attribute<DictionaryItem, Set<DictionaryItem>> REFERENCED_BY =
        new SetAttributeBuilder("referencedBy", Set.class, DictionaryItem.class)
			.setProperty(
					new Property<DictionaryItem, Set<DictionaryItem>>() {
						@Override
						public Set<DictionaryItem> get(DictionaryItem object) {
							return object.referencedBy;
						}

						@Override
						public void set(DictionaryItem object, Set<DictionaryItem> value) {
							object.referencedBy = value;
						}
					})
			.setPropertyName("referencedBy").setPropertyState(new Property<DictionaryItem, PropertyState>() {
                                     @Override
                                     public PropertyState get(DictionaryItem object) {
                                         return object.referencedByState;
                                     }

                                     @Override
                                     public void set(DictionaryItem object, PropertyState value) {
                                         object.referencedByState = value;
                                     }
                                 }
			).setGenerated(false)
			.setReadOnly(true)
			.setLazy(false)
			.setNullable(true)
			.setUnique(false)
            .setCascadeAction(io.requery.CascadeAction.DELETE)
			.setCardinality(io.requery.meta.Cardinality.MANY_TO_MANY)
            .setReferencedClass(DictionaryItemRelationBase.class)
            .build();

	/**
	 * One-to-many set owned by RecognitionAlternative.dictionaryItem. SAVE and DELETE cascades
	 * mean saving an item through requery also saves alternatives in the set, and deleting the
	 * item deletes them.
	 */
	public static final io.requery.meta.Attribute<DictionaryItem, Set<RecognitionAlternative>> RECOGNITION_ALTERNATIVES =
            new SetAttributeBuilder("recognitionAlternatives", Set.class, RecognitionAlternative.class)
                    .setProperty(
                            new Property<DictionaryItem, Set<RecognitionAlternative>>() {
                                @Override
                                public Set<RecognitionAlternative> get(DictionaryItem object) {
                                    return object.recognitionAlternatives;
                                }

                                @Override
                                public void set(DictionaryItem object, Set<RecognitionAlternative> value) {
                                    object.recognitionAlternatives = value;
                                }
                            })
                    .setPropertyName("recognitionAlternatives").setPropertyState(new Property<DictionaryItem, PropertyState>() {
                                                          @Override
                                                          public PropertyState get(DictionaryItem object) {
                                                              return object.recognitionAlternativesState;
                                                          }

                                                          @Override
                                                          public void set(DictionaryItem object, PropertyState value) {
                                                              object.recognitionAlternativesState = value;
                                                          }
                                                      }
                    ).setGenerated(false)
                    .setReadOnly(true)
                    .setLazy(false)
                    .setNullable(true)
                    .setUnique(false)
                    .setCascadeAction(io.requery.CascadeAction.SAVE, io.requery.CascadeAction.DELETE)
                    .setCardinality(io.requery.meta.Cardinality.ONE_TO_MANY)
                    .setMappedAttribute(new io.requery.util.function.Supplier<io.requery.meta.Attribute>() {
                            // Deferred like the Dictionary.ID suppliers, so
                            // RecognitionAlternative.dictionaryItem is read only when get() runs.
                            @Override
                            public io.requery.meta.Attribute get() {
                                return RecognitionAlternative.dictionaryItem;
                            }
                        }
                    )
                    .build();

	/**
	 * Registers every attribute; DICTIONARY_ID goes through addExpression() instead of addAttribute().
	 */
	public static final Type<DictionaryItem> TYPE = new io.requery.meta.TypeBuilder<DictionaryItem>(DictionaryItem.class, "DictionaryItem")
			.setBaseType(DictionaryItemBase.class)
			.setCacheable(true)
			.setImmutable(false)
			.setReadOnly(false)
			.setStateless(false)
			.setView(false)
			.setFactory(new io.requery.util.function.Supplier<DictionaryItem>() {
				   // requery calls this factory to build entities, so each loaded item starts as a
				   // plain new DictionaryItem with its own proxy.
				   @Override
				   public DictionaryItem get() {
					   return new DictionaryItem();
				   }
			   }
			)
			.setProxyProvider(new io.requery.util.function.Function<DictionaryItem, io.requery.proxy.EntityProxy<DictionaryItem>>() {
				   // Returns the instance's own mEntityState, so the library and the getters above
				   // share one proxy and one set of PropertyStates.
				   @Override
				   public io.requery.proxy.EntityProxy<DictionaryItem> apply(DictionaryItem object) {
					   return object.mEntityState;
				   }
			   }
			)
            .addAttribute(RELATED_ITEMS)
            .addAttribute(DICTIONARY)
			.addAttribute(TEXT)
			.addAttribute(ID)
			.addAttribute(RECOGNITION_ALTERNATIVES)
            .addAttribute(REFERENCED_BY)
			.addExpression(DICTIONARY_ID)
			.build();
	//endregion
}
