/*
 * Edits a filter's forward targets, shown through AdapterForwards, with one
 * EditForwardDialogFragment for both creating and changing entries. The FAB and onEditItem open
 * the same dialog and differ only in selectedPosition: -1 for a new entry, the row index for an
 * edit. updateForward then adds or replaces the entry based on that position. Removal waits for a
 * confirmation dialog, and collectFilter copies the adapter's models back into the filter.
 */
package com.mitenix.smsforwarder.views.filter_edit.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.models.forwards.ForwardGoalModel;
import com.mitenix.smsforwarder.utils.adapters.AdapterForwards;
import com.mitenix.smsforwarder.utils.dialogs.EditForwardDialogFragment;
import com.mitenix.smsforwarder.utils.filters.BaseItemListener;
import com.mitenix.smsforwarder.views.ScrollFabFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FragmentNewFilterForward extends ScrollFabFragment implements BaseItemListener, FilterProvider {
    @BindView(R.id.recyclerViewForwards)
    RecyclerView recyclerViewForwards;
    @BindView(R.id.floatingActionButtonAddForward)
    FloatingActionButton floatingActionButtonAddForward;
    @BindView(R.id.textViewEmpty)
    TextView textViewEmpty;
    private AdapterForwards adapter;
    private FilterModel filter;
    private EditForwardDialogFragment dialog;
    /**
     * -1 means the next updateForward adds an entry. onEditItem overwrites it with the edited row,
     * and onAddForwardClicked resets it.
     */
    private int selectedPosition = -1;

    public FragmentNewFilterForward() {
    }

    /**
     * Without arguments a blank FilterModel is used. With arguments that lack the key, filter is
     * null and nothing is wired.
     */
    private void setUpForwards() {
        if (getArguments() != null) {
            filter = getArguments().getParcelable("FILTER_MODEL_EDITED");
        } else
            filter = new FilterModel();

        if (filter != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerViewForwards.setLayoutManager(layoutManager);
            // An existing adapter is kept, so when the view is recreated on the same fragment
            // instance, edits made so far survive and the argument's list is not reloaded.
            if (adapter == null)
                adapter = new AdapterForwards(filter.getForwardGoalModels(), this);
            recyclerViewForwards.setAdapter(adapter);

            dialog = new EditForwardDialogFragment();
            dialog.setFilterFragment(this);

            floatingActionButtonAddForward.setOnClickListener(this::onAddForwardClicked);
            onRefresh();
        }
    }

    private void onAddForwardClicked(View view) {
        selectedPosition = -1;
        // The dialog gets a fresh model. Resetting selectedPosition first turns its later save
        // into an add.
        dialog.setSavedModel(new ForwardGoalModel(1));
        if (!dialog.isAdded())
            dialog.show(getChildFragmentManager(), "EditForwardDialogFragment");
    }

    private void removeForward(Object o, DialogInterface dialogInterface, int i) {
        adapter.removeItem(o);
        onRefresh();
    }

    @Override
    public void onRemoveItem(Object o) {
        // Nothing is removed here; only the confirmation's positive button calls removeForward.
        confirmRemove(o);
    }

    @Override
    public void onEditItem(Object o, int position) {
        selectedPosition = position;
        dialog.setSavedModel((ForwardGoalModel) o);
        if (!dialog.isAdded())
            dialog.show(getChildFragmentManager(), "EditForwardDialogFragment");
    }

    @Override
    public void onRefresh() {
        // Only the empty text depends on the count. Unlike the contacts screen, the FAB icon does
        // not change.
        if (adapter.getItemCount() > 0) {
            textViewEmpty.setVisibility(View.INVISIBLE);
        } else {
            textViewEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public FilterModel collectFilter() {
        filter.setForwardGoalModels(adapter.getModels());
        return filter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_filter_forward, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpForwards();
    }

    public void confirmRemove(Object goal) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                .setMessage(R.string.dialog_accept_remove_text)
                .setPositiveButton(R.string.remove, (dialogInterface, i) -> removeForward(goal, dialogInterface, i));
        final Dialog alertDialog = builder.create();
        // A window feature has to be requested before the dialog is shown, so this sits between
        // create and show.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }

    public void updateForward(ForwardGoalModel model) {
        Log.d("FilterForward", "updateForward() " + model.toString());
        // -1 adds a new item; any other value replaces the item at the position stored by
        // onEditItem.
        if (selectedPosition == -1)
            adapter.addItem(model);
        else
            adapter.updateItem(model, selectedPosition);
        // Refreshing after an add lets the empty text hide once the first entry exists.
        onRefresh();
    }
}
