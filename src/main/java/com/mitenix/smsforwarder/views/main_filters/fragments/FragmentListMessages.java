/*
 * Shows the forwarding history of the single filter passed in the arguments under
 * FILTER_MODEL_EDITED, with a menu action that clears the history after confirmation. Adapter and
 * presenter are created in the constructor, once per fragment instance. initList sets up the list
 * after the views are bound and asks the presenter for messages, whose callbacks return through
 * showMessages and onMessagesCleared. isLoading and the adapter's item count together decide
 * whether the loading and empty views are shown.
 */
package com.mitenix.smsforwarder.views.main_filters.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.models.MessageModel;
import com.mitenix.smsforwarder.utils.adapters.AdapterMessages;
import com.mitenix.smsforwarder.views.ScrollFabFragment;

import java.util.ArrayList;

public class FragmentListMessages extends ScrollFabFragment {
    @BindView(R.id.recyclerViewMessages)
    RecyclerView recyclerViewMessages;

    @BindView(R.id.textViewEmpty)
    TextView textViewEmpty;

    @BindView(R.id.loading)
    LinearLayout linearLayoutLoading;

    private FilterModel filter;
    /**
     * Starts true so that the loading view shows until the first result arrives.
     */
    private boolean isLoading = true;
    private AdapterMessages adapter;
    private MessageListPresenter presenter;

    public FragmentListMessages() {
        adapter = new AdapterMessages(new ArrayList<>(), this);

        presenter = new MessageListPresenter();
        presenter.attach(this);
    }

    private void onClearConfirmed(DialogInterface dialogInterface, int i) {
        // The list stays as it is until ClearedCallback reports, and the loading view shows in the
        // meantime.
        presenter.clearMessages(filter);
        isLoading = true;
        updateLoadingState();
    }

    private void updateLoadingState() {
        // views are not bound
        if (linearLayoutLoading == null) {
            return;
        }

        if (isLoading) {
            linearLayoutLoading.setVisibility(View.VISIBLE);
        } else {
            linearLayoutLoading.setVisibility(View.GONE);
        }

        // The empty label depends only on the item count, not on isLoading. Example: clearing 5
        // messages shows the loading view with the label hidden until the result comes back.
        if (adapter.getItemCount() == 0) {
            textViewEmpty.setVisibility(View.VISIBLE);
        } else {
            textViewEmpty.setVisibility(View.GONE);
        }
    }

    public void showMessages(ArrayList<MessageModel> messages) {
        adapter.setMessages(messages);
        adapter.notifyDataSetChanged();

        isLoading = false;
        updateLoadingState();
    }

    public void onMessagesCleared(boolean messagesCleared) {
        // A false result keeps the old list, but the loading state still ends.
        if (messagesCleared) {
            adapter.setMessages(new ArrayList<>());
            adapter.notifyDataSetChanged();
        }
        isLoading = false;
        updateLoadingState();
    }

    public void initList() {
        // Without arguments or a filter, the list gets no adapter and nothing is loaded.
        if (getArguments() == null) {
            return;
        }

        filter = getArguments().getParcelable("FILTER_MODEL_EDITED");
        if (filter == null) {
            return;
        }

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerViewMessages.setLayoutManager(llm);
        recyclerViewMessages.setAdapter(adapter);

        // Called before loading starts, so the loading view, with isLoading still true, is visible
        // while the request runs.
        updateLoadingState();

        presenter.loadMessages(filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for the clear-history item to appear and for its selection to reach this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // show clear history item
        menu.findItem(R.id.action_clear_history).setVisible(true);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_messages, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called in onDestroy rather than when the view is destroyed, matching where the
        // constructor attaches the presenter.
        presenter.detach();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        Log.d("GAWK", "FragmentListMessages onOptionsItemSelected()");
        switch (item.getItemId()) {
            case R.id.action_clear_history:
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(R.string.dialog_accept_remove_all_hostory)
                        .setPositiveButton(R.string.remove, (dialog, id) -> onClearConfirmed(dialog, id))
                        .setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss());

                AlertDialog alertDialog = builder.create();
                // The history is cleared only when the positive button is pressed.
                alertDialog.show();
                break;
        }
        // Even after the dialog is shown, the call falls through to super, so its return value
        // decides whether the item counts as handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initList();
    }

    public void showMessageStatus(MessageModel message) {
        Bundle bundle = new Bundle();
        // The status dialog receives the message under the key "message". requireView throws if
        // the view is already gone.
        bundle.putParcelable("message", message);

        Navigation.findNavController(requireView())
                .navigate(R.id.messageStatusListDialog, bundle);
    }

}
