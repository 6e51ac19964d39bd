/*
 * Shows forward methods as list rows, each with the method's name and icon. Callers can find a row
 * by method type, or move every method of a type to the front. The adapter keeps the list
 * reference it was given, so moveToTop reorders the caller's own list. The inflater is static, so
 * all instances share the one set by the latest constructor.
 */
package com.mitenix.smsforwarder.utils.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenix.smsforwarder.knr.R;
import com.mitenix.smsforwarder.models.forwards.ForwardMethod;

import java.util.ArrayList;

public class ForwardMethodAdapter extends BaseAdapter {
    ArrayList<ForwardMethod> items;
    /**
     * Static, so every adapter uses the inflater from whichever constructor ran last.
     */
    private static LayoutInflater inflater = null;

    public ForwardMethodAdapter(Context context, ArrayList<ForwardMethod> items)
    {
        this.items = items;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Returns the index of the first method of this type, or -1 when nothing matches or the list is
     * empty.
     */
    public int findPositionByType(int type)
    {
        for (int i = 0; i < items.size(); i++) {
            if(items.get(i).getType() == type)
                return i;
        }

        return -1;
    }
    /**
     * Each match is removed and put back at index 0, e.g. types [A, B, C] with C gives [C, A, B].
     * A match already at index 0 stays where it is.
     */
    public void moveToTop(int type)
    {
        for (int i = 0; i < items.size(); i++) {
            if(items.get(i).getType() == type)
            {
                ForwardMethod temp = items.get(i);
                items.remove(i);
                items.add(0, temp);
            }
        }
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when moveToTop shifts it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused as is, and only a missing one is inflated. Both paths then get
        // their text and icon reset below.
        if (convertView == null)
            vi = inflater.inflate(R.layout.list_item_forward_method, null);

        TextView textViewName = vi.findViewById(R.id.textViewName);
        ImageView imageViewIcon = vi.findViewById(R.id.imageViewIcon);

        textViewName.setText(items.get(position).getName());
        imageViewIcon.setImageDrawable(items.get(position).getIcon());

        return vi;
    }
}
