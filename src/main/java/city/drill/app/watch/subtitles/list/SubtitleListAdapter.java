/*
 * Shows a text split into lines as a list of editable subtitle rows. splitAndSetItems splits the
 * text, trims each line's trailing break, replaces the list and then refreshes every row's view
 * model. Each view model subscribes to the shared size stream, so all rows follow one text size.
 */
package city.drill.app.watch.subtitles.list;

import city.drill.app.LayoutIds;
import city.drill.app.databinding.ProfileBindingBase;
import city.drill.app.ui.widget.DataBindingListAdapter;
import city.drill.app.util.text.TextSplitter;
import city.drill.app.watch.subtitles.item.SubtitleEditor;
import city.drill.app.watch.subtitles.model.Subtitle;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubtitleListAdapter extends DataBindingListAdapter<Subtitle, SubtitleEditor, ProfileBindingBase> {
    /**
     * Every view model created by this adapter subscribes to this stream for its text size.
     */
    final Flowable<Integer> sizeSource;

    public SubtitleListAdapter(Flowable<Integer> sizeSource) {
        this.sizeSource = sizeSource;
    }

    @Override
    public int getItemViewType(int position) {
        return LayoutIds.item_watch_subtitles_line;
    }

    @Override
    public void bindItem(Subtitle data, SubtitleEditor viewModel, ProfileBindingBase binding,
            DataBindingListAdapter<Subtitle, SubtitleEditor, ProfileBindingBase>.BindingHolder holder) {
        // The text is only set when a view model exists, but the binding always receives it, null
        // included.
        if (viewModel != null)
            viewModel.setText(data.text);

        binding.setViewModel(viewModel);
    }

    @Override
    public SubtitleEditor createViewModel(Subtitle data) {
        SubtitleEditor editor = new SubtitleEditor();
        // Each editor gets its own subscription, which is kept in the editor's disposables.
        editor.addDisposable(sizeSource.subscribe(editor.textSize.asConsumer()));
        editor.setText(data.text);

        return editor;
    }

    public void splitAndSetItems(CharSequence text, TextSplitter.SplitMode splitMode) {
        List<CharSequence> data = TextSplitter.split(text, splitMode);
        // A split that yields exactly one empty piece counts as no lines, so the list is emptied
        // rather than showing one blank row.
        if (data.size() == 1 && data.get(0).length() == 0) data = Collections.emptyList();

        List<Subtitle> list = new ArrayList<>(data.size());
        for (CharSequence line : data) {
            // Drop the trailing line break of each line
            final int length = line.length();
            // Removes only a single final newline; for example "Hi\n" (length 3) becomes "Hi", and
            // "Hi\n\n" becomes "Hi\n".
            if (length > 0 && line.charAt(length - 1) == '\n')
                line = line.subSequence(0, length - 1);

            list.add(new Subtitle(line));
        }

        replaceItems(list);

        // After the replacement, every current row's view model gets its text again, so view
        // models kept by the base adapter show the new text.
        for (int i = 0, size = getItemCount(); i < size; i++) {
            Subtitle item = getItem(i);
            getViewModel(item).setText(item.text);
        }
    }
}
