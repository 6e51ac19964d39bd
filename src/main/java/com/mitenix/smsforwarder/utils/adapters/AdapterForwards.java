/*
 * Shows forward targets in a RecyclerView, one row per ForwardGoalModel, with the target text, an
 * icon picked from the forward's numeric type and a swipe menu from AnimateMenuViewHolder.
 * onCreateViewHolder inflates list_item_forwards, and onBindViewHolder hands the model and this
 * adapter to ViewHolder.bind. Menu and row clicks call back into this adapter's ItemListener
 * methods, which pass them on to the BaseItemListener. addItem, removeItem and updateItem change
 * the list in place and fire the matching RecyclerView notification; addItem and updateItem also
 * call the listener's onRefresh.
 */
package com.mitenix.smsforwarder.utils.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.forwards.ForwardGoalModel;
import com.mitenix.smsforwarder.utils.filters.BaseItemListener;
import com.mitenix.smsforwarder.utils.filters.ItemListener;

import java.util.ArrayList;

/**
 * Adapter for forward targets. Remove and edit requests go to the BaseItemListener unchanged.
 * The list is held by reference, so the caller's list and this adapter's list are the same object.
 */
public class AdapterForwards extends RecyclerView.Adapter<AdapterForwards.ViewHolder> implements ItemListener {
    private ArrayList<ForwardGoalModel> models;
    private BaseItemListener listener;

    public AdapterForwards(ArrayList<ForwardGoalModel> models, BaseItemListener listener) {
        this.models = models;
        this.listener = listener;
    }

    @Override
    public void onRemoveItem(Object object) {
        listener.onRemoveItem(object);
    }

    @Override
    public void onEditItem(Object object, int pos) {
        listener.onEditItem(object, pos);
    }

    /**
     * Inserts at index 0 so the newest target is shown first. notifyItemInserted(0) shifts the
     * existing rows down by one without rebinding them all. The shown code returns false.
     */
    public boolean addItem(Object object) {
        models.add(0, (ForwardGoalModel) object);
        notifyItemInserted(0);
        listener.onRefresh();
        return false;
    }

    /**
     * indexOf finds the model by equals, so with equal duplicates only the first one is removed.
     * Unlike addItem and updateItem, this does not call onRefresh.
     */
    public void removeItem(Object object) {
        ForwardGoalModel model = (ForwardGoalModel) object;
        int pos = models.indexOf(model);
        models.remove(pos);
        notifyItemRemoved(pos);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(models.get(position), this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_forwards, parent, false);
        return new ViewHolder(view);
    }

    public ArrayList<ForwardGoalModel> getModels() {
        return models;
    }

    /**
     * pos must be a valid index in models. The entry is replaced, only that row is redrawn, and
     * onRefresh is called before returning true.
     */
    public boolean updateItem(Object obj, int pos) {
        models.set(pos, (ForwardGoalModel) obj);
        notifyItemChanged(pos);
        listener.onRefresh();
        return true;
    }

    /**
     * The parent constructor binds the menu views and installs the swipe listener, and then
     * ButterKnife.bind fills this class's own fields.
     */
    public static class ViewHolder extends AnimateMenuViewHolder {
        @BindView(R.id.textViewTarget) TextView textViewTarget;
        @BindView(R.id.imageButtonMore) ImageButton imageButtonMore;
        @BindView(R.id.imageViewIcon) ImageView imageViewIcon;
        @BindView(R.id.relativeLayoutContent) RelativeLayout relativeLayoutContent;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        private void onMoreClicked(View view) {
            toggleMenu();
        }

        /**
         * getAdapterPosition is read at click time, so the edit request carries the row's current
         * position even after rows are inserted above it.
         */
        private void onContentClicked(AdapterForwards adapter, ForwardGoalModel model, View view) {
            adapter.onEditItem(model,getAdapterPosition());
        }

        /**
         * bindMenu runs first because a recycled holder may still carry the previous row's content
         * offset and open menu. It also points the delete and edit buttons at this adapter.
         */
        void bind(ForwardGoalModel model, AdapterForwards adapter) {
            super.bindMenu(model, adapter);

            textViewTarget.setText(model.getTarget());
            // The more button toggles the same menu that the swipe gestures open and close.
            imageButtonMore.setOnClickListener(v -> onMoreClicked(v));

            // icon chosen by forward type
            switch (model.getType()) {
                // A type outside 0 to 6 matches no case and leaves the icon as it was.
                case 0:
                    imageViewIcon.setImageResource(R.drawable.baseline_phone_android_black_36);
                    break;
                case 1:
                    imageViewIcon.setImageResource(R.drawable.baseline_email_black_36);
                    break;
                case 2:
                    imageViewIcon.setImageResource(R.drawable.baseline_link_black_36);
                    break;
                case 3:
                    imageViewIcon.setImageResource(R.drawable.ic_icq_logo);
                    break;
                case 4:
                    imageViewIcon.setImageResource(R.drawable.ic_telegram);
                    break;
                case 5:
                    imageViewIcon.setImageResource(R.drawable.ic_vkontakte);
                    break;
                case 6:
                    imageViewIcon.setImageResource(R.drawable.ic_facebook);
                    break;
            }

            // Tapping the row body sends an edit request through the adapter with the row's
            // current position.
            relativeLayoutContent.setOnClickListener(v -> onContentClicked(adapter, model, v));
        }
    }
}
