/*
 * Keeps the broadcasts in its own list and adds one footer position after them. A broadcast row
 * opens the user list for that broadcast, while the footer calls back into
 * ManagerDashboardActivity to fetch more. addData only changes the list, so its caller must notify
 * RecyclerView afterwards.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.ManagerDashboard;
import com.application.beans.MgrDashData;
import com.application.ui.activity.ManagerDashboardActivity;
import com.application.ui.activity.ManagerDashboardUserListActivity;

import java.util.ArrayList;

/**
 * One row per broadcast, then a last "Load older" row that asks for the page before the last
 * broadcast shown.
 */
public class ManagerDashboardAdapter extends RecyclerView.Adapter<ManagerDashboardAdapter.RowHolder> {
    private static final int TYPE_BROADCAST = 0;
    private static final int TYPE_LOAD_OLDER = 1;

    private final ManagerDashboardActivity activity;
    private final ArrayList<MgrDashData> items = new ArrayList<>();

    public ManagerDashboardAdapter(ManagerDashboardActivity activity) {
        this.activity = activity;
    }

    /**
     * An older page is appended; any other page replaces the rows.
     */
    public void addData(ManagerDashboard data, boolean isOlderData) {
        // For example, a first page of 10 and then an older page of 10 give 20 broadcast rows plus
        // the footer.
        if (!isOlderData) {
            items.clear();
        }
        items.addAll(data.getBroadcasts());
    }

    @Override
    public int getItemCount() {
        // The extra position is the footer, present even when there are no broadcasts.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below items.size() are broadcasts, and only the last position is the footer.
        return position < items.size() ? TYPE_BROADCAST : TYPE_LOAD_OLDER;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer uses the one-line layout, whose holder has a null text2, so only broadcast
        // rows may set text2.
        int layout = viewType == TYPE_BROADCAST ? android.R.layout.simple_list_item_2 : android.R.layout.simple_list_item_1;
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        if (getItemViewType(position) == TYPE_LOAD_OLDER) {
            holder.text1.setText("Load older");
            Utilities.styleTextView(holder.text1);
            holder.itemView.setOnClickListener(view ->
                    activity.refreshSelectedTab(items.isEmpty() ? null : items.get(items.size() - 1), false));
            return;
        }
        MgrDashData item = items.get(position);
        holder.text1.setText(item.getmTitle());
        holder.text2.setText("Read " + item.getmRead() + " · In progress " + item.getmInProgress()
                + " · Pending " + item.getmPending());
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(activity, ManagerDashboardUserListActivity.class);
            // MgrDashData is Parcelable, which lets the whole item travel in the Intent.
            intent.putExtra("object", item);
            intent.putExtra("Team", activity.team);
            intent.putExtra("Designation", activity.designation);
            activity.startActivity(intent);
            // Called right after startActivity, so the slide animation applies to this transition.
            ActivityUtils.applyEnterTransition(activity);
        });
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        final TextView text1;
        final TextView text2;

        RowHolder(View view) {
            super(view);
            // text2 is null when the inflated layout is simple_list_item_1.
            text1 = view.findViewById(android.R.id.text1);
            text2 = view.findViewById(android.R.id.text2);
        }
    }
}
