/*
 * Shows owners in item_owner rows with a name, an online mark and an optional check box. The
 * adapter keeps a reference to the very list it hands to ArrayAdapter, so sorting that list in
 * notifyDataSetChanged reorders what getItem returns. Each check change goes to the
 * UserActionCallback, so it needs to be set before rows are made checkable.
 */
package biz.aldara.messenger.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import biz.aldara.messenger.R;
import biz.aldara.messenger.api.model.VKApiOwner;
import biz.aldara.messenger.api.model.VKApiUser;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Owners by name with an online mark; grouped by online shows the online users first, and a
 * checkable list gives each user a check box.
 */
public class UsersListAdapter extends ArrayAdapter<VKApiOwner> {

    /**
     * Same list object as the adapter's items, so a sort here is what the rows show.
     */
    private final ArrayList<VKApiOwner> owners;
    private boolean groupByOnline;
    private boolean checkable;
    private UserActionCallback callback;

    public UsersListAdapter(Context context, ArrayList<VKApiOwner> owners, boolean groupByOnline) {
        super(context, R.layout.item_owner, owners);
        this.owners = owners;
        this.groupByOnline = groupByOnline;
    }

    public void setChecable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setUserActionCallback(UserActionCallback callback) {
        this.callback = callback;
    }

    /**
     * Takes effect on the next notifyDataSetChanged; nothing is re-sorted here.
     */
    public void setGroupByOnline(boolean groupByOnline) {
        this.groupByOnline = groupByOnline;
    }

    /**
     * Only users carry an online flag; a community always counts as offline.
     */
    private static boolean isOnline(VKApiOwner owner) {
        return owner instanceof VKApiUser && ((VKApiUser) owner).online;
    }

    @Override
    public void notifyDataSetChanged() {
        // Example: [A offline, B online, C offline, D online] becomes [B, D, A, C]; the comparator
        // puts o1 first when only o1 is online, and ties keep their old order.
        if (groupByOnline) {
            // a stable sort keeps the order within each group
            Collections.sort(owners, (o1, o2) -> Boolean.compare(isOnline(o2), isOnline(o1)));
        }
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the given row when there is one; its views still show the previous owner, which
        // is why each of them is set again below.
        View view = convertView == null ? View.inflate(getContext(), R.layout.item_owner, null) : convertView;
        VKApiOwner owner = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(owner.getFullName());
        view.findViewById(R.id.online).setVisibility(isOnline(owner) ? View.VISIBLE : View.GONE);

        CheckBox check = view.findViewById(R.id.check);
        // The listener is removed before unchecking, otherwise resetting a recycled row would
        // report an uncheck through the callback.
        check.setOnCheckedChangeListener(null);
        check.setChecked(false);
        // Visible only for users in a checkable list, so the listener's cast to VKApiUser meets
        // only users when the box is used; every bind starts the box unchecked.
        check.setVisibility(checkable && owner instanceof VKApiUser ? View.VISIBLE : View.GONE);
        check.setOnCheckedChangeListener((button, checked) -> callback.onUserAction((VKApiUser) owner, checked));
        return view;
    }

    public interface UserActionCallback {
        void onUserAction(VKApiUser user, boolean checked);
    }
}
