package city.drill.app.dictionary.model2;

import city.drill.app.domain.dictionary.model.entity.RecognitionAlternative;
import j.d.r.q_2;
import j.d.r.r;
import j.d.r.t;
import j.d.r.u;
import j.d.r.v;
import j.d.s.o_2;
import j.d.s.w;
import j.d.s.y;

import java.util.Set;

/**
 * Persisted dictionary entry linked to one dictionary, to other items both ways, and to its
 * recognition alternatives.
 */
public class DictionaryItem extends DictionaryItemBase {
    public Set<DictionaryItem> getRelatedItems() {
        // Collections come from the entity state, so their contents depend on what the store has
        // loaded.
        return mEntityState.q(RELATED_ITEMS);
    }

    public Set<RecognitionAlternative> getRecognitionAlternatives() {
        return mEntityState.q(RECOGNITION_ALTERNATIVES);
    }

    public void setDictionary(DictionaryBase dictionary) {
        mEntityState.F(DICTIONARY, dictionary);
    }

    public String getText() {
        return mEntityState.q(TEXT);
    }

    public void setText(String text) {
        mEntityState.F(TEXT, text);
    }

    public long getId() {
        // Unboxes the stored Long, so a null id here throws.
        return mEntityState.q(ID);
    }

	@Override
	public String toString() {
		return mEntityState.toString();
	}

	@Override
	public int hashCode() {
		return mEntityState.hashCode();
	}

	//region MODEL
	@Override
	public boolean equals(Object obj) {
        return obj instanceof DictionaryItem && ((DictionaryItem)obj).mEntityState.equals(mEntityState);
	}

    /**
     * Transient so it is not serialized; it needs TYPE initialised before any instance is created.
     */
    private final transient j.d.s.i_2<DictionaryItem> mEntityState = new j.d.s.i_2<>(this, TYPE);
	private y idState;
	private y textState;
	private y dictionaryState;
    private y relatedItemsState;
    private y referencedByState;
    private y recognitionAlternativesState;

	public static final j.d.r.o_2<DictionaryItem, Long> ID = new j.d.r.b("id", long.class)
			.M0(
					new o_2<DictionaryItem>() {
						@Override
						public Long get(DictionaryItem object) {
							return object.id;
						}

						@Override
						public long b(DictionaryItem object) {
							return object.id;
						}

						@Override
						public void l(DictionaryItem object, Long value) {
							object.id = value;
						}

						@Override
						public void i(DictionaryItem object, long value) {
							object.id = value;
						}
					})
			.N0("id").O0(new w<DictionaryItem, y>() {
							   @Override
							   public y get(DictionaryItem object) {
								   return object.idState;
							   }

							   @Override
							   public void l(DictionaryItem object, y value) {
								   object.idState = value;
							   }
						   }
			).I0(true)
			.E0(true)
			.P0(true)
			.J0(false)
			.L0(false)
			.S0(false)
			.y0();

	/**
	 * Indexed under "dictionary_item_text_index" for lookups by text.
	 */
	public static final u<DictionaryItem, String> TEXT = new j.d.r.b("text", String.class)
			.M0(
					new w<DictionaryItem, String>() {
						@Override
						public String get(DictionaryItem object) {
							return object.text;
						}

						@Override
						public void l(DictionaryItem object, String value) {
							object.text = value;
						}
					})
			.N0("text").O0(new w<DictionaryItem, y>() {
							   @Override
							   public y get(DictionaryItem object) {
								   return object.textState;
							   }

							   @Override
							   public void l(DictionaryItem object, y value) {
								   object.textState = value;
							   }
						   }
			).E0(false)
			.P0(false)
			.J0(false)
			.L0(true)
			.S0(false)
			.G0(true)
			.F0("dictionary_item_text_index")
			.z0();

    /**
     * Raw key column for the dictionary link, pointing at Dictionary.ID with cascade on both
     * actions; it is added to TYPE through e() rather than a().
     */
    public static final r<Long> DICTIONARY_ID = new j.d.r.b("dictionary", long.class)
            .E0(false)
            .P0(false)
            .J0(false)
            .L0(true)
            .S0(false)
            .D0(true)
            .R0(Dictionary.class)
            .Q0(new j.d.x.l.c<j.d.r.a>() {
                    @Override
                    public j.d.r.a get() {
                        // Supplied lazily so that Dictionary.ID can be resolved after both classes
                        // are initialised.
                        return Dictionary.ID;
                    }
                }
            )
            .G0(true)
            .F0("")
            .C0(j.d.i_2.CASCADE)
            .T0(j.d.i_2.CASCADE)
            .B0(j.d.b.SAVE)
            .x0();

	/**
	 * Object side of the same "dictionary" column: many items to one Dictionary, cascading like
	 * DICTIONARY_ID and saving the dictionary with the item.
	 */
	public static final q_2<DictionaryItem, DictionaryBase> DICTIONARY =
            new j.d.r.b("dictionary", DictionaryBase.class)
			.M0(
					new w<DictionaryItem, DictionaryBase>() {
						@Override
						public DictionaryBase get(DictionaryItem object) {
							return object.dictionary;
						}

						@Override
						public void l(DictionaryItem object, DictionaryBase value) {
							object.dictionary = value;
						}
					})
			.N0("dictionary").O0(new w<DictionaryItem, y>() {
									 @Override
									 public y get(DictionaryItem object) {
										 return object.dictionaryState;
									 }

									 @Override
									 public void l(DictionaryItem object, y value) {
										 object.dictionaryState = value;
									 }
								 }
			).E0(false)
			.P0(false)
			.J0(false)
			.L0(true)
			.S0(false)
            .D0(true)
            .R0(Dictionary.class)
            .Q0(new j.d.x.l.c<j.d.r.a>() {
                       @Override
                       public j.d.r.a get() {
                           return Dictionary.ID;
                       }
                   }
            )
			.G0(true)
			.F0("")
            .C0(j.d.i_2.CASCADE)
            .T0(j.d.i_2.CASCADE)
			.B0(j.d.b.SAVE)
			.A0(j.d.r.e_2.MANY_TO_ONE)
			.x0();

