package city.drill.app.translation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.R;
import city.drill.app.books.main.ui.activity.ReaderActivity;
import city.drill.app.general.translation.ui.fragment.TranslationDetailsFragment;
import city.drill.app.general.translation.ui.fragment.TranslationWordSelectionFragment;
import city.drill.app.start.LessonScreenRun;
import city.drill.app.translation.request.ShowTranslationWordSelection;
import city.drill.app.util.StringUtils;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import server.LearningServer;

/**
 * Word translation from the reader: the word-selection dialog (opened by the reader's own request, as its
 * translation model opens it for a form of several words) makes each word a link; a tapped word is
 * looked up on the server and its translation and examples are shown; a tapped translation row opens its meanings.
 */
public class WordTranslationTest extends LessonScreenRun {

    @Test
    public void tappedWordsOfTheReadersSelectionShowTheirTranslations() throws Exception {
        startServer();
        registerDevice("BEIGE");
        ReaderActivity activity = Robolectric.buildActivity(ReaderActivity.class).setup().get();
        pump(20);

        List<String> hello = lookUp(activity, "hello");
        assertTrue(LearningServer.requests().contains("GET mobile/translateWord?word=hello&from=en&to=ru"));
        assertTrue(hello.toString(), hello.contains("hello [həˈləʊ]") && hello.contains("здравствуйте"));
        // A tap on the translation row opens its meanings: the list under it turns activated, the start arrow replaces the end one.
        View row = (View) find(shown(activity, TranslationDetailsFragment.class).getView(), TextView.class, "привет (привет)").getParent();
        click(row, "привет (привет)");
        pump(2);
        assertTrue("the tapped row stays closed", find(row, RecyclerView.class, null).isActivated());
        assertEquals(List.of(View.VISIBLE, View.GONE), List.of(row.findViewById(R.id.word_translation_image_start).getVisibility(),
                row.findViewById(R.id.word_translation_image_end).getVisibility()));
        assertEquals(List.of("Привет, Анна", "Hello, Anna"), examples(activity));

        List<String> morning = lookUp(activity, "morning");
        assertTrue(LearningServer.requests().contains("GET mobile/translateWord?word=morning&from=en&to=ru"));
        assertTrue(morning.toString(), morning.contains("утро") && morning.contains("утренний"));
        assertEquals(List.of("Доброе утро", "Good morning"), examples(activity));

        List<String> table = lookUp(activity, "table");
        assertTrue(LearningServer.requests().contains("GET mobile/translateWord?word=table&from=en&to=ru"));
        assertEquals(List.of("Action word info translation", "Status word info translation missing"), table);
        assertNull(examples(activity));

        // The word just looked up answers again, from what was loaded.
        int asked = LearningServer.requests().size();
        assertEquals(table, lookUp(activity, "table"));
        assertEquals(asked, LearningServer.requests().size());
    }

    @Test
    @Config(application = android.app.Application.class)
    public void theLinksOfATextAreItsWords() {
        assertArrayEquals(new String[]{"Don't", "stop", "Anna", "до", "встречи", "2"},
                StringUtils.extractLinks("\"Don't stop, Anna!\" — до встречи (2)."));
    }

    /** Opens the word selection on the reader, taps the word and gives what the translation dialog shows. */
    private static List<String> lookUp(ReaderActivity activity, String word) throws InterruptedException {
        activity.getReaderFragment().getBus().sendSingle(new ShowTranslationWordSelection("hello morning table", "en", "ru")).subscribe();
        pump(10);
        TextView words = find(shown(activity, TranslationWordSelectionFragment.class).getView(), TextView.class, "hello morning table");
        // What the text view's link movement method does with a tap on the word.
        assertNotNull(words.getMovementMethod());
        int start = words.getText().toString().indexOf(word);
        ((Spanned) words.getText()).getSpans(start, start + word.length(), ClickableSpan.class)[0].onClick(words);
        pump(20);
        List<String> texts = texts(shown(activity, TranslationDetailsFragment.class).getView());
        texts.remove("OK");
        return texts;
    }

    /** Selects the translation dialog's examples tab and gives what it shows; null when it has none. */
    private static List<String> examples(FragmentActivity activity) throws InterruptedException {
        TranslationDetailsFragment details = shown(activity, TranslationDetailsFragment.class);
        TabLayout tabs = find(details.getView(), TabLayout.class, null);
        List<String> shown = null;
        if (tabs.getTabCount() == 2) {
            ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
            pump(2);
            shown = texts(details.getView());
            shown.removeAll(List.of("OK", "Action word info translation", "Action word info examples"));
        }
        details.dismiss();
        pump(2);
        return shown;
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        return type.cast(first(view, shown -> type.isInstance(shown) && (text == null || ((TextView) shown).getText().toString().equals(text))));
    }

    /** The shown views' texts, the empty ones left out. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
