/*
 * Shows filter rules split into groups, one row per group, each row holding its own nested
 * AdapterRules list and buttons to add a rule, add an or-group and delete the group. Groups are
 * kept in a map from group id to rule list, and row positions come from walking that map's keys.
 * getItemId, findGroupPosition and onBindViewHolder all use that same walk, so they agree while
 * the map is unchanged. Rule edits from the rows reach FragmentNewFilterRules, and group-level
 * changes here call its onRefresh.
 */
package com.mitenix.smsforwarder.utils.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.RuleModel;
import com.mitenix.smsforwarder.utils.filters.ItemListener;
import com.mitenix.smsforwarder.views.filter_edit.fragments.FragmentNewFilterRules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdapterRulesGroup extends RecyclerView.Adapter<AdapterRulesGroup.ViewHolder> implements ItemListener {
    /**
     * HashMap gives no ordering guarantee, so the row order is whatever its key iteration yields.
     */
    private HashMap<Integer, ArrayList<RuleModel>> groups;
    private Context context;
    private FragmentNewFilterRules fragment;

    public AdapterRulesGroup(FragmentNewFilterRules fragment) {
        this.fragment = fragment;
        groups = new HashMap<>();
    }

    @Override
    public void onRemoveItem(Object object) {
        RuleModel model = (RuleModel) object;

        if(groups.get(model.getGroupId()).size() == 0) {
            if(groups.size() > 1) {
                groups.remove(model.getGroupId());
                notifyDataSetChanged();
            }
        }

        fragment.onRefresh();
    }

    @Override
    public void onEditItem(Object object, int pos) {
        fragment.onEditItem(object, pos);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public long getItemId(int position) {
        int i = 0;
        for (Integer groupId : groups.keySet()) {
            if(i == position) return groupId;

            i++;
        }

        return 0;
    }

    public boolean addRule(Object object) {
        RuleModel model = (RuleModel) object;

        // The first rule added under a new group id creates that group's list.
        ArrayList<RuleModel> groupRule = groups.get(model.getGroupId());
        if(groupRule == null) groupRule = new ArrayList<>();

        groupRule.add(model);

        groups.put(model.getGroupId(), groupRule);

        // Only that group's row is redrawn, and its bind builds a fresh nested adapter over the
        // grown list.
        notifyItemChanged(findGroupPosition(model.getGroupId()));
        fragment.onRefresh();

        return false;
    }

    /**
     * Puts an empty list under groupId and notifies an insert at the last position. It also
     * redraws the row before it so that its or button turns into the or label; going from 2 to 3
     * groups notifies an insert at 2 and a change at 1.
     */
    public void addGroup(int groupId) {
        groups.put(groupId, new ArrayList<>());
        notifyItemInserted(groups.size()-1);
        notifyItemChanged(groups.size()-2);
    }

    /**
     * Flattens all groups into a new list in key-walk order; empty groups add nothing.
     */
    public ArrayList<RuleModel> getAllRules() {
        ArrayList<RuleModel> allRules = new ArrayList<>();

        for (Map.Entry<Integer, ArrayList<RuleModel>> entry : groups.entrySet()) {
            allRules.addAll(entry.getValue());
        }

        return allRules;
    }

    public int findGroupPosition(int groupId) {
        // Returns the index of groupId in the key walk, or 0 when the id is absent. group is
        // unboxed for ==, so ids are compared by value.
        int i = 0;
        for (Integer group : groups.keySet()) {
            if(group == groupId) {
                return i;
            }

            i++;
        }

        return 0;
    }

    public int countRules() {
        int count = 0;
        for (Map.Entry<Integer, ArrayList<RuleModel>> entry : groups.entrySet()) {
            count += entry.getValue().size();
        }

        return count;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Turns the position into a group id for the map lookup and passes the same id to bind,
        // which hands it to the add, or and delete buttons.
        holder.bind(groups.get((int)getItemId(position)), this, (int)getItemId(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_rules, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Drops the group with all its rules. notifyDataSetChanged is used because the positions of
     * the remaining groups may shift.
     */
    public void removeGroup(int groupId) {
        groups.remove(groupId);
        notifyDataSetChanged();
        fragment.onRefresh();
    }

    /**
     * Makes no notify call, so the RecyclerView shows the new groups only on its next full rebind.
     */
    public void setGroups(ArrayList<RuleModel> rules) {
        groups = RuleModel.groupByGroupId(rules);
    }

    /**
     * pos is an index inside the rule's own group list, not a row position of this adapter, and
     * that group must already exist in the map.
     */
    public boolean updateRule(Object object, int pos) {
        RuleModel model = (RuleModel) object;

        ArrayList<RuleModel> groupRule = groups.get(model.getGroupId());

        groupRule.set(pos, model);

        notifyItemChanged(findGroupPosition(model.getGroupId()));
        fragment.onRefresh();

        return true;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recyclerViewGroupRules) RecyclerView recyclerViewGroupRules;
        @BindView(R.id.buttonAdd) Button buttonAdd;
        @BindView(R.id.buttonOr) Button buttonOr;
        @BindView(R.id.buttonDelete) Button buttonDelete;
        @BindView(R.id.background) LinearLayout linearLayout;
        @BindView(R.id.textViewOr) TextView textViewOr;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A new AdapterRules is made on every bind, with the fragment as its listener and this
         * group's list from the map. Rule deletes inside it therefore change the map's list
         * directly.
         */
        void bind(ArrayList<RuleModel> models, AdapterRulesGroup adapter, int groupId) {
            AdapterRules rulesAdapter = new AdapterRules(models, adapter.fragment);
            rulesAdapter.setContext(adapter.context);
            recyclerViewGroupRules.setLayoutManager(new LinearLayoutManager(adapter.context));
            recyclerViewGroupRules.setAdapter(rulesAdapter);

            // Only the last group shows the or button; every earlier group shows the or label
            // between itself and the next group.
            if(getAdapterPosition() != adapter.getItemCount()-1) {
                buttonOr.setVisibility(View.GONE);
                textViewOr.setVisibility(View.VISIBLE);
            } else {
                buttonOr.setVisibility(View.VISIBLE);
                textViewOr.setVisibility(View.GONE);
            }

            buttonAdd.setOnClickListener(v -> adapter.fragment.addRule(groupId));
            // The new group's id is this group's id plus one, and only the last row shows this
            // button.
            buttonOr.setOnClickListener(v -> adapter.addGroup(groupId+1));

            buttonDelete.setOnClickListener(v -> adapter.removeGroup(groupId));

            // The first group has no delete button, so the group at position 0 can't be removed
            // from its row.
            if(getAdapterPosition() == 0) {
                buttonDelete.setVisibility(View.GONE);
            } else {
                buttonDelete.setVisibility(View.VISIBLE);
            }
        }
    }
}