	/**
	 * Outgoing many-to-many links stored through DictionaryItemRelationBase; removing the item
	 * deletes its link rows.
	 */
	public static final j.d.r.a<DictionaryItem, Set<DictionaryItem>> RELATED_ITEMS =
            new t("relatedItems", Set.class, DictionaryItem.class)
                    .M0(
                            new w<DictionaryItem, Set<DictionaryItem>>() {
                                @Override
                                public Set<DictionaryItem> get(DictionaryItem object) {
                                    return object.relatedItems;
                                }

                                @Override
                                public void l(DictionaryItem object, Set<DictionaryItem> value) {
                                    object.relatedItems = value;
                                }
                            })
                    .N0("relatedItems").O0(new w<DictionaryItem, y>() {
                    @Override
                    public y get(DictionaryItem object) {
                        return object.relatedItemsState;
                    }
                    @Override
                    public void l(DictionaryItem object, y value) {
                        object.relatedItemsState = value;
                    }
                }
                    ).E0(false)
                    .P0(true)
                    .J0(false)
                    .L0(true)
                    .S0(false)
                    .B0(j.d.b.DELETE)
                    .A0(j.d.r.e_2.MANY_TO_MANY)
                    .R0(DictionaryItemRelationBase.class)
                    .x0();

	/**
	 * Reverse side of RELATED_ITEMS over the same link table, also deleting links with the item.
	 */
	public static final j.d.r.a<DictionaryItem, Set<DictionaryItem>> REFERENCED_BY =
        new t("referencedBy", Set.class, DictionaryItem.class)
			.M0(
					new w<DictionaryItem, Set<DictionaryItem>>() {
						@Override
						public Set<DictionaryItem> get(DictionaryItem object) {
							return object.referencedBy;
						}

						@Override
						public void l(DictionaryItem object, Set<DictionaryItem> value) {
							object.referencedBy = value;
						}
					})
			.N0("referencedBy").O0(new w<DictionaryItem, y>() {
                                     @Override
                                     public y get(DictionaryItem object) {
                                         return object.referencedByState;
                                     }

                                     @Override
                                     public void l(DictionaryItem object, y value) {
                                         object.referencedByState = value;
                                     }
                                 }
			).E0(false)
			.P0(true)
			.J0(false)
			.L0(true)
			.S0(false)
            .B0(j.d.b.DELETE)
			.A0(j.d.r.e_2.MANY_TO_MANY)
            .R0(DictionaryItemRelationBase.class)
            .x0();

	/**
	 * One-to-many; alternatives are saved and deleted together with their item.
	 */
	public static final j.d.r.a<DictionaryItem, Set<RecognitionAlternative>> RECOGNITION_ALTERNATIVES =
            new t("recognitionAlternatives", Set.class, RecognitionAlternative.class)
                    .M0(
                            new w<DictionaryItem, Set<RecognitionAlternative>>() {
                                @Override
                                public Set<RecognitionAlternative> get(DictionaryItem object) {
                                    return object.recognitionAlternatives;
                                }

                                @Override
                                public void l(DictionaryItem object, Set<RecognitionAlternative> value) {
                                    object.recognitionAlternatives = value;
                                }
                            })
                    .N0("recognitionAlternatives").O0(new w<DictionaryItem, y>() {
                                                          @Override
                                                          public y get(DictionaryItem object) {
                                                              return object.recognitionAlternativesState;
                                                          }

                                                          @Override
                                                          public void l(DictionaryItem object, y value) {
                                                              object.recognitionAlternativesState = value;
                                                          }
                                                      }
                    ).E0(false)
                    .P0(true)
                    .J0(false)
                    .L0(true)
                    .S0(false)
                    .B0(j.d.b.SAVE, j.d.b.DELETE)
                    .A0(j.d.r.e_2.ONE_TO_MANY)
                    .K0(new j.d.x.l.c<j.d.r.a>() {
                            @Override
                            public j.d.r.a get() {
                                // Resolved lazily to avoid needing RecognitionAlternative
                                // initialised first.
                                return RecognitionAlternative.dictionaryItem;
                            }
                        }
                    )
                    .x0();

	/**
	 * Registers every attribute; DICTIONARY_ID goes through e() instead of a().
	 */
	public static final v<DictionaryItem> TYPE = new j.d.r.w<DictionaryItem>(DictionaryItem.class, "DictionaryItem")
			.h(DictionaryItemBase.class)
			.i(true)
			.k(false)
			.o(false)
			.p(false)
			.r(false)
			.j(new j.d.x.l.c<DictionaryItem>() {
				   @Override
				   public DictionaryItem get() {
					   return new DictionaryItem();
				   }
			   }
			)
			.n(new j.d.x.l.a<DictionaryItem, j.d.s.i_2<DictionaryItem>>() {
				   @Override
				   public j.d.s.i_2<DictionaryItem> b(DictionaryItem object) {
					   return object.mEntityState;
				   }
			   }
			)
            .a(RELATED_ITEMS)
            .a(DICTIONARY)
			.a(TEXT)
			.a(ID)
			.a(RECOGNITION_ALTERNATIVES)
            .a(REFERENCED_BY)
			.e(DICTIONARY_ID)
			.g();
	//endregion
}
