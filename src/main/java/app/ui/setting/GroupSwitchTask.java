/*
 * Moves a LabFragment's group selection one step forward or back, wrapping at either end. It then
 * scrolls the group list to that group, shows its packages, and slides the package list in from
 * endX while fading it up. It reads and writes the fragment's groupAdapter, group and binding
 * directly, so it must run only once those are set.
 */
package app.ui.setting;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.bean.lab.LabGroup;
import com.tornerix.android.tv.ui.adapter.MultiTypeAdapter2;

import dialog.ScheduledRunnable;

import java.util.ArrayList;

public final class GroupSwitchTask implements Runnable {
    public final LabFragment owner;
    public final boolean forward;
    public final float endX;

    public GroupSwitchTask(LabFragment owner, boolean forward, float endX) {
        this.owner = owner;
        this.forward = forward;
        this.endX = endX;
    }

    @Override
    public void run() {
        LabFragment owner = this.owner;
        if (this.forward) {
            MultiTypeAdapter2 adapter = owner.groupAdapter;
            ArrayList list = (ArrayList) adapter.data;
            if (!list.isEmpty()) {
                // Wraps past the last group: with 3 groups and index 2 selected, (2 + 1) % 3 gives
                // 0.
                int next = (adapter.selected + 1) % list.size();
                adapter.select(next);
                LabFragment env = (LabFragment) adapter.owner;
                if (env != null) {
                    env.group = ((LabGroup) list.get(next)).getId();
                    env.showPackages();
                }
            }
        } else {
            MultiTypeAdapter2 adapter = owner.groupAdapter;
            ArrayList list = (ArrayList) adapter.data;
            if (!list.isEmpty()) {
                // Adding the size keeps the operand non-negative, since Java's % keeps the
                // dividend's sign: index 0 of 3 gives (0 - 1 + 3) % 3 = 2.
                int prev = (adapter.selected - 1 + list.size()) % list.size();
                adapter.select(prev);
                LabFragment env = (LabFragment) adapter.owner;
                if (env != null) {
                    env.group = ((LabGroup) list.get(prev)).getId();
                    env.showPackages();
                }
            }
        }

        int adapterPosition = owner.groupAdapter.selected;
        RecyclerView groupRecycler = (RecyclerView) owner.binding.groupRecycler;
        groupRecycler.scrollToPosition(adapterPosition);

        MultiTypeAdapter2 adapter = owner.groupAdapter;
        ArrayList list = (ArrayList) adapter.data;
        // An index outside the list, such as any index when the list is empty, yields null and
        // leaves the owner's group unchanged.
        LabGroup selected = (adapter.selected >= 0 && adapter.selected < list.size())
                ? (LabGroup) list.get(adapter.selected) : null;

        if (selected != null) {
            owner.group = selected.getId();
            owner.showPackages();
        }

        RecyclerView pkgRecycler = (RecyclerView) owner.binding.recycler;
        pkgRecycler.setTranslationX(this.endX);
        pkgRecycler.setAlpha(0.3f);
        pkgRecycler.animate().translationX(0).alpha(1.0f).setDuration(200)
                .withEndAction(new ScheduledRunnable(owner, 1)).start();
    }
}
