/*
 * Bus request expecting a Boolean that carries a list of translation responses.
 * TranslationViewModel builds it from a present load result. toString labels it
 * ShowTranslationDetailsRequest and prints the list.
 */
package city.drill.app.lesson.player.command;

import city.drill.app.bus.ActionRequest;
import city.drill.app.data.api.translation.TranslationResponse;

import java.util.List;

public class ShowTranslationDetailsCommand extends ActionRequest<Boolean> {

    public final List<TranslationResponse> translations;

    public ShowTranslationDetailsCommand(List<TranslationResponse> translations) {
        this.translations = translations;
    }

    @Override
    public String toString() {
        return "ShowTranslationDetailsRequest{" +
                "translationResponse=" + translations +
                '}';
    }
}
