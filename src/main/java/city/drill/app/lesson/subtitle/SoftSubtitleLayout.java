/*
 * Subtitle scene for soft subtitles. prepare first fetches the inactive word color once, then runs
 * the base preparation. applyPosition fetches the split mode and caps the text at the line limit
 * from the player settings; for the start and end positions it keeps one line drawn in the
 * inactive color. limitLines is a static helper that regroups the text using that same split mode.
 */
package city.drill.app.lesson.subtitle;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.model.ChapterData;
import city.drill.app.lesson.model.PlayerSettings;
import city.drill.app.chapter.text.BilingualTextScene;
import city.drill.app.word.color.GetInactiveWordColor;
import city.drill.app.lesson.subtitle.measure.GetTextMeasurementParams;
import city.drill.app.watch.learning.type.util.LearningProgramUtils;
import city.drill.app.util.text.TextSplitter;
import city.drill.app.watch.main.data.api.lesson.ThemePhrase;

import io.reactivex.Single;

import java.util.List;

/**
 * Subtitle text scene that limits the number of lines and dims the text at inactive positions.
 */
public class SoftSubtitleLayout extends BilingualTextScene<SoftSubtitleLayout, ThemePhrase> {
    /**
     * Regroups the split lines of the text into fewer lines when there are more than {@code maxLines}.
     */
    protected static CharSequence limitLines(CharSequence value, TextSplitter.SplitMode mode, int maxLines) {
        List<CharSequence> lines = TextSplitter.split(value, mode);

        if (lines.size() <= maxLines) {
            return value;
        }

        // Each output line may take up to this many input pieces: 5 pieces with a limit of 2 gives
        // ceil(2.5) = 3.
        int targetLineLength = (int) Math.ceil((float) lines.size() / (float) maxLines);

        int currentWordN = 0;

        SpannableStringBuilder result = new SpannableStringBuilder();
        SpannableStringBuilder currentLine = new SpannableStringBuilder();

        for (int wordN = 0; wordN < lines.size(); wordN++) {
            CharSequence word = lines.get(wordN);

            boolean finishLine = false;

            // A piece ending in '\n' closes a line; its newline is dropped when the piece is
            // joined.
            boolean hasLineBreak = word.length() > 0 && word.charAt(word.length() - 1) == '\n';

            // A line-closing piece, or the last piece, is joined to the current line while the
            // count is below the target; otherwise the current line is flushed.
            if ((hasLineBreak || wordN + 1 == lines.size()) && currentWordN < targetLineLength) {
                SpannableStringBuilder newLine = new SpannableStringBuilder(currentLine);
                if (newLine.length() > 0) {
                    newLine.append(' ');
                }
                newLine.append(hasLineBreak ? word.subSequence(0, word.length() - 1) : word);

                // The join is kept only if it still splits as a single line; e.g. pieces "a\n",
                // "b\n", "c" with limit 1 give target 3 and join to "a b c", but if "a b c" splits
                // in two, "a b" is flushed with a newline and "c" starts the next line, giving "a
                // b\nc".
                if (TextSplitter.split(newLine, mode).size() <= 1) {
                    currentLine = newLine;

                    currentWordN++;
                } else {
                    finishLine = true;
                }
            } else {
                finishLine = true;
            }

            if (finishLine) {
                if (currentLine.length() > 0) {
                    currentLine.append('\n');

                    result.append(currentLine);
                    currentLine.clear();
                }

                currentWordN = 0;
            }

            // A piece that neither closes a line nor is last goes straight to the result as it is;
            // a line-closing piece that was not joined starts a fresh current line.
            if (!hasLineBreak && wordN + 1 != lines.size()) {
                result.append(word);
            } else if (currentWordN == 0) {
                currentLine.append(hasLineBreak ? word.subSequence(0, word.length() - 1) : word);

                currentWordN++;
            }
        }

        // The last line is flushed without a trailing newline.
        if (currentLine.length() > 0) {
            result.append(currentLine);
        }

        return result;
    }

    /**
     * White marks the color as not yet fetched.
     */
    int mInactiveTextColor = Color.WHITE;

    @Override
    public Single<Boolean> prepare() {
        io.reactivex.Completable prepareColor;

        // The color is fetched only while it is still white, and it is stored before super.prepare
        // runs.
        if (mInactiveTextColor == Color.WHITE) {
            prepareColor = request(new GetInactiveWordColor())
                    .doOnSuccess(color -> mInactiveTextColor = color)
                    .ignoreElement();
        } else {
            prepareColor = io.reactivex.Completable.complete();
        }

        return prepareColor
                .andThen(super.prepare());
    }

    @Override
    protected String getTextFor(ContentType contentType, String foreignText, String translatedText) {
        return LearningProgramUtils.localizedText(contentType, foreignText, translatedText, false);
    }

    @Override
    protected Single<CharSequence> applyPosition(String text, long playTime, TextPosition forRole, ChapterData<? extends PlayerSettings> settings) {
        return request(new GetTextMeasurementParams())
                .map(params -> {
                    CharSequence limited = limitLines(text, params,
                            ((city.drill.app.watch.main.data.api.lesson.PlayerSettings) settings.learningSettings).softSubtitlesLinesCountLimit);

                    // Other positions return the limited text unchanged and without color.
                    switch (forRole) {
                        case START:
                        case END:
                            boolean isStart = forRole == TextPosition.START;

                            List<CharSequence> lines = TextSplitter.split(limited, params);
                            if (lines.size() > 0) {
                                // The start position keeps the last line of the limited text, and
                                // the end position keeps the first.
                                if (isStart) {
                                    limited = lines.get(lines.size() - 1);
                                } else {
                                    limited = lines.get(0);
                                }
                            }

                            SpannableStringBuilder limitedSpannable = new SpannableStringBuilder(limited);
                            // The inactive color spans the whole remaining line.
                            limitedSpannable.setSpan(new ForegroundColorSpan(mInactiveTextColor), 0, limitedSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            limited = limitedSpannable;
                    }

                    return limited;
                });
    }
}
