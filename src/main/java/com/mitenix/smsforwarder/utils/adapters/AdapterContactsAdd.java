/*
 * Lets the user pick contacts from a full list that a text query can narrow, and tracks the picks
 * in a separate list. allContacts holds every contact, visibleContacts is either that same list
 * object or a filtered copy, and selectedContacts holds the checked ones. Rows read their checked
 * state from selectedContacts, and checkbox clicks add to it or remove from it directly.
 * setSelectAll, filterContacts and markSelected rebuild these lists and redraw all rows;
 * setContext is needed before binding because rows read the Context for group labels.
 */
package com.mitenix.smsforwarder.utils.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.ContactModel;

import java.util.ArrayList;

public class AdapterContactsAdd extends RecyclerView.Adapter<AdapterContactsAdd.ViewHolder> {

    private Context context;
    /**
     * This is the same object as allContacts whenever no filter is applied, so a change to one
     * shows in the other.
     */
    private ArrayList<ContactModel> visibleContacts;
    private ArrayList<ContactModel> allContacts;
    private ArrayList<ContactModel> selectedContacts;
    /**
     * Stays set after resetSelection, so a later filterContacts selects every visible contact
     * again.
     */
    private boolean selectAll = false;

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        if (selectAll) {
            // Copies only the rows shown now; contacts hidden by the current filter are not
            // selected.
            selectedContacts = new ArrayList<>(visibleContacts);
        } else {
            selectedContacts = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void resetSelection(){
        // Calls no notify method, so the caller must refresh the view.
        visibleContacts = allContacts;

        selectedContacts = new ArrayList<>();
    }

    public AdapterContactsAdd(ArrayList<ContactModel> contacts) {
        this.allContacts = contacts;
        visibleContacts = contacts;
        selectedContacts = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return visibleContacts.size();
    }

    public void filterContacts(String query) {
        // An empty query restores the full list; a null query throws NullPointerException.
        if (query.isEmpty()) {
            visibleContacts = allContacts;
        } else {
            visibleContacts = new ArrayList<>();
            for (ContactModel contact : allContacts) {
                // Case-insensitive substring match on name or number; for example the query "an"
                // keeps a contact named "Diane" as well as one named "Anna".
                if (contact.getName().toLowerCase().contains(query.toLowerCase())
                        || contact.getNumber().toLowerCase().contains(query.toLowerCase())) {
                    visibleContacts.add(contact);
                }
            }
        }
        // With select-all on, the selection is replaced by the new visible set, which drops any
        // boxes unchecked by hand.
        if (selectAll) selectedContacts = new ArrayList<>(visibleContacts);
        notifyDataSetChanged();
    }

    public ArrayList<ContactModel> getSelectedContacts() {
        // Returns the live list that the checkbox listeners change.
        return selectedContacts;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewName)
        TextView textViewName;
        @BindView(R.id.textViewNumber)
        TextView textViewNumber;
        @BindView(R.id.imageButtonDelete)
        ImageButton imageButtonDelete;
        @BindView(R.id.checkBoxSelected)
        CheckBox checkBoxSelected;
        @BindView(R.id.imageViewIcon)
        ImageView imageViewIcon;
        @BindView(R.id.imageButtonMore)
        ImageButton imageButtonMore;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Tapping anywhere on the row clicks the checkbox, which toggles it and runs the
            // listener set in bindData.
            view.setOnClickListener(this::onRowClicked);
            checkBoxSelected.setVisibility(View.VISIBLE);
        }

        private void onRowClicked(View view){
            checkBoxSelected.performClick();
        }

        void bindData(ContactModel contactModel, AdapterContactsAdd adapter) {
            Log.d("GAWK", "setData() called()");

            // Captured at each bind; setSelectAll and markSelected replace the list but also
            // redraw every row, so rows pick up the new one.
            ArrayList<ContactModel> selectedContacts = adapter.getSelectedContacts();

            Context context = adapter.getContext();

            // type 1 is a group of contacts
            if (contactModel.getType() == 1){
                textViewName.setText(context.getString(R.string.group_list_counts, contactModel.getCount()));
                textViewNumber.setText(contactModel.getName());
                imageViewIcon.setVisibility(View.VISIBLE);
            } else {
                textViewName.setText(contactModel.getName());
                textViewNumber.setText(contactModel.getNumber());
                imageViewIcon.setVisibility(View.GONE);
            }

            // Uses ContactModel's equals, so an equal but distinct object counts as selected.
            if(selectedContacts.contains(contactModel)) {
                checkBoxSelected.setChecked(true);
            } else {
                checkBoxSelected.setChecked(false);
            }

            checkBoxSelected.setOnClickListener(view -> {
                boolean checked = ((CheckBox)view).isChecked();
                Log.d("GAWK", "setData() contactModel = " + contactModel.getName() +  "; isChecked = " + checked);
                if (checked){
                    selectedContacts.add(contactModel);
                } else {
                    selectedContacts.remove(contactModel);
                }
            });
            imageButtonMore.setVisibility(View.GONE);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(visibleContacts.get(position), this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_contact, parent, false);
        return new ViewHolder(itemView);
    }

    public void markSelected(ArrayList<ContactModel> contactModels) {
        // Keeps the caller's list object, so later checkbox changes also alter that list.
        this.selectedContacts = contactModels;

        // When no filter is active both fields are one list: this pair moves the picked contacts
        // to the top, and the allContacts pair below removes and re-adds them, leaving each once
        // at the top. When a filter is active, the picked contacts go to the top of the visible
        // list even if they do not match the query.
        visibleContacts.removeAll(contactModels);
        visibleContacts.addAll(0, contactModels);
        allContacts.removeAll(contactModels);
        allContacts.addAll(0, contactModels);

        notifyDataSetChanged();
        Log.d("GAWK", "setContactModelsSelected() called");
    }

}
