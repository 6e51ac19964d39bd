/*
 * Edits a filter's rules, grouped by AdapterRulesGroup, with a single AddRuleDialogFragment for
 * new and existing rules. addRule, given a group id, and onEditItem each load a rule into the
 * dialog and set selectedPosition; saveRule then adds or replaces the rule according to that
 * value. collectFilter puts every rule from the adapter back into the filter.
 */
package com.mitenix.smsforwarder.views.filter_edit.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.FilterModel;
import com.mitenix.smsforwarder.models.RuleModel;
import com.mitenix.smsforwarder.utils.adapters.AdapterRulesGroup;
import com.mitenix.smsforwarder.utils.dialogs.AddRuleDialogFragment;
import com.mitenix.smsforwarder.utils.filters.BaseItemListener;
import com.mitenix.smsforwarder.views.ScrollFabFragment;

public class FragmentNewFilterRules extends ScrollFabFragment implements BaseItemListener, FilterProvider {

    private AdapterRulesGroup adapter;
    @BindView(R.id.recyclerViewRules)
    RecyclerView recyclerViewRules;
    @BindView(R.id.textViewEmpty)
    TextView textViewEmpty;
    /**
     * -1 means the next saveRule adds the rule. onEditItem stores the edited row here, and addRule
     * resets it.
     */
    private int selectedPosition = -1;
    private AddRuleDialogFragment ruleDialog;
    private FilterModel filter;

    public FragmentNewFilterRules() {

    }

    /**
     * The adapter and dialog are created before the argument check, so they exist even without a
     * filter; only the list views depend on one.
     */
    private void setUpRules() {
        adapter = new AdapterRulesGroup(this);
        ruleDialog = new AddRuleDialogFragment();
        ruleDialog.setFilterFragment(this);

        if (getArguments() != null) {
            filter = getArguments().getParcelable("FILTER_MODEL_EDITED");

            if (filter != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                recyclerViewRules.setLayoutManager(layoutManager);
                recyclerViewRules.setAdapter(adapter);
                adapter.setContext(requireContext());
                adapter.setGroups(filter.getRuleModels());
                onRefresh();
            }

        }
    }

    @Override
    public void onRemoveItem(Object o) {
        // Removal goes straight to the adapter, with no confirmation step.
        adapter.onRemoveItem(o);
    }

    @Override
    public void onEditItem(Object o, int position) {
        selectedPosition = position;
        ruleDialog.setRule((RuleModel) o);
        if (!ruleDialog.isAdded())
            ruleDialog.show(getChildFragmentManager(), "addRuleDialogFragment");
    }

    @Override
    public void onRefresh() {
        if (adapter.countRules() > 0) {
            textViewEmpty.setVisibility(View.INVISIBLE);
        } else {
            textViewEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public FilterModel collectFilter() {
        filter.setRuleModels(adapter.getAllRules());
        return filter;
    }

    public void addRule(int ruleGroup) {
        selectedPosition = -1;
        RuleModel rule = new RuleModel();
        // The new rule is tagged with the requested group id before the dialog edits it.
        rule.setGroupId(ruleGroup);
        ruleDialog.setRule(rule);
        if (!ruleDialog.isAdded())
            ruleDialog.show(getChildFragmentManager(), "addRuleDialogFragment");
    }

    /**
     * -1 adds the rule; any other value replaces the rule at the position stored by onEditItem.
     */
    public void saveRule(Object rule) {
        if (selectedPosition == -1)
            adapter.addRule(rule);
        else
            adapter.updateRule(rule, selectedPosition);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_filter_rules, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpRules();
    }
}
