/*
 * Keeps, for one phrase, a log of speech recognition attempts, recordings and training events,
 * along with flags and a running result code. Attempts are immutable RecognitionData records made
 * with a Builder and added to the log by createRecognitionData or addRecognitionData2.
 * searchRecognitionData finds one by content-type group and optional filters, counting matches so
 * that earlier ones can be skipped. Each record grades itself against the phrase settings in
 * determineResultCode, and updateResultCode keeps the lowest code it has been given. copyState
 * moves logs and flags between containers depending on ControllerState.
 */
package city.drill.app.recognition.session.result;

import android.text.TextUtils;

import city.drill.app.action.model2.ActionType;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.data.model.util.WordMatcher;
import city.drill.app.lesson.main.data.api.lesson.PhraseSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.TrainingEvent;
import city.drill.app.recognition.result.TrainingEventType;
import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ListUtils;
import city.drill.app.util.StringUtils;
import city.drill.app.util.ValueHolder;
import org.threeten.bp.ZonedDateTime;
import timber.log.Timber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlternativesContainer
{
	/**
	 * Attempts in the order they were added; searches walk this list and replaceRecognitionData2
	 * swaps entries in place, so positions stay stable.
	 */
	List<RecognitionData> recognitionDataLog = new ArrayList<>();
	List<File> recordings = new ArrayList<>( );
	boolean mExcluded;

	List<TrainingEvent> eventLog = new ArrayList<>();

	ZonedDateTime mLastRepetitionTime;
	boolean mProcessed;
	/**
	 * Null until setResultCode or updateResultCode assigns it; copyState can also copy a null from
	 * the source.
	 */
	ResultCode mResultCode;

	public void addEventRecord( TrainingEvent event )
	{
		this.eventLog.add( event );
	}

	public void addEvent( TrainingEventType eventType, Object data )
	{
		this.addEventRecord( new TrainingEvent( eventType, data ) );
	}

	/**
	 * All fields are final and set only from a Builder, so changing a record means building a new
	 * one, often from Builder(original), and putting it in the log with replaceRecognitionData2;
	 * the Strings and File are shared references, not copies.
	 */
	public static class RecognitionData
	{
		public final ActionType actionType;
		public final ContentType contentType;
		public final String originalText;
		public final String recognizedText;
		public final String autoRecognizedText;
		public final String updatedRecognizedText;
		/**
		 * searchRecognitionData treats -1 as a failed attempt and exactly 100 as a full match,
		 * while determineResultCode compares it with the success percentage from the settings.
		 */
		public final int confidenceScore;
		public final int initialSilenceDuration;
		public final int noiseDuration;
		public final boolean speechDetected;
		public final boolean manuallyCompleted;
		public final File recordingFile;

		private RecognitionData( Builder builder )
		{
			actionType = builder.actionType;
			contentType = builder.contentType;
			originalText = builder.originalText;
			recognizedText = builder.recognizedText;
			autoRecognizedText = builder.autoRecognizedText;
			updatedRecognizedText = builder.updatedRecognizedText;
			confidenceScore = builder.confidenceScore;
			initialSilenceDuration = builder.initialSilenceDuration;
			noiseDuration = builder.noiseDuration;
			speechDetected = builder.speechDetected;
			manuallyCompleted = builder.manuallyCompleted;
			recordingFile = builder.recordingFile;
		}

		/**
		 * Grades in three tiers and only ever returns FAILURE, SMALL_DIFFICULTY, SUCCESS or
		 * BIG_SUCCESS. Example with successPercentage 80 and maxSilenceEndDuration 1000: score 90
		 * with silence 300 gives SUCCESS, score 90 with silence 1500 gives SMALL_DIFFICULTY, and
		 * score 70 gives FAILURE whatever the silence. The threshold is inclusive, so a score of
		 * exactly 80 passes.
		 */
		public ResultCode determineResultCode( PhraseSettings phraseSettings, PhraseTheme phraseTheme )
		{
			ResultCode result;

			if( this.confidenceScore >= phraseSettings.sectionSettingsExtra.learningSettings.successPercentage )
			{
				// Reaching the threshold is not enough: a leading silence longer than the
				// configured maximum downgrades the pass, and BIG_SUCCESS is never considered on
				// that path.
				if( this.initialSilenceDuration > phraseSettings.sectionSettingsExtra.recognitionSettings.recognitionTimeoutSettings
					.maxSilenceEndDuration )
				{
					result = ResultCode.SMALL_DIFFICULTY;
				}
				else
				{
					result = ResultCode.SUCCESS;

					// BIG_SUCCESS needs all four conditions: a perfect score, a code from the
					// phrase theme bound to this record's content type that is at least
					// noiseDuration, no more tokens in the updated text than in the original, and
					// a RECOGNIZE action. For example, if the updated text tokenizes to 3 tokens
					// and the original to 2, the result stays SUCCESS even at 100.
					if( this.confidenceScore == 100 && phraseTheme.bindTheme( this.contentType ).getCode() >= this.noiseDuration
						&& WordMatcher.tokenize( this.updatedRecognizedText ).length <= WordMatcher.tokenize( this.originalText ).length
						&& this.actionType == ActionType.RECOGNIZE )
					{
						result = ResultCode.BIG_SUCCESS;
					}
				}
			}
			else
			{
				result = ResultCode.FAILURE;
			}

			Timber.d( "getResultCode: result = %1$s; recognitionData = %2$s;", result, this );

			return result;
		}

		/**
		 * Both aliases recompute from scratch on every call; nothing is cached, so each call reads
		 * the settings, binds the theme and tokenizes both texts again.
		 */
		public ResultCode getResultCode( PhraseSettings phraseSettings, PhraseTheme phraseTheme ) { return determineResultCode( phraseSettings, phraseTheme ); }

		public ResultCode getRecognitionResultCode( PhraseSettings phraseSettings, PhraseTheme phraseTheme ) { return determineResultCode( phraseSettings, phraseTheme ); }

		@Override
		public Object clone() throws CloneNotSupportedException
		{
			return this.self();
		}

		public RecognitionData self()
		{
			return this;
		}

		@Override
		public String toString()
		{
			final StringBuilder sb = new StringBuilder( "RecognitionData{" );
			sb.append( "originalText='" ).append( originalText ).append( '\'' );
			sb.append( ", recognizedText='" ).append( recognizedText ).append( '\'' );
			sb.append( ", autoRecognizedText='" ).append( autoRecognizedText ).append( '\'' );
			sb.append( ", updatedRecognizedText='" ).append( updatedRecognizedText ).append( '\'' );
			sb.append( ", confidenceScore=" ).append( confidenceScore );
			sb.append( ", initialSilenceDuration=" ).append( initialSilenceDuration );
			sb.append( ", noiseDuration=" ).append( noiseDuration );
			sb.append( ", speechDetected=" ).append( speechDetected );
			sb.append( ", manuallyCompleted=" ).append( manuallyCompleted );
			sb.append( ", recordingFile='" ).append( recordingFile ).append( '\'' );
			sb.append( ", contentType='" ).append( contentType ).append( '\'' );
			sb.append( ", actionType='" ).append( actionType ).append( '\'' );
			sb.append( '}' );
			return sb.toString();
		}

		public static final class Builder
		{
			private ActionType actionType;
			private ContentType contentType;
			private String originalText;
			private String recognizedText;
			private String autoRecognizedText;
			private String updatedRecognizedText;
			private int confidenceScore;
			private int initialSilenceDuration;
			private int noiseDuration;
			private boolean speechDetected;
			private boolean manuallyCompleted;
			private File recordingFile;

			/**
			 * Any setter left uncalled leaves a null reference, 0 for the ints or false for the
			 * booleans in the built record.
			 */
			public Builder()
			{

			}

			/**
			 * Copies every field of an existing record so that a caller can change a few setters
			 * and build a modified replacement without touching the original.
			 */
			public Builder( RecognitionData original )
			{
				this.actionType = original.actionType;
				this.contentType = original.contentType;
				this.originalText = original.originalText;
				this.recognizedText = original.recognizedText;
				this.autoRecognizedText = original.autoRecognizedText;
				this.updatedRecognizedText = original.updatedRecognizedText;
				this.confidenceScore = original.confidenceScore;
				this.initialSilenceDuration = original.initialSilenceDuration;
				this.noiseDuration = original.noiseDuration;
				this.speechDetected = original.speechDetected;
				this.manuallyCompleted = original.manuallyCompleted;
				this.recordingFile = original.recordingFile;
			}

			public Builder setActionType( ActionType val )
			{
				actionType = val;
				return this;
			}

			public Builder setAutoRecognizedText( String val )
			{
				autoRecognizedText = val;
				return this;
			}

			public RecognitionData build()
			{
				return new RecognitionData( this );
			}

			public Builder setConfidenceScore( int val )
			{
				confidenceScore = val;
				return this;
			}

			public Builder setContentType( ContentType val )
			{
				contentType = val;
				return this;
			}

			public Builder setInitialSilenceDuration( int val )
			{
				initialSilenceDuration = val;
				return this;
			}

			public Builder setManuallyCompleted( boolean val )
			{
				manuallyCompleted = val;
				return this;
			}

			public Builder setNoiseDuration( int val )
			{
				noiseDuration = val;
				return this;
			}

			public Builder setOriginalText( String val )
			{
				originalText = val;
				return this;
			}

			public Builder setRecognizedText( String val )
			{
				recognizedText = val;
				return this;
			}

			public Builder setRecordingFile( File val )
			{
				recordingFile = val;
				return this;
			}

			public Builder setSpeechDetected( boolean val )
			{
				speechDetected = val;
				return this;
			}

			public Builder setUpdatedRecognizedText( String val )
			{
				updatedRecognizedText = val;
				return this;
			}
		}
	}

	/**
	 * Codes rise from -5 to 5 in declaration order, so a lower code means a worse outcome;
	 * updateResultCode depends on this ordering. getCode and getValue return the same number.
	 */
	public enum ResultCode
	{
		NOT_ASSIGNED_IN_BASKET( -5 ), NOT_ASSIGNED( -4 ), MAX_FAILURE( -3 ), BIG_FAILURE( -2 ), FAILURE( -1 ),
		SMALL_DIFFICULTY( 0 ), SUCCESS( 1 ), BIG_SUCCESS( 2 ), MAX_SUCCESS( 3 ), EXCLUDE( 4 ), LEARNED( 5 );

		int mCode;

		ResultCode( int code )
		{
			this.mCode = code;
		}

		public int getCode()
		{
			return mCode;
		}

		public int getValue()
		{
			return mCode;
		}
	}

	public PhraseTheme phrase;

	/**
	 * Only the phrase is stored; the lists start empty, the flags false, and the result code and
	 * repetition time null.
	 */
	public AlternativesContainer( PhraseTheme phrase )
	{
		this.phrase = phrase;
	}

	/**
	 * The two branches are independent. FULL and FULL_NO_INITIALIZE copy the logs, recordings,
	 * processed and excluded flags and the repetition time. Every state except INTRODUCTION then
	 * copies the result code, so any other state copies only that code. The phrase is never copied
	 * here; copy() passes it through the constructor.
	 */
	public static void copyState( AlternativesContainer source, AlternativesContainer target, ControllerState state )
	{
		if( state.isAnyOf( ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE ) )
		{
			// Clearing and then adding keeps the target's own list objects, so afterwards the two
			// containers do not share lists, although the elements are the same objects.
			target.eventLog.clear();
			target.eventLog.addAll( source.eventLog );

			target.recordings.clear();
			target.recordings.addAll( source.recordings );
			target.mProcessed = source.mProcessed;
			target.mExcluded = source.mExcluded;
			target.mLastRepetitionTime = source.mLastRepetitionTime;

			target.recognitionDataLog.clear();
			target.recognitionDataLog.addAll( source.recognitionDataLog );
		}

		// The source's code is copied as it is, including null, which overwrites any code the
		// target had.
		if( state != ControllerState.INTRODUCTION ) target.mResultCode = source.mResultCode;
	}

	/**
	 * Keeps the worst code seen so far. For example, from SUCCESS (1), an update with FAILURE (-1)
	 * replaces it, but a later BIG_SUCCESS (2) leaves FAILURE in place. The first call always
	 * assigns. Passing null assigns null when nothing is set yet, and throws NullPointerException
	 * from getCode otherwise.
	 */
	public void updateResultCode( ResultCode resultCode )
	{
		if( mResultCode == null ) this.mResultCode = resultCode;
		else if( this.mResultCode.getCode() > resultCode.getCode() ) this.mResultCode = resultCode;
	}

	public void replaceRecognitionData2( RecognitionData oldData, RecognitionData data )
	{
		Timber.d( "replaceRecognitionData() called with: oldData = %s; updatedData = %s", oldData, data );

		// indexOf uses equals, which RecognitionData does not override, so oldData must be the
		// very instance held in the log. If it is not there, the index is -1 and set throws
		// IndexOutOfBoundsException.
		int index = recognitionDataLog.indexOf( oldData );
		recognitionDataLog.set( index, data );
	}

	public void copyStateFrom( AlternativesContainer source, ControllerState state )
	{
		copyState( source, this, state );
	}


	public void setExcluded( boolean excluded )
	{
		this.mExcluded = excluded;
	}

	public void setLastRepetitionTime( ZonedDateTime lastRepetitionTime )
	{
		this.mLastRepetitionTime = lastRepetitionTime;
	}

	public void setProcessed( boolean processed )
	{
		this.mProcessed = processed;
	}

	public void setResultCode( ResultCode resultCode )
	{
		this.mResultCode = resultCode;
	}

	/**
	 * The new container shares the phrase reference, and ControllerState decides how much else it
	 * receives, as in copyState.
	 */
	public AlternativesContainer copy( ControllerState state )
	{
		AlternativesContainer copy = new AlternativesContainer( this.phrase );
		copyState( this, copy, state );
		return copy;
	}

	/**
	 * Returns its argument unchanged so that callers can add and keep using the record in one
	 * expression.
	 */
	public RecognitionData addRecognitionData2( RecognitionData recognitionData )
	{
		Timber.d( "addRecognitionData() called with: recognitionData = %s", recognitionData );
		this.recognitionDataLog.add( recognitionData );
		return recognitionData;
	}

	/**
	 * speechDetected and manuallyCompleted stay false and recordingFile stays null in the record,
	 * and it is appended to the log before being returned.
	 */
	public RecognitionData createRecognitionData( String originalText, String recognizedText, String autoRecognizedText, String updatedRecognizedText, int confidenceScore, int initialSilenceDuration, int noiseDuration, ContentType contentType, ActionType actionType )
	{
		final RecognitionData recognitionData;
		{
			RecognitionData.Builder builder = new RecognitionData.Builder();
			builder.setOriginalText( originalText );
			builder.setRecognizedText( recognizedText );
			builder.setAutoRecognizedText( autoRecognizedText );
			builder.setUpdatedRecognizedText( updatedRecognizedText );
			builder.setConfidenceScore( confidenceScore );
			builder.setInitialSilenceDuration( initialSilenceDuration );
			builder.setNoiseDuration( noiseDuration );
			builder.setContentType( contentType );
			builder.setActionType( actionType );
			recognitionData = builder.build();
		}

		this.addRecognitionData2( recognitionData );

		return recognitionData;
	}

	public void addRecording( File recording )
	{
		this.recordings.add( recording );
	}

	public RecognitionData getRecognitionData( ContentType contentType )
	{
		return this.getRecognitionData( contentType, false );
	}

	/**
	 * Shortcut for the first match with skip 0 and reverse set, and with the full-match,
	 * empty-text and action filters off.
	 */
	public RecognitionData getRecognitionData( ContentType contentType, boolean skipFailResults )
	{
		return findRecognitionDataFiltered( contentType, 0, skipFailResults, false, false, null );
	}

	public ZonedDateTime getLastRepetitionTime()
	{
		return this.mLastRepetitionTime;
	}

	/**
	 * Returns the matching entry that follows the first {@code skip} matches, or null if there is none.
	 */
	public RecognitionData searchRecognitionData( ContentType contentType, int skip, boolean reverse, boolean skipFailResults, boolean skipNotFullyMatchedResults, boolean skipEmptyResults, final ActionType[] actionTypeFilter )
	{
		Timber.d( "getRecognitionData: contentType=%s; skip=%d; reverse=%b; skipFailResults=%b; skipNotFullyMatchedResults=%b; skipEmptyResults=%b", contentType, skip, reverse, skipFailResults, skipNotFullyMatchedResults, skipEmptyResults );

		// Held in a holder because lambdas can capture only effectively final locals. It is
		// created on each call and counts only entries that pass every filter.
		ValueHolder<Integer> takenCount = new ValueHolder<>( 0 );
		// The counter rises once per entry that passes all filters. takeUntil completes the stream
		// on the first entry whose count exceeds skip and still emits that entry, the following
		// filter drops the earlier ones, and lastOrDefault returns it or null. Example with skip
		// 1: the first passing entry gets count 1 and is dropped, the second gets 2 and is
		// returned. A null actionTypeFilter accepts any action.
		return (RecognitionData) ListUtils.pairStream( this.recognitionDataLog, reverse ).map( pair -> (RecognitionData) pair.second )
			.filter( e -> matchesContentType( contentType, e ) )
			.doOnNext( e -> Timber.d( "getRecognitionData: taking next %1$d", takenCount.getValue() ) )
			.filter( e -> ! skipFailResults || ( e.confidenceScore != -1 ) )
			.filter( e -> ! skipNotFullyMatchedResults || ( e.confidenceScore == 100 ) )
			.filter( e -> ! skipEmptyResults || ! StringUtils.isEmpty( e.recognizedText ) )
			.filter( e -> actionTypeFilter == null || ArrayUtils.contains( e.actionType, actionTypeFilter ) )
			.doOnNext( e -> takenCount.setValue( takenCount.getValue() + 1 ) )
			.doOnNext( e -> Timber.d( "getRecognitionData: %1$b %2$d", takenCount.getValue() > skip, takenCount.getValue() ) )
			.takeUntil( e -> takenCount.getValue() > skip )
			.filter( e -> takenCount.getValue() > skip )
			.doOnNext( e -> Timber.d( "getRecognitionData: took %s", e ) )
			.toBlocking().lastOrDefault( null );
	}

	/**
	 * Turns reverse on and leaves the full-match, empty-text and action filters off.
	 */
	public RecognitionData findRecognitionData( ContentType contentType, int skip, boolean skipFailResults )
	{
		return searchRecognitionData( contentType, skip, true, skipFailResults, false, false, null );
	}

	public RecognitionData findRecognitionDataFiltered( ContentType contentType, int skip, boolean skipFailResults, boolean skipNotFullyMatchedResults, boolean skipEmptyResults, final ActionType[] actionTypeFilter )
	{
		return searchRecognitionData( contentType, skip, true, skipFailResults, skipNotFullyMatchedResults, skipEmptyResults, actionTypeFilter );
	}

	// The lookups above in the shapes the condition evaluator, recognizer and action manager call.
	public RecognitionData findRecognitionData( ContentType contentType )
	{
		return getRecognitionData( contentType );
	}

	public RecognitionData findRecognitionData( ContentType contentType, boolean skipFailResults )
	{
		return getRecognitionData( contentType, skipFailResults );
	}

	public RecognitionData findRecognitionData( ContentType contentType, int skip, boolean skipFailResults, boolean skipNotFullyMatchedResults, boolean skipEmptyResults, ActionType[] actionTypeFilter )
	{
		return findRecognitionDataFiltered( contentType, skip, skipFailResults, skipNotFullyMatchedResults, skipEmptyResults, actionTypeFilter );
	}

	/**
	 * Matches by group rather than by exact type. A FOREIGN or NATIVE kind, or any recognized,
	 * recorded, suggestion or combined variant, matches every member of that language's group. Any
	 * type not listed here, including null, gives false.
	 */
	public static boolean matchesContentType( ContentType contentType, RecognitionData e )
	{
		boolean result = false;
		if( contentType instanceof ContentKind )
		{
			switch( (ContentKind) contentType )
			{
				case FOREIGN:
					result = ( e.contentType == ContentKind.FOREIGN || e.contentType == FeedbackType.RECOGNIZED_FOREIGN || e.contentType == FeedbackType.RECORDED_FOREIGN || e.contentType == FeedbackType.OPERATIONAL_SUGGESTION_FOREIGN || e.contentType == FeedbackType.COMBINED_FOREIGN || e.contentType == FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_FOREIGN );
					break;
				case NATIVE:
					result = ( e.contentType == ContentKind.NATIVE || e.contentType == FeedbackType.RECOGNIZED_NATIVE || e.contentType == FeedbackType.RECORDED_NATIVE || e.contentType == FeedbackType.OPERATIONAL_SUGGESTION_NATIVE || e.contentType == FeedbackType.COMBINED_NATIVE || e.contentType == FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_NATIVE );
					break;
			}
		}
		else if( contentType instanceof FeedbackType )
		{
			switch( (FeedbackType) contentType )
			{
				case RECOGNIZED_FOREIGN:
				case RECORDED_FOREIGN:
				case OPERATIONAL_SUGGESTION_FOREIGN:
				case COMBINED_FOREIGN:
				case COMBINED_OPERATIONAL_SUGGESTION_FOREIGN:
					result = ( e.contentType == ContentKind.FOREIGN || e.contentType == FeedbackType.RECOGNIZED_FOREIGN || e.contentType == FeedbackType.RECORDED_FOREIGN || e.contentType == FeedbackType.OPERATIONAL_SUGGESTION_FOREIGN || e.contentType == FeedbackType.COMBINED_FOREIGN || e.contentType == FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_FOREIGN );
					break;
				case RECOGNIZED_NATIVE:
				case RECORDED_NATIVE:
				case OPERATIONAL_SUGGESTION_NATIVE:
				case COMBINED_NATIVE:
				case COMBINED_OPERATIONAL_SUGGESTION_NATIVE:
					result = ( e.contentType == ContentKind.NATIVE || e.contentType == FeedbackType.RECOGNIZED_NATIVE || e.contentType == FeedbackType.RECORDED_NATIVE || e.contentType == FeedbackType.OPERATIONAL_SUGGESTION_NATIVE || e.contentType == FeedbackType.COMBINED_NATIVE || e.contentType == FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_NATIVE );
					break;
				// These types have no group and match only themselves.
				case TRANSLATION:
				case EXPLANATION:
				case PROGRAM_MESSAGE:
				case PROGRAM_MESSAGE_VOICE_COMMAND:
					result = ( e.contentType == contentType );
					break;
				// Training types form separate pairs: they never match the FOREIGN or NATIVE
				// groups, and those groups never match them.
				case TRAINING_FOREIGN:
				case COMBINED_TRAINING_FOREIGN:
					result = ( e.contentType == FeedbackType.TRAINING_FOREIGN || e.contentType == FeedbackType.COMBINED_TRAINING_FOREIGN );
					break;
				case TRAINING_NATIVE:
				case COMBINED_TRAINING_NATIVE:
					result = ( e.contentType == FeedbackType.TRAINING_NATIVE || e.contentType == FeedbackType.COMBINED_TRAINING_NATIVE );
					break;
			}
		}

		return result;
	}

	public ResultCode getResultCode()
	{
		return this.mResultCode;
	}

	public boolean isExcluded()
	{
		return this.mExcluded;
	}

	public boolean isProcessed()
	{
		return this.mProcessed;
	}

	@Override
	public String toString()
	{
		final String phraseString = "phrase: " + this.phrase;
		// TextUtils.join calls toString on each record and event, so every record prints all of
		// its fields and the output grows with the log.
		final String logString = ";\nrecognitionDataLog:[\n" + TextUtils.join( ";\n", this.recognitionDataLog ) + "]";
		final String operationsString = ";\neventLog: [\n" + TextUtils.join( "\n", this.eventLog ) + "]";

		return "{" + phraseString + logString + operationsString + "}";
	}

}
