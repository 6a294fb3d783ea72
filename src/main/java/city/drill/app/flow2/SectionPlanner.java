/*
 * Plans lesson sections over lists of phrase selection requests. reorderSections takes the raw
 * list, drops sections without phrases, and queues zero-length extra sections derived from
 * dictionary and repetition sections, placing each after its source or at the end.
 * recalculateSectionsLength takes a list that contains such extra sections, together with the
 * current section and progress. For the active or passive dictionary family, it compares planned
 * lengths with time already spent and time estimated for what is left. It then gives the spare
 * time to repetition sections and, through a private helper, to the extra new-word sections.
 * Neither method writes to its input list; each builds a new list of requests.
 */
package city.drill.app.flow2;

import city.drill.app.lesson.main.data.api.lesson.PhraseSelectionRequest;
import city.drill.app.lesson.main.data.api.lesson.PhraseSettings;
import city.drill.app.lesson.main.data.api.lesson.SectionType;
import city.drill.app.lesson.main.data.api.helpers.PhraseUtils;
import city.drill.app.counter.LearningProgram;
import city.drill.app.counter.ProcessedPhraseTracker;
import city.drill.app.counter.SectionResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SectionPlanner
{
    /**
     * One day in milliseconds (86,400,000), which still fits in an int. It is set as the extra
     * length of sections whose planned length should not cut them short, and it caps the last
     * extra new-word section.
     */
    public static final long DAY_MILLIS = TimeUnit.HOURS.toMillis( 24 );

    /**
     * Пересчитываем длины разделов словаря и повторений с учётом уже затраченного времени.
     * Определяем размер разделов, которые имеет смысл играть дополнительно.
     */
    public static List< PhraseSelectionRequest > recalculateSectionsLength(
        final List<PhraseSelectionRequest> phrasesBySection,
        int currentSectionNumber,
        SectionResults sectionResults,
        ProcessedPhraseTracker processedPhraseTracker,
		LearningProgram learningProgram)
    {
        // A missing list, an index outside the list, or (below) a current section outside the
        // dictionary family leaves nothing to recalculate. In those cases the input list itself is
        // returned, not an unmodifiable copy.
        if( phrasesBySection == null || currentSectionNumber >= phrasesBySection.size() || currentSectionNumber < 0)
            return phrasesBySection;

        SectionType currentSectionType = phrasesBySection.get( currentSectionNumber).sectionType;

        if( !currentSectionType.isAnyOf( SectionType.ACTIVE_DICTIONARY, SectionType.PASSIVE_DICTIONARY
        		, SectionType.ACTIVE_DICTIONARY_NEW_EXTRA, SectionType.ACTIVE_DICTIONARY_REPETITION
		, SectionType.PASSIVE_DICTIONARY_REPETITION ))
            return phrasesBySection;


        // Every input section lands here in input order, rebuilt or not. So an index into
        // phrasesBySection is also the index of the same section in this list, and the index lists
        // below rely on that.
        List< PhraseSelectionRequest > modifiedSectionList = new ArrayList<>();


        // Each call plans one family only: the current section's kind picks the active or the
        // passive set of related types, and sections of the other family are copied unchanged.
        boolean isActiveSection = currentSectionType.isAnyOf(SectionType.ACTIVE_DICTIONARY
		        , SectionType.ACTIVE_DICTIONARY_REPETITION
                , SectionType.ACTIVE_DICTIONARY_NEW_EXTRA);

        // для активного раздела - повтор активного вокабуляра, для пассивного - пассивного
        SectionType repetitionType = isActiveSection
            ? SectionType.ACTIVE_DICTIONARY_REPETITION
            : SectionType.PASSIVE_DICTIONARY_REPETITION;

        SectionType extraRepetitionType = isActiveSection
            ? SectionType.ACTIVE_DICTIONARY_EXTRA_REPETITION
            : SectionType.PASSIVE_DICTIONARY_EXTRA_REPETITION;

        // для активного раздела - словарь активный, для пассивного - пассивный
        SectionType vocabularyType = isActiveSection
            ? SectionType.ACTIVE_DICTIONARY
            : SectionType.PASSIVE_DICTIONARY;

        // The passive family has no extra new-word section and no extra new-word repetition
        // section, so both of these types are null for it.
        SectionType vocabularyExtraType = isActiveSection
            ? SectionType.ACTIVE_DICTIONARY_NEW_EXTRA
            : null;

        SectionType vocabularyAuxType = isActiveSection
            ? SectionType.ACTIVE_DICTIONARY_NEW_REPETITION
            : SectionType.PASSIVE_DICTIONARY_NEW_REPETITION;

        SectionType vocabularyAuxExtraType = isActiveSection
            ? SectionType.ACTIVE_DICTIONARY_NEW_EXTRA_REPETITION
            : null;

        // Плановые и уже затраченные длины разделов

        long plannedLessonPartLength = 0;
        // Beside the planned total, these sums hold milliseconds already spent and milliseconds
        // expected for sections still ahead, split by section kind. Finished sections report their
        // time through their results, and the current section through the learning program.
        long playedLessonPartLength = 0;
        long playedVocabularyLength = 0;
        long vocabularyNewRepetitionLength = 0;
        long vocabularyRepetitionLength = 0;
        long vocabularyAuxExtraRepetitionLength = 0;

        // These lists hold indices in list order. The helper pairs the n-th extra new-word index
        // with the n-th extra new-word repetition index.
        List<Integer> extraWordSections = new ArrayList<>();
        List<Integer> repetitionSections = new ArrayList<>();
        List<Integer> extraRepetitionSections = new ArrayList<>();

        for( int i = 0; i < phrasesBySection.size(); i++)
        {
            PhraseSelectionRequest section = phrasesBySection.get( i);
            if( !section.sectionType.isAnyOf( vocabularyType, vocabularyExtraType, repetitionType, extraRepetitionType
			, vocabularyAuxType, vocabularyAuxExtraType ) )
            {
                modifiedSectionList.add( section);
				continue;
            }

	        // Every section of the family counts toward the plan, whatever state it is in.
	        plannedLessonPartLength += section.settings.sectionLength;
	        if(section.sectionType.isAnyOf( vocabularyExtraType ))
	            extraWordSections.add( i);
	        else if(section.sectionType.isAnyOf( vocabularyAuxExtraType ))
	            extraRepetitionSections.add( i);

            // A stored result means the section is finished. Its time is in seconds and is
            // converted, so 90 s becomes 90,000 ms.
            if (sectionResults.getSectionResults().size() > i) {
                long sectionDuration = TimeUnit.SECONDS.toMillis( sectionResults.getSectionResults().get( i ).getSectionTime() );
                playedLessonPartLength += sectionDuration;

            } else if (i == currentSectionNumber && !learningProgram.isNotYetStarted()) {
                // For the current section once it has started, the remaining duration plus the
                // elapsed duration from the learning program count as played.
                long playedSectionPartLength =
                    learningProgram.getSectionRemainingDuration() + learningProgram.getElapsedProgramDuration();
                playedLessonPartLength += playedSectionPartLength;
            } else {
                // Sections still ahead, or the current one before it starts, are estimated
                // instead. A new-word repetition section costs remaining phrases × average
                // repetitions × average repetition time, e.g. 10 × 2 × 1500 ms = 30,000 ms, and
                // its extra length is set to a day.
                if (section.sectionType.isAnyOf( vocabularyAuxType ) ) {
                    long playedSectionPartLength = (long)
                        (processedPhraseTracker.countRemaining( section, true )
	                             * section.settings.averageRepetitionsCount
                                        * section.settings.averagePhraseRepetitionTime);

	                vocabularyNewRepetitionLength += playedSectionPartLength;

                    section = section.withSettings(
                        new PhraseSettings.Builder( section.settings )
	                        .setSectionLengthExtra((int) DAY_MILLIS )
	                        .build() );

                } else if (section.sectionType.isAnyOf( repetitionType ) ) {
                    // Repetition sections count their planned length for now. Their index is kept
                    // so they can be lengthened once the spare time is known.
                    repetitionSections.add( i);
	                vocabularyRepetitionLength += section.settings.sectionLength;
                } else if (section.sectionType.isAnyOf( extraRepetitionType ) ) {
                    // Extra repetition sections are estimated the same way as new-word repetition
                    // sections, and also get a day of extra length.
                    long playedSectionPartLength = (long)
                        (processedPhraseTracker.countRemaining( section, true )
                             * section.settings.averageRepetitionsCount
                                * section.settings.averagePhraseRepetitionTime);

                    vocabularyAuxExtraRepetitionLength += playedSectionPartLength;

                    section = section.withSettings(
                        new PhraseSettings.Builder( section.settings ).setSectionLengthExtra((int) DAY_MILLIS).build() );

                } else if (section.sectionType.isAnyOf( vocabularyType ) ) {
                    // A dictionary section that is still ahead reserves its full total length.
                    playedVocabularyLength += section.settings.getTotalLength();
                }
            }

            modifiedSectionList.add( section);
        }

        timber.log.Timber.d("recalculateSectionsLengthExtra: lessonPartLength=%d; lessonPartUsedLength=%d; newMaterialPlannedLength=%d; newMaterialRepetitionPlannedLength=%d; repetitionPlannedLength=%d; extraRepetitionPlannedLength=%d; repetitionSectionsCount=%d"
		, plannedLessonPartLength, playedLessonPartLength
		, playedVocabularyLength, vocabularyNewRepetitionLength
		, vocabularyRepetitionLength, vocabularyAuxExtraRepetitionLength, repetitionSections.size() );

        // Свободное время: план минус затраченное и запланированное время
		long possibleExtraTime = plannedLessonPartLength - playedLessonPartLength
		                         - playedVocabularyLength
		                         - vocabularyNewRepetitionLength
				- vocabularyRepetitionLength - vocabularyAuxExtraRepetitionLength;
		// The spare time above can be negative when more was spent than planned. Example: plan
		// 600,000 − played 200,000 − dictionary 100,000 − new repetition 50,000 − repetition
		// 120,000 = 130,000 ms. The extra new-word sections later receive the repetition plan plus
		// the spare time, minus the remaining-phrase cost summed below, e.g. 120,000 + 130,000 −
		// 90,000 = 160,000 ms.
		long vocabularyRepetitionDeltaLength = 0;

		if( !repetitionSections.isEmpty() )
			timber.log.Timber.d("recalculateSectionsLengthExtra: repetitionSectionsPlannedExtraLength=%d", possibleExtraTime);

		for( int i :
				repetitionSections )
		{
			// Для каждого раздела повторения словаря считаем длину по числу его фраз
			PhraseSelectionRequest section = modifiedSectionList.get(i);

			// The extra length is the larger of two values. One is the shortfall of the full
			// phrase-count estimate against the planned length; the other is the section's
			// proportional share of the spare time. Example: 20 phrases × 2000 ms × 2 = 80,000 ms
			// against 60,000 ms planned gives 20,000 ms. A share of 60,000/120,000 × 30,000 gives
			// 15,000 ms, so 20,000 ms is set.
			float changedSectionLength = PhraseUtils.countMatchingPrefix(0,  section.phrases, x->true )
					* section.settings.averagePhraseRepetitionTime
					* section.settings.averageRepetitionsCount;

			// The share is multiplied in long before the int cast, so length × spare time cannot
			// overflow an int. When no repetition time is planned, the share is 0 and no division
			// takes place.
			modifiedSectionList.set(i, section.withSettings(
					new PhraseSettings.Builder( section.settings )
							.setSectionLengthExtra(
									Math.max(((int)changedSectionLength) - section.settings.sectionLength
											// удлинение пропорционально свободному времени
											, vocabularyRepetitionLength > 0
														? (int)((( long)section.settings.sectionLength *  possibleExtraTime)
											                / vocabularyRepetitionLength) : 0)
							).build() ));

			// Суммируем длину оставшихся фраз раздела
			vocabularyRepetitionDeltaLength += (long) (processedPhraseTracker.countRemaining( section, true )
					* section.settings.averageRepetitionsCount
					* section.settings.averagePhraseRepetitionTime);
		}

		// Оставшееся время распределяем на дополнительные разделы новых слов
			usePossibleExtraTimeForNewMaterialExtraSections( vocabularyRepetitionLength
                            + possibleExtraTime - vocabularyRepetitionDeltaLength
		            , currentSectionNumber
		            , extraWordSections, extraRepetitionSections, processedPhraseTracker
		            , learningProgram, modifiedSectionList);

        // приведем все к Immutable листу
        return Collections.unmodifiableList(modifiedSectionList);
    }

	/**
	 * Учесть текущее затраченное время и задать длину разделам с дополнительными новыми словами и их повторениями.
	 * @param possibleExtraTime          Свободное время, которое можно потратить.
	 * @param currentSectionNumber       Номер текущего раздела.
	 * @param extraWordSections          Разделы с дополнительными новыми фразами.
	 * @param extraRepetitionSections    Разделы с повторением новых слов, каждому соответствует extra-раздел
	 *                                   с тем же порядковым номером.
	 * @param phraseTracker              Трекер фраз, используется для определения текущего продвижения по
	 *                                   секции.
	 * @param learningProgram            Данные текущего прогресса.
	 * @param sections                   Список разделов, изменяется на месте.
	 */
	private static void usePossibleExtraTimeForNewMaterialExtraSections(long possibleExtraTime
			, int currentSectionNumber
			, List< Integer > extraWordSections
			, List< Integer > extraRepetitionSections
			, ProcessedPhraseTracker phraseTracker
			, LearningProgram learningProgram
			, List< PhraseSelectionRequest > sections)
	{
		// Spends the budget on extra new-word sections in list order. A section still ahead is
		// sized and takes from the budget. For one already running, only the remaining repetitions
		// of its paired section are charged. Later sections therefore see less budget.
		timber.log.Timber.d( "usePossibleExtraTimeForNewMaterialExtraSections() called with: possibleExtraTime = %s; currentSectionNumber = %s; newMaterialExtraSections = %s; newMaterialExtraRepetitionSections = %s;", possibleExtraTime, currentSectionNumber, extraWordSections, extraRepetitionSections );

		// Для каждого дополнительного раздела новых слов
		for ( int i = 0; i < extraWordSections.size(); i++ )
		{
			// Pairing is by position: the n-th extra new-word section goes with the n-th extra
			// repetition section, or with -1 when there are fewer repetition sections.
			int sectionWordExtraNumber = extraWordSections.get( i );
			int sectionRepetitionExtraNumber = i < extraRepetitionSections.size() ? extraRepetitionSections.get(i) : -1;
			// Раздел ещё впереди (или текущий, но не начатый) - его длину пересчитываем
			boolean isCurrentSection = sectionWordExtraNumber >= currentSectionNumber
					&& (sectionWordExtraNumber !=  currentSectionNumber || learningProgram.isNotYetStarted() );

			// A pair whose repetition section is the current one or an earlier one is skipped
			// completely and costs no budget.
			boolean isPreviousSection = sectionRepetitionExtraNumber >=0 && sectionRepetitionExtraNumber <= currentSectionNumber;

			// Если раздел повторения уже пройден, то не трогаем
			if (isPreviousSection)
				continue;

			PhraseSelectionRequest wordExtraSection = sections.get( sectionWordExtraNumber);

			// Берем следующий раздел с повторением
			PhraseSelectionRequest repetitionExtraSection = sectionRepetitionExtraNumber > 0
					? sections.get(sectionRepetitionExtraNumber)
					: null;

			// Длина повторения одной фразы
			float lengthOfRepetitionPhrase = repetitionExtraSection == null ? 0
				: repetitionExtraSection.settings.averagePhraseRepetitionTime * repetitionExtraSection.settings.averageRepetitionsCount;

			// A section still ahead is budgeted for new-word plus repetition time per remaining
			// phrase, e.g. 12 × (3000 + 2000 ms) = 60,000 ms, capped by the budget left. The last
			// extra section may take up to a day instead, so it absorbs whatever budget remains.
			if (isCurrentSection)
			{
				// Берем расчетное число фраз
				int count = phraseTracker.countRemaining( wordExtraSection, true);

				float extraWordPhraseLength = wordExtraSection.settings.averagePhraseRepetitionTime * wordExtraSection.settings.averageRepetitionsCount;
				// Пытаемся взять все время, которое у нас есть, но не больше нужного на оставшиеся фразы
				long proposedExtraTime = Math.min( possibleExtraTime
						, i == extraWordSections.size() - 1
								? DAY_MILLIS // для последнего раздела берём сколько угодно времени
										:  (long)(count * (extraWordPhraseLength + lengthOfRepetitionPhrase)) );

				// Если времени не хватит даже на одну фразу - обнуляем
				proposedExtraTime = Math.max(0, (proposedExtraTime));
				// A negative budget has already been clamped to 0, and a positive budget that
				// rounds to zero phrases is dropped. Example: 3000 ms over 8000 ms per phrase is
				// 0.375, which rounds to 0. With 5000 ms the ratio is 0.625, which rounds to 1, so
				// the budget is kept.
				boolean isLe = proposedExtraTime > 0 && Math.round( proposedExtraTime / (wordExtraSection.settings.averagePhraseRepetitionTime
						* wordExtraSection.settings.averageRepetitionsCount
						+ lengthOfRepetitionPhrase) ) == 0;
				if (isLe)
					timber.log.Timber.d( "usePossibleExtraTimeForNewMaterialExtraSections(): reset planned length, such as it will not be enough even for 1 phrase" );
				proposedExtraTime = isLe
						? 0
						: proposedExtraTime;

				PhraseSettings settings = new PhraseSettings.Builder( wordExtraSection.settings )
						.setSectionLengthExtra( (int) proposedExtraTime
						).build();

				sections.set( sectionWordExtraNumber, wordExtraSection.withSettings( settings ) );

				// Whatever this section takes is no longer available to later extra sections.
				possibleExtraTime -= proposedExtraTime;

			}else if (repetitionExtraSection != null)
				// иначе вычитаем время на повторение оставшихся фраз
				possibleExtraTime -= (long) phraseTracker.countRemaining( repetitionExtraSection, true) * lengthOfRepetitionPhrase;

			// Разделу с повторением выставляем длину в сутки
			if (repetitionExtraSection != null)
			{
				// The paired repetition section gets a day of extra length whether its new-word
				// section was sized here or is already running.
				PhraseSettings settings = new PhraseSettings.Builder( repetitionExtraSection.settings )
						.setSectionLengthExtra( (int) DAY_MILLIS
						).build();

				sections.set( sectionRepetitionExtraNumber, repetitionExtraSection.withSettings( settings ) );

			}
		}
	}

	/**
	 * Kept sections stay in input order, and derived sections are queued for insertion later.
	 * Example: ACTIVE_DICTIONARY, ACTIVE_DICTIONARY_NEW_REPETITION, ACTIVE_DICTIONARY_REPETITION
	 * becomes those three, then ACTIVE_DICTIONARY_NEW_EXTRA, then
	 * ACTIVE_DICTIONARY_NEW_EXTRA_REPETITION and ACTIVE_DICTIONARY_EXTRA_REPETITION.
	 */
	public static List<PhraseSelectionRequest> reorderSections(final List<PhraseSelectionRequest> phrasesBySection)
	{
		// Нарезка разделов в соответствии с логикой, определенной для раздела
		List< PhraseSelectionRequest > newSections = new ArrayList<>(  );

		// A null list yields an empty unmodifiable list, not null.
		if( phrasesBySection == null )
			return Collections.unmodifiableList(newSections);


		// Derived sections wait here until their place comes up. Extra new-word sections move up
		// behind the next active repetition section; everything else goes to the end.
		List< PhraseSelectionRequest > newMaterialExtraSections = new ArrayList<>(  );

		for( PhraseSelectionRequest section : phrasesBySection)
		{

			// Отсекаем разделы без фраз
			if( section.phrases == null )
				continue;

			newSections.add( section);

			// Разделы, отличные от нового словаря
			if( !section.sectionType.isAnyOf( SectionType.ACTIVE_DICTIONARY, SectionType.PASSIVE_DICTIONARY ) )
			{
				// The dictionary section searched for is the first of its kind already kept, so it
				// has to come before this repetition section. If there is none, no length is
				// passed on.
				if( section.sectionType.isAnyOf( SectionType.ACTIVE_DICTIONARY_NEW_REPETITION,
				        SectionType.PASSIVE_DICTIONARY_NEW_REPETITION) )
				{
					// Раздел словаря, к которому относится повторение новых слов
					SectionType sectionTypeToWhichNewRepetition
							= section.sectionType.isAnyOf( SectionType.ACTIVE_DICTIONARY_NEW_REPETITION )
							? SectionType.ACTIVE_DICTIONARY : SectionType.PASSIVE_DICTIONARY;

					// Ищем этот раздел и задаём ему длину раздела повторения
					for (int i=0;i< newSections.size(); i++ )
					{
						PhraseSelectionRequest oldSection = newSections.get(i);
						if (oldSection.sectionType.isAnyOf( sectionTypeToWhichNewRepetition ))
						{
							PhraseSelectionRequest.Builder sectionBuilder = new PhraseSelectionRequest.Builder( oldSection );

							PhraseSettings settingsBuilder = new PhraseSettings.Builder( oldSection.settings )
									// Добавляем длину дополнительного раздела
									.setSectionLengthExtra( section.settings.sectionLength )
									.build();

							sectionBuilder.setSettings(settingsBuilder);
							newSections.set( i, sectionBuilder.build());
							break;
						}
					}

					// Создаём дополнительное повторение новых активных слов
					if (section.sectionType.isAnyOf( SectionType.ACTIVE_DICTIONARY_NEW_REPETITION ))
					{
						// Only the active family gets an extra new-word repetition section. It
						// starts with length 0 and is sized by recalculateSectionsLength.
						SectionType newRepetitionType = SectionType.ACTIVE_DICTIONARY_NEW_EXTRA_REPETITION;
						PhraseSelectionRequest.Builder sectionBuilder = new PhraseSelectionRequest.Builder( section );
						sectionBuilder.setSectionType( newRepetitionType);
						sectionBuilder.setSettings(
								new PhraseSettings.Builder( section.settings )
										.setSectionType( newRepetitionType )
										.setSectionLength(0)
										.build()
						);
						newMaterialExtraSections.add(sectionBuilder.build());
					}
				}
				else if( section.sectionType.isAnyOf( SectionType.ACTIVE_DICTIONARY_REPETITION,
				        SectionType.PASSIVE_DICTIONARY_REPETITION ) )
				{
					// Дополнительное повторение с одним повтором на фразу
					SectionType newRepetitionType
					  = (section.sectionType == SectionType.ACTIVE_DICTIONARY_REPETITION
                            ? SectionType.ACTIVE_DICTIONARY_EXTRA_REPETITION
					        : SectionType.PASSIVE_DICTIONARY_EXTRA_REPETITION );
					PhraseSelectionRequest.Builder sectionBuilder = new PhraseSelectionRequest.Builder( section );
					sectionBuilder.setSectionType( newRepetitionType);
					sectionBuilder.setSettings(
							new PhraseSettings.Builder( section.settings )
									.setSectionType( newRepetitionType )
									.setSectionLength(0)
									.setAverageRepetitionsCount(1)
									.build()
					);
					newMaterialExtraSections.add(sectionBuilder.build());

					// Если активная - то переносим сюда дополнительные разделы новых активных слов
					if (section.sectionType == SectionType.ACTIVE_DICTIONARY_REPETITION)
						for( Iterator< PhraseSelectionRequest > iterator = newMaterialExtraSections.iterator(); iterator.hasNext(); )
						{
							// Queued extra new-word sections are appended right behind this active
							// repetition section. The extra repetition section just queued stays
							// in the queue, because its type differs.
							PhraseSelectionRequest extraRepetitionSection =  iterator
									.next();
							if( extraRepetitionSection.sectionType.isAnyOf( SectionType.ACTIVE_DICTIONARY_NEW_EXTRA ) )
							{
								newSections.add( extraRepetitionSection);
								iterator.remove();
							}
						}

				}

				// Sections outside the plain dictionary types never create an extra new-word
				// section.
				continue;
			}

			// Для нового активного словаря создаём дополнительный раздел новых слов
			if( section.sectionType == SectionType.ACTIVE_DICTIONARY)
			{
				// Each ACTIVE_DICTIONARY section queues one zero-length extra new-word section,
				// while passive dictionary sections queue none.
				SectionType newExtraType = SectionType.ACTIVE_DICTIONARY_NEW_EXTRA;
				PhraseSelectionRequest.Builder extraSectionBuilder = new PhraseSelectionRequest.Builder( section );
				extraSectionBuilder.setSectionType( newExtraType);
				extraSectionBuilder.setSettings(
						new PhraseSettings.Builder( section.settings )
								.setSectionType( newExtraType )
								.setSectionLength(0)
								.build()
				);
				newMaterialExtraSections.add(extraSectionBuilder.build());
			}
		}

		// Оставшиеся дополнительные разделы добавляем в конец
		for( PhraseSelectionRequest element : newMaterialExtraSections)
		{
			// Sections left in the queue keep the order in which they were queued.
			newSections.add( element);
		}

		return Collections.unmodifiableList(newSections);
	}

}
