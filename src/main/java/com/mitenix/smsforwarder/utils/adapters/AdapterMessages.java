/*
 * Lists forwarded SMS messages in a RecyclerView, one row per MessageModel. Each row shows the
 * message text, the number with the contact name, a background chosen from the forwarding statuses
 * and an icon chosen from the message type. Tapping a row asks FragmentListMessages to show that
 * message's status. setMessages swaps in a new list and redraws every row.
 */
package com.mitenix.smsforwarder.utils.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.MessageModel;
import com.mitenix.smsforwarder.models.StatusForwardModel;
import com.mitenix.smsforwarder.views.main_filters.fragments.FragmentListMessages;

import java.util.ArrayList;

public class AdapterMessages extends RecyclerView.Adapter<AdapterMessages.ViewHolder> {
    private FragmentListMessages fragment;
    private ArrayList<MessageModel> messages;

    public AdapterMessages(ArrayList<MessageModel> messages, FragmentListMessages fragment) {
        this.messages = messages;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(messages.get(position), this);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_messages, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewMessage) TextView textViewMessage;
        @BindView(R.id.textViewNumber) TextView textViewNumber;
        @BindView(R.id.imageViewStatus) ImageView imageViewStatus;

        View rootView;
        boolean hasError;
        boolean hasWaiting;

        public ViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
            this.rootView = rootView;
        }

        void bind(MessageModel model, AdapterMessages adapter) {
            textViewMessage.setText(model.getMessage());

            // Builds "<number> (<contact name>)", or just the number when the contact name is
            // null.
            StringBuilder builder = new StringBuilder();
            builder.append(model.getNumber());

            if(model.getContactName() != null) {
                builder.append(" (");
                builder.append(model.getContactName());
                builder.append(")");
            }

            textViewNumber.setText(builder.toString());

            // The lambda captures this model, so each rebind replaces the click target with the
            // new row's message.
            rootView.setOnClickListener(v -> adapter.fragment.showMessageStatus(model));

            // Both flags are reset on every bind because the holder is reused for other messages.
            hasError = false;
            hasWaiting = false;

            // status 0 is still waiting; anything other than 0 or 1 counts as an error
            for (StatusForwardModel forwardModel : model.getStatusForwardModels()) {
                if(forwardModel.getStatus() == 0) {
                    hasWaiting = true;
                }

                if(forwardModel.getStatus() != 0 && forwardModel.getStatus() != 1) {
                    hasError = true;
                }
            }

            // Waiting takes priority over error. Statuses [0, 3] show the wait background, [1, 3]
            // show error, and [1, 1] or an empty status list show success.
            if(hasWaiting) {
                rootView.setBackgroundResource(R.drawable.history_item_wait);
            } else if(hasError) {
                rootView.setBackgroundResource(R.drawable.history_item_error);
            } else rootView.setBackgroundResource(R.drawable.history_item_success);

            // type 429 is shown with the incoming icon
            if(model.getType() == 429) {
                imageViewStatus.setImageResource(R.drawable.ic_action_sms_incoming);
            } else imageViewStatus.setImageResource(R.drawable.ic_action_sms_outgoing);
        }
    }

    /**
     * Keeps the given list by reference. notifyDataSetChanged rebinds every visible row because no
     * per-item change is known.
     */
    public void setMessages(ArrayList<MessageModel> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }
}
