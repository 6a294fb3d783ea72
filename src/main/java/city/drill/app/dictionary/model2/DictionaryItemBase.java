/*
 * Plain fields holding DictionaryItem's values; dictionary is protected, the rest package-private,
 * all read and written by its attribute accessors.
 */
package city.drill.app.dictionary.model2;

import city.drill.app.domain.dictionary.model.entity.RecognitionAlternative;
import java.util.Set;

public class DictionaryItemBase {
	long id;
	String text;
	protected DictionaryBase dictionary;
	Set<DictionaryItem> relatedItems;
	Set<DictionaryItem> referencedBy;
	Set<RecognitionAlternative> recognitionAlternatives;
}
