/*
 * Shows FilterModel rows, each with a name, an on/off switch and a menu, and passes every user
 * action to one FilterListener: remove and edit through the ItemListener methods, switch changes
 * through onFilterToggled, and taps on the name as onFilterSelected. canActivate checks the count
 * of active simple filters against a limit. updateFilter and setFilters keep the list in step with
 * the saved filters.
 */
package com.mitenix.smsforwarder.utils.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.utils.filters.FilterListener;
import com.mitenix.smsforwarder.utils.filters.ItemListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterFilters extends RecyclerView.Adapter<AdapterFilters.ViewHolder> implements ItemListener {

    private ArrayList<FilterModel> filters;
    private FilterListener callback;

    public AdapterFilters(ArrayList<FilterModel> filters, FilterListener callback) {
        this.filters = filters;
        this.callback = callback;
    }

    @Override
    public void onRemoveItem(Object item) {
        callback.onRemoveItem(item);
    }

    @Override
    public void onEditItem(Object item, int position) {
        callback.onEditItem(item, position);
    }

    public void onFilterToggled(FilterModel item, Switch s) {
        callback.onFilterSwitched(item, s);
    }

    public static class ViewHolder extends AnimateMenuViewHolder {
        @BindView(R.id.textViewName)
        TextView textViewName;
        @BindView(R.id.switchActive)
        Switch switchActive;
        @BindView(R.id.imageButtonMore)
        ImageButton imageButtonMore;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        private void onMoreClicked(View view) {
            toggleMenu();
        }

        void bindData(FilterModel filterModel, AdapterFilters adapter) {
            super.bindMenu(filterModel, adapter);

            textViewName.setText(filterModel.getName());
            switchActive.setChecked(filterModel.isActive());
            // The model is marked active or inactive before the callback runs, so the callback
            // sees the new state.
            switchActive.setOnClickListener((view) -> {
                Switch s = (Switch)view;
                filterModel.setActive(s.isChecked());
                adapter.onFilterToggled(filterModel, s);
            });
            imageButtonMore.setOnClickListener(this::onMoreClicked);
            textViewName.setOnClickListener(v -> {
                adapter.callback.onFilterSelected(filterModel);
            });
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(filters.get(position), this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_filters, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<FilterModel> getFilters() {
        return filters;
    }

    /**
     * Starts counting at 1 to include the filter about to be turned on, so it returns true only
     * when fewer than count simple filters are active, or when none are. For count 3, two active
     * filters take the counter to 2 and then 3, and the method returns true; with three active,
     * the third reaches 3>=3 and returns false.
     */
    public boolean canActivate(int count) {
        int activeCount = 1;
        for (FilterModel item : filters) {
            if (item.isActive() && item.isSimple()){
                if (activeCount >= count) return false;
                activeCount++;
            }
        }
        return true;
    }

    public void setFilters(List<FilterModel> filters) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter.
        this.filters = new ArrayList<>(filters);
        notifyDataSetChanged();
    }

    public boolean updateFilter(Object o, int position){
        FilterModel filterModel = (FilterModel)o;
        Log.d("GAWK", "AdapterFilters updateFilter(filterModelNew)");

        boolean isNew = true;
        for (int i = 0; i < filters.size(); i++) {
            // Matches on id; a matching filter is replaced in place and redrawn, and otherwise the
            // filter is inserted at the top. Returns true only when it inserts.
            if (filters.get(i).getId() == filterModel.getId()){
                isNew = false;
                filters.set(i, filterModel);
                notifyItemChanged(i);
                break;
            }
        }
        if (isNew){
            Log.d("GAWK", "AdapterFilters updateFilter(filterModelNew). isNew == true");
            filters.add(0, filterModel);
            notifyItemInserted(0);
        }
        return isNew;
    }

}
