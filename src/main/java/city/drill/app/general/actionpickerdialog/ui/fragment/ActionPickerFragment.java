/*
 * Shows a dialog that lets the user pick one named value from a radio list and hands the pick to a
 * callback. initState builds the adapter and a FilterItem view model from the TITLE and
 * CONFIRM_BUTTON arguments. onViewCreated then binds that model, installs the list and registers a
 * ConfirmHandler on the event bus. On an OkClickedEvent the handler reads the adapter's selection,
 * logs it, calls callback and dismisses. callback and initialItems are plain fields read only at
 * view setup and confirm, so both must be assigned before then.
 */
package city.drill.app.general.actionpickerdialog.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.bus.RequestMethod;
import city.drill.app.value.NamedValue;
import city.drill.app.radio.FilterItem;
import city.drill.app.list.RadioListAdapter;
import city.drill.app.tariff.checkout.event.OkClickedEvent;
import city.drill.app.databinding.ActionPickerBinding;
import city.drill.app.general.popup.ui.fragment.ClosableDialogFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.util.r2.Analytics;

import io.reactivex.Flowable;

import java.util.List;

import rx.functions.Action1;

public class ActionPickerFragment<T> extends ClosableDialogFragment<FilterItem<T>> {

    Action1<T> callback;
    List<NamedValue<T>> initialItems;
    ActionPickerBinding binding;

    FilterItem<T> state;
    RadioListAdapter<T> adapter;

    public ActionPickerFragment() {
        super("ActionPicker");
    }

    @Override
    protected void initState(ActivityComponent component) {
        // The adapter must exist before state is built, because FilterItem takes
        // adapter.asObservable() as its third argument.
        adapter = new RadioListAdapter<>();
        state = new FilterItem<>(
                getArguments().getCharSequence("TITLE"),
                Flowable.just(getArguments().getString("CONFIRM_BUTTON", "")),
                adapter.asObservable());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = ActionPickerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        adapter.destroy();

        super.onDestroyView();
    }

    @Override
    public FilterItem getViewModel() {
        return state;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventHandler(view, savedInstanceState);
    }

    private void registerEventHandler(View view, Bundle savedInstanceState) {
        // A missing MODAL reads as false, so the dialog is cancelable by an outside tap unless
        // MODAL is true.
        final Boolean isCancelable = !getArguments().getBoolean("MODAL");
        setCancelOnOutside(isCancelable);

        getEventBus().register(new ConfirmHandler());

        binding.setViewModel(state);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        layoutManager.setItemPrefetchEnabled(true);

        binding.itemList.setLayoutManager(layoutManager);
        binding.itemList.setAdapter(adapter);

        // Items are loaded only after the adapter is attached to the list. With initialItems null
        // the list stays empty.
        if (initialItems != null) {
            adapter.replaceItems(initialItems);
        }
    }

    class ConfirmHandler {

        @RequestMethod
        public void handle(OkClickedEvent event) {
            final NamedValue<T> data = adapter.getSelection();

            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getDialogTag() + ".Confirm" + '(' + data + ')');

            // With no selection the callback still runs and receives null. dismiss follows either
            // way.
            callback.call(data == null ? null : data.data);
            dismiss();
        }
    }
}
