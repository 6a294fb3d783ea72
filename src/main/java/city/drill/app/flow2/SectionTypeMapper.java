/*
 * Derives two properties from a section type: the language of its phrases and the type of its
 * extra repetition section. Both are plain switches that return null for unlisted types. As with
 * any Java enum switch, a null argument throws NullPointerException.
 */
package city.drill.app.flow2;

import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.main.data.api.lesson.SectionType;

public class SectionTypeMapper
{
	/**
	 * Passive types and the native test map to native content. Active types, including the express
	 * and extra new-word types, and the foreign test map to foreign content.
	 */
	public static ContentType getPhraseLanguage(SectionType sectionType)
	{
		ContentKind contentLanguage = null;
		switch( sectionType)
		{
			case PASSIVE_DICTIONARY:
			case PASSIVE_DICTIONARY_REPETITION:
			case PASSIVE_DICTIONARY_EXTRA_REPETITION:
			case PASSIVE_DICTIONARY_NEW_REPETITION:
			case TEST_NATIVE_CONTENT:
				contentLanguage = ContentKind.NATIVE;
				break;
			case ACTIVE_DICTIONARY:
			case ACTIVE_DICTIONARY_REPETITION:
			case ACTIVE_DICTIONARY_EXTRA_REPETITION:
			case ACTIVE_DICTIONARY_NEW_REPETITION:
			case ACTIVE_DICTIONARY_NEW_EXTRA:
			case ACTIVE_DICTIONARY_NEW_EXTRA_REPETITION:
			case ACTIVE_DICTIONARY_EXPRESS:
			case TEST_FOREIGN_CONTENT:
				contentLanguage = ContentKind.FOREIGN;
				break;
		}
		return contentLanguage;
	}

	/**
	 * Only the five base dictionary and repetition types have an extra repetition type; the extra
	 * types themselves map to null.
	 */
	public static SectionType getExtraRepetitionType(SectionType sectionType)
	{
		SectionType extraRepetitionType = null;
		switch( sectionType)
		{
			case PASSIVE_DICTIONARY:
				extraRepetitionType = SectionType.PASSIVE_DICTIONARY_NEW_REPETITION;
				break;
			case PASSIVE_DICTIONARY_REPETITION:
				extraRepetitionType = SectionType.PASSIVE_DICTIONARY_EXTRA_REPETITION;
				break;
			case ACTIVE_DICTIONARY:
				extraRepetitionType = SectionType.ACTIVE_DICTIONARY_NEW_REPETITION;
				break;
			case ACTIVE_DICTIONARY_REPETITION:
				extraRepetitionType = SectionType.ACTIVE_DICTIONARY_EXTRA_REPETITION;
				break;
			case ACTIVE_DICTIONARY_NEW_EXTRA:
				extraRepetitionType = SectionType.ACTIVE_DICTIONARY_NEW_EXTRA_REPETITION;
				break;
		}
		return extraRepetitionType;
	}


}
