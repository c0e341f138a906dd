/*
 * Shows a list of employees, reusing ManagerDashboardAdapter.RowHolder with the two-line layout so
 * that both text views exist. setUsers copies the given entries into the adapter's own list and
 * refreshes the whole view.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.application.beans.MgtDashUserList;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per employee: the name, then team and designation.
 */
public class ManagerDashboardUserAdapter extends RecyclerView.Adapter<ManagerDashboardAdapter.RowHolder> {
    private final Activity activity;
    private final List<MgtDashUserList> users = new ArrayList<>();

    public ManagerDashboardUserAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the employees loaded for the tab whose action is actionName.
     */
    public void setUsers(List<MgtDashUserList> users, String actionName) {
        this.users.clear();
        // Because the entries are copied, later changes to the caller's list stay unseen until
        // setUsers runs again.
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public ManagerDashboardAdapter.RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ManagerDashboardAdapter.RowHolder(activity.getLayoutInflater()
                .inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ManagerDashboardAdapter.RowHolder holder, int position) {
        MgtDashUserList user = users.get(position);
        holder.text1.setText(user.getName());
        // Team and designation share the second line, e.g. "Sales · Lead"; empty fields leave a
        // bare separator.
        holder.text2.setText(user.getTeam() + " · " + user.getDesignation());
    }
}
