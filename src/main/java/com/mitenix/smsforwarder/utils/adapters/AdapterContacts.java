/*
 * Shows a list of ContactModel rows in a RecyclerView, each with a name, a number, a group icon
 * and a menu handled by AnimateMenuViewHolder. The ItemListener remove and edit callbacks pass
 * straight through to the BaseItemListener, and list changes made here notify the view and then
 * call the listener's onRefresh. The adapter holds the caller's list by reference, so
 * removeContact and saveContact change that same list. setContext must be called before rows are
 * bound, because binding reads the Context from the adapter.
 */
package com.mitenix.smsforwarder.utils.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.ContactModel;
import com.mitenix.smsforwarder.utils.filters.BaseItemListener;
import com.mitenix.smsforwarder.utils.filters.ContactsHolder;
import com.mitenix.smsforwarder.utils.filters.ItemListener;

import java.util.ArrayList;

public class AdapterContacts extends RecyclerView.Adapter<AdapterContacts.ViewHolder>
        implements ItemListener, ContactsHolder {

    /**
     * Neither constructor sets this; it stays null until setContext is called.
     */
    private Context context;

    private BaseItemListener listener;
    private ArrayList<ContactModel> contacts;
    /**
     * When false, group rows hide the edit button; non-group rows hide it in either case.
     */
    private boolean selectable;

    public AdapterContacts(ArrayList<ContactModel> contacts, BaseItemListener listener) {
        this.contacts = contacts;
        this.listener = listener;
        selectable = false;
    }

    public AdapterContacts(ArrayList<ContactModel> contacts, BaseItemListener listener, boolean selectable) {
        this.contacts = contacts;
        this.listener = listener;
        this.selectable = selectable;
    }

    @Override
    public void onRemoveItem(Object item) {
        listener.onRemoveItem(item);
    }

    @Override
    public void onEditItem(Object item, int position) {
        listener.onEditItem(item, position);
    }

    @Override
    public ArrayList<ContactModel> getContacts() {
        return contacts;
    }

    public void removeContact(Object o) {
        ContactModel item = (ContactModel)o;
        // Finds the item with ContactModel's equals; if it is not in the list nothing is removed,
        // but onRefresh still runs.
        int position = contacts.indexOf(item);

        if (position != -1) {
            contacts.remove(position);
            notifyItemRemoved(position);
        }
        listener.onRefresh();
    }

    public static class ViewHolder extends AnimateMenuViewHolder {
        @BindView(R.id.textViewName)
        TextView textViewName;
        @BindView(R.id.textViewNumber)
        TextView textViewNumber;
        @BindView(R.id.imageViewIcon)
        ImageView imageViewIcon;
        @BindView(R.id.imageButtonMore)
        ImageButton imageButtonMore;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        private void onMoreClicked(View view) {
            toggleMenu();
        }

        void bindData(ContactModel contactModel, AdapterContacts adapter) {
            // Hands the model and this adapter, as the ItemListener, to the inherited menu logic.
            super.bindMenu(contactModel, adapter);

            Log.d("GAWK", "setData(ContactModel contactModel) = " + contactModel.toString());

            // Null unless setContext was called, in which case the getString call for group rows
            // throws NullPointerException.
            Context context = adapter.getContext();

            // type 1 is a group of contacts
            if (contactModel.getType() == 1){
                textViewName.setText(context.getString(R.string.group_list_counts, contactModel.getCount()));
                textViewNumber.setText(contactModel.getName());
                imageViewIcon.setVisibility(View.VISIBLE);
                if (!adapter.selectable){
                    imageButtonEdit.setVisibility(View.GONE);
                }
            } else {
                textViewName.setText(contactModel.getName());
                textViewNumber.setText(contactModel.getNumber());
                imageButtonEdit.setVisibility(View.GONE);
                imageViewIcon.setVisibility(View.GONE);
            }

            // Setting the listener on each bind replaces the previous one, so a recycled holder
            // toggles only its own menu.
            imageButtonMore.setOnClickListener(this::onMoreClicked);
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
        holder.bindData(contacts.get(position), this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_contact, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void setContacts(ArrayList<ContactModel> contacts) {
        // replaceContacts alone swaps the list with no notify call; this path also redraws every
        // row and tells the listener.
        replaceContacts(contacts);
        notifyDataSetChanged();
        listener.onRefresh();
    }

    public void replaceContacts(ArrayList<ContactModel> contacts) {
        this.contacts = contacts;
    }

    /**
     * A position of -1 inserts the contact at the top; any other value replaces that index and
     * must lie within the list, or set throws IndexOutOfBoundsException. Always returns true.
     */
    public boolean saveContact(Object o, int position){
        ContactModel contactModel = (ContactModel)o;
        if (position != -1){
            contacts.set(position, contactModel);
            notifyItemChanged(position);
        } else {
            contacts.add(0, contactModel);
            notifyItemInserted(0);
        }
        return true;
    }

}
