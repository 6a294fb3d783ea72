package city.drill.app.reader.lesson.ui;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.lesson.player.TranslationViewModel;

public class TextModeViewModel extends TranslationViewModel {

    public enum TextMode {
        STANDARD,
        ALTERNATE
    }

    CharSequence displayText;
    TextMode textMode = TextMode.STANDARD;

    /** Follows listenEnabled; the listen button of the reader text binds to it. */
    public final BooleanObservable listenButtonEnabled = new BooleanObservable();

    public TextModeViewModel() {
        super();
        bindActions();
    }

    private void bindActions() {
        addDisposable(listenEnabled.toFlowable2()
                .subscribe(listenButtonEnabled.asConsumer()));
    }

    /**
     * Returns false without touching the text when the mode is unchanged, so a repeated switch
     * never overwrites the saved standard text.
     */
    public boolean setTextMode(TextMode textMode) {
        if (this.textMode == textMode) {
            return false;
        }

        this.textMode = textMode;

        // The standard text is kept while another mode is shown and put back on return
        if (textMode == TextMode.STANDARD) {
            textInput.setValue(displayText);
        } else {
            displayText = textInput.getValue();
        }

        return true;
    }
}
