/*
 * Builds a help screen whose title is a fixed prompt and whose body is the message for the given
 * message type, rendered from HTML with its action links turned into handlers. A link whose URL
 * starts with a HelpTopic prefix is mapped to that topic. The tutorial topic fires a
 * ShowHintsHelpRequest without waiting for its result.
 */
package city.drill.app.features.speak.help.menu.presenter;

import android.content.Context;

import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.di.qualifiers.ForActivity;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.k0.help.HelpViewModel;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.features.speak.help.menu.presenter.request.ShowHintsHelpRequest;
import city.drill.app.util.RichTextUtils;

import io.reactivex.Flowable;

public class HelpMenuPresenter extends HelpViewModel {

  public HelpMenuPresenter(
      @ParentId String parentId,
      Flowable<CharSequence> titleStream,
      MessageType targetMessageType,
      @ForActivity Context context) {
    super(parentId, MessageAccessor.getMessageMedia(PromptId.ACTION_WORDS_HELP_TITLE).build());

    // The rendered body is written into the inherited state once, here in the constructor.
    state.setValue(RichTextUtils.replaceTrackingSpans(
        RichTextUtils.fromHtmlWithContext(MessageAccessor.getMessage(targetMessageType), context),
        new RichTextUtils.ActionSpanConverter<HelpTopic>(
            HelpTopic::fromUrl,
            helpTopic -> {
          switch (helpTopic) {
            case TUTORIAL:
              requestIgnoreResult(new ShowHintsHelpRequest());
              break;
          }
        })));
  }

  public enum HelpTopic {
    TUTORIAL("tutorial")
    ;

    String mUrlPrefix;

    HelpTopic(String urlPrefix) {
      mUrlPrefix = urlPrefix;
    }

    /**
     * Prefixes are checked in declaration order and the first match wins. For example,
     * "tutorial/step2" maps to TUTORIAL, and a URL that matches no prefix gives null.
     */
    public static HelpTopic fromUrl(String url) {
      for (HelpTopic topic : values()) {
        if (url.startsWith(topic.getUrlPrefix())) {
          return topic;
        }
      }
      return null;
    }

    String getUrlPrefix() {
      return mUrlPrefix;
    }
  }
}
