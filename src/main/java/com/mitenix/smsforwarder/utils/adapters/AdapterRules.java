/*
 * Shows the rules of one group as rows with the rule text, an including or excluding label, a
 * delete button and a bottom divider that is hidden on the last row. A delete tap goes to
 * onRemoveItem, which changes the shared list itself and then informs the BaseItemListener. A row
 * tap sends an edit request straight to that listener. setContext must be called before the first
 * bind, because bind reads the label strings through the stored context.
 */
package com.mitenix.smsforwarder.utils.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.RuleModel;
import com.mitenix.smsforwarder.utils.filters.BaseItemListener;
import com.mitenix.smsforwarder.utils.filters.ItemListener;

import java.util.ArrayList;

public class AdapterRules extends RecyclerView.Adapter<AdapterRules.ViewHolder> implements ItemListener {
    private ArrayList<RuleModel> rules;
    /**
     * Set only by setContext, not by the constructor, so it stays null until then.
     */
    private Context context;
    private BaseItemListener listener;

    public AdapterRules(ArrayList<RuleModel> rules, BaseItemListener listener) {
        this.rules = rules;
        this.listener = listener;
    }

    /**
     * Removes the rule from the shared list before notifying the listener, so the listener sees it
     * already gone. A rule already removed, by a second tap while its row animates out, is ignored.
     */
    @Override
    public void onRemoveItem(Object object) {
        RuleModel model = (RuleModel) object;

        int pos = rules.indexOf(model);
        if (pos == -1) return;
        rules.remove(pos);
        notifyItemRemoved(pos);
        // The row before a removed last row becomes last and hides its divider.
        if (pos > 0 && pos == rules.size()) notifyItemChanged(pos - 1);
        listener.onRemoveItem(object);
    }

    @Override
    public void onEditItem(Object object, int pos) {
        listener.onEditItem(object,pos);
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(rules.get(position), this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_rule, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewType) TextView textViewType;
        @BindView(R.id.textViewText) TextView textViewText;
        @BindView(R.id.imageButtonDelete) ImageButton imageButtonDelete;
        @BindView(R.id.viewBorderBottom) View viewBorderBottom;

        View rootView;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView=rootView;
            ButterKnife.bind(this,rootView);
        }

        private void onItemClicked(AdapterRules adapter, RuleModel model, View view) {
            // Has the same effect as adapter.onEditItem, which forwards to this same listener.
            adapter.listener.onEditItem(model, getAdapterPosition());
        }

        void bind(RuleModel model, AdapterRules adapter) {
            // Compared against the current item count so only the last row hides its divider; with
            // 3 rules, only position 2 gets INVISIBLE. After a removal, onRemoveItem rebinds the
            // new last row so this check runs again for it.
            if(getAdapterPosition() == adapter.getItemCount()-1) viewBorderBottom.setVisibility(View.INVISIBLE);
            else viewBorderBottom.setVisibility(View.VISIBLE);

            textViewText.setText(model.getText());
            Context context = adapter.context;
            if(model.isIncluding()) {
                textViewType.setText(context.getString(R.string.filter_edit_rules_including));
            } else {
                textViewType.setText(context.getString(R.string.filter_edit_rules_excluding));
            }
            // The delete tap goes through this adapter's onRemoveItem, so the list and the rows
            // are updated here before the listener hears of it.
            imageButtonDelete.setOnClickListener(v -> adapter.onRemoveItem(model));
            rootView.setOnClickListener(v -> onItemClicked(adapter, model, v));
        }
    }
}
