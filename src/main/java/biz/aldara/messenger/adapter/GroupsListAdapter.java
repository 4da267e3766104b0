/*
 * Lists communities in single-line rows, one TextView each, showing each owner's full name.
 */
package biz.aldara.messenger.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import biz.aldara.messenger.api.model.VKApiOwner;

import java.util.ArrayList;

/**
 * Communities by name.
 */
public class GroupsListAdapter extends ArrayAdapter<VKApiOwner> {

    public GroupsListAdapter(Context context, ArrayList<VKApiOwner> groups) {
        super(context, android.R.layout.simple_list_item_1, groups);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class inflates or reuses the single-line row, whose root is a TextView, and
        // fills it with the item's toString text; the next line replaces that text with the full
        // name.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getFullName());
        return view;
    }
}
