/*
 * RecyclerView adapter that shows forward status models as rows of list_item_messages.
 * onCreateViewHolder inflates a row, and the ViewHolder binds its views and fixes two text sizes.
 * onBindViewHolder hands the model at each position to bindData, and getItemCount follows the
 * list's size. bindData shows the target and the sending time, picks a background from the status
 * and hides the status icon.
 */
package com.mitenix.smsforwarder.utils.adapters;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.StatusForwardModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Keeps the list it was given rather than a copy, so later changes to that list show after a
 * notify call.
 */
public class AdapterStatusMessages extends RecyclerView.Adapter<AdapterStatusMessages.ViewHolder> {
    /**
     * Must be non-null, because getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<StatusForwardModel> statusMessages;

    public AdapterStatusMessages(ArrayList<StatusForwardModel> statusMessages) {
        this.statusMessages = statusMessages;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageViewStatus)
        ImageView imageViewStatus;
        @BindView(R.id.textViewMessage)
        TextView textViewMessage;
        @BindView(R.id.textViewNumber)
        TextView textViewNumber;
        @BindView(R.id.textViewError)
        TextView textViewError;

        /**
         * Kept so that bindData can change the whole row's background.
         */
        View rootView;

        public ViewHolder(View view) {
            super(view);
            // This must run before the setTextSize calls, which use the bound fields.
            ButterKnife.bind(this, view);

            // Sizes are set in sp so they follow the user's font scale, and they override the
            // layout's values.
            textViewNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            rootView = view;
        }

        void bindData(StatusForwardModel statusForwardModel){
            // The icon is hidden on every bind, whatever the status.
            imageViewStatus.setVisibility(View.GONE);
            textViewMessage.setText(statusForwardModel.getTarget());
            // The sending date is read as epoch milliseconds and shown as a short date with a
            // medium time in the default locale.
            textViewNumber.setText(SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.MEDIUM).format(new Date(statusForwardModel.getDateSending())));

            // 0 = waiting, 1 = sent, anything else = error
            if (statusForwardModel.getStatus() == 0){
                rootView.setBackgroundResource(R.drawable.history_item_wait);
            }
            if (statusForwardModel.getStatus() == 1){
                rootView.setBackgroundResource(R.drawable.history_item_success);
            }
            // Every status sets one of the three backgrounds, so a recycled row does not keep the
            // previous row's colour.
            if (statusForwardModel.getStatus() != 0 && statusForwardModel.getStatus() != 1){
                // For example, status 2 or -1 skips both checks above and lands here.
                rootView.setBackgroundResource(R.drawable.history_item_error);
            }

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView adds the row itself, while passing parent
        // still lets the layout's params apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_messages, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position must lie in 0 to getItemCount()-1. If the list shrinks without a notify call,
        // get throws IndexOutOfBoundsException.
        holder.bindData(statusMessages.get(position));
    }

    @Override
    public int getItemCount() {
        return statusMessages.size();
    }
}
