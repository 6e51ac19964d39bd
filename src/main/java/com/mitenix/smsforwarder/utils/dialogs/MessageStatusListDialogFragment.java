/*
 * Shows one MessageModel taken from the fragment arguments under the key "message". It displays
 * the text, the sender number with any contact name, and the date, and lists the per-forward
 * statuses in a RecyclerView through AdapterStatusMessages. Without arguments or a message, only
 * the text view changes, to the undefined string, and the list gets no adapter.
 */
package com.mitenix.smsforwarder.utils.dialogs;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.MessageModel;
import com.mitenix.smsforwarder.utils.adapters.AdapterStatusMessages;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageStatusListDialogFragment extends DialogFragment {
    private MessageModel message;
    private AdapterStatusMessages adapter;

    @BindView(R.id.buttonClose)
    Button buttonClose;
    @BindView(R.id.textViewDate)
    TextView textViewDate;
    @BindView(R.id.textViewMessage)
    TextView textViewMessage;
    @BindView(R.id.textViewContact)
    TextView textViewContact;
    @BindView(R.id.recyclerViewStatusMessage)
    RecyclerView recyclerViewStatusMessage;

    private void setupViews() {
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The caller must store the message as a Parcelable under "message" before showing the
        // dialog.
        if (getArguments() != null) {
            message = getArguments().getParcelable("message");
        }

        buttonClose.setOnClickListener(this::onCloseClicked);

        if (message != null) {
            // The adapter gets the message's forward statuses, one row per status model.
            adapter = new AdapterStatusMessages(message.getStatusForwardModels());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerViewStatusMessage.setLayoutManager(layoutManager);
            recyclerViewStatusMessage.setAdapter(adapter);

            if (message != null) {
                textViewMessage.setText(message.getMessage());

                // A number "12345" with the contact name "Name" shows as "12345 (Name)"; without a
                // name, only the number is shown.
                StringBuilder contact = new StringBuilder().append(message.getNumber());
                if (message.getContactName() != null) {
                    contact.append(" (").append(message.getContactName()).append(")");
                }
                // Lets a long message scroll inside its text view.
                textViewMessage.setMovementMethod(new ScrollingMovementMethod());
                textViewContact.setText(contact.toString());

                // getDate is read as epoch milliseconds, as Date(long) expects, and formatted as a
                // short date with a medium time in the default locale.
                textViewDate.setText(SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.MEDIUM)
                        .format(new Date(message.getDate()))
                );
            }
        } else {
            textViewMessage.setText(getString(R.string.undefined));
        }
    }

    private void onCloseClicked(View view) {
        dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_status_list, null);
        ButterKnife.bind(this, view);

        setupViews();

        return view;
    }

}
