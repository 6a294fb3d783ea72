/*
 * Row view model for one application entry. On creation it subscribes to the entry's name prompt
 * to set the title. When a description prompt exists, it also subscribes to that prompt's text,
 * rendered from HTML, to fill the description. Both subscriptions are registered through
 * addDisposable.
 */
package city.drill.app.feature.applicationselection.ui;

import android.content.Context;

import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.feature.applicationselection.model.ApplicationInfo2;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.RichTextUtils;

public class ApplicationItemViewModel extends BaseItemViewModel<ApplicationInfo2> {

    final Context context;

    public ApplicationItemViewModel(String tag, ApplicationInfo2 item, Context context) {
        super(tag, item);
        this.context = context;
        // Runs after context is assigned because the description mapping reads it.
        bindNameAndDescription();
    }

    private void bindNameAndDescription() {
        addDisposable(MessageAccessor.getMessageMedia(getItem().name).observe().subscribe(this::setTitle));
        if (getItem().description != null) {
            addDisposable(MessageAccessor.getAudio(getItem().description).observe()
                    .map(text -> RichTextUtils.fromHtmlWithContext(text, context)).subscribe(description.asConsumer()));
        }
    }

    @Override
    public int getIconResId() {
        return getItem().iconId;
    }

    @Override
    protected boolean itemsEqual(ApplicationInfo2 o1, ApplicationInfo2 o2) {
        // Rows match by part alone and null-safely: two entries with the same part but different
        // icons count as equal, and two null items also match.
        return ObjectUtils.areEqual(o1 == null ? null : o1.applicationPart, o2 == null ? null : o2.applicationPart);
    }
}
