/*
 * Routes clicks on home screen controls to one of eleven branches chosen by the action code given
 * at construction, all acting through the shared HomeFragment. The branches reload the page, open
 * the type sort, filter and type picker dialogs, start SearchActivity, KeepActivity or
 * HistoryActivity, scroll the content back, or switch the host HomeActivity into lab mode. Codes 0
 * to 9 each have a case; any other code opens the site chooser, or the type sort dialog when the
 * site_display preference is off. Several branches cast h.adapter.types to an ArrayList, so that
 * list must be of that type.
 */
package app.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.tornerix.android.tv.bean.ConsumerAction;
import com.tornerix.android.tv.ui.activity.HistoryActivity;
import com.tornerix.android.tv.ui.activity.HomeActivity;
import com.tornerix.android.tv.ui.activity.KeepActivity;
import com.tornerix.android.tv.ui.activity.SearchActivity;
import com.tornerix.android.tv.ui.adapter.SortAdapter;
import com.tornerix.vodplus.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import dialog.FilterDialogFragment;
import dialog.SiteDialog;
import dialog.TypeDialogFragment;
import dialog.TypeSortDialog;
import prefs.Preferences;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Optional;

public final class HomeClickListener implements View.OnClickListener {
    public final HomeFragment home;
    /**
     * Case selector for onClick: 0 through 9 have their own branches, and every other value falls
     * to default.
     */
    public final int action;

    public HomeClickListener(final HomeFragment home, final int action) {
        this.action = action;
        this.home = home;
    }

    @Override
    public void onClick(final View view) {
        final HomeFragment h = home;
        switch (action) {
            case 0: {
                h.reload();
                break;
            }

            case 1: {
                final TypeSortDialog dialog = TypeSortDialog.create(h);
                // editMode is set on the adapter before show, so the dialog opens already in edit
                // state.
                dialog.adapter.editMode = true;
                dialog.show();
                break;
            }

            case 2: {
                final ArrayList<com.tornerix.android.tv.bean.Class> types = (ArrayList<com.tornerix.android.tv.bean.Class>) h.adapter.types;
                // With no types loaded there is nothing to filter, so the click is ignored.
                if (types.size() > 0) {
                    final FilterDialogFragment dialog = new FilterDialogFragment();
                    // The pager page index doubles as the index into types, so pages and types
                    // must stay in the same order; e.g. page 2 takes its filters from
                    // types.get(2).
                    final int position = h.binding.pager.getCurrentItem();
                    dialog.filters = types.get(position).getFilters();
                    // Do nothing while a sheet is already showing
                    for (final Object f : h.getChildFragmentManager().getFragments()) {
                        if (f instanceof BottomSheetDialogFragment) {
                            return;
                        }
                    }
                    dialog.show(h.getChildFragmentManager(), null);
                    // The listener is assigned after show; show only commits a fragment
                    // transaction, so the field is set before the sheet can report any choice.
                    dialog.listener = h;
                }
                break;
            }

            case 3: {
                final TypeDialogFragment dialog = new TypeDialogFragment();
                // The dialog gets a copy of the type list, so changes to the dialog's list don't
                // alter the home adapter's list.
                dialog.types = new ArrayList<>((ArrayList<com.tornerix.android.tv.bean.Class>) h.adapter.types);
                dialog.selectedIndex = h.binding.pager.getCurrentItem();
                dialog.adapter = new HomeObserver(h);
                dialog.show(h.getChildFragmentManager(), null);
                break;
            }

            case 4: {
                final String keyword = h.binding.searchText.getText().toString();
                // An empty box and the literal placeholder word both start search with no keyword;
                // any other text is passed on as the query.
                if (TextUtils.isEmpty(keyword) || keyword.equals("搜索")) {
                    SearchActivity.start(h.getActivity(), "");
                } else {
                    SearchActivity.start(h.getActivity(), keyword);
                }
                break;
            }

            case 5: {
                // ConsumerAction 9 is applied only when the host's container holds a fragment; a
                // null lookup is skipped through Optional.
                Optional.ofNullable((ContentFragment) h.getHomeActivity().getSupportFragmentManager().findFragmentById(R.id.container)).ifPresent(new ConsumerAction(9));
                h.binding.actionButton.setVisibility(android.view.View.INVISIBLE);
                // After the action button hides, only one hidden button is shown again: topButton
                // is checked first, and bottomButton only if topButton is not invisible.
                if (h.binding.topButton.getVisibility() == android.view.View.INVISIBLE) {
                    h.binding.topButton.show();
                } else if (h.binding.bottomButton.getVisibility() == android.view.View.INVISIBLE) {
                    h.binding.bottomButton.show();
                }
                break;
            }

            case 6: {
                SearchActivity.start(h.requireActivity(), "");
                break;
            }

            case 7: {
                final Activity activity = h.requireActivity();
                activity.startActivity(new Intent(activity, KeepActivity.class));
                break;
            }

            case 8: {
                final Activity activity = h.requireActivity();
                activity.startActivity(new Intent(activity, HistoryActivity.class));
                break;
            }

            case 9: {
                final HomeActivity activity = (HomeActivity) h.requireActivity();
                activity.labMode = true;
                // Lab mode reuses the vod navigation item, restyling its icon and title instead of
                // adding another item.
                final MenuItem labItem = activity.binding.navigation.getMenu().findItem(R.id.vod);
                labItem.setIcon(R.drawable.ic_nav_lab);
                labItem.setTitle(R.string.app_lab);
                activity.pages.select(3);
                // The lab page is looked up by the switcher tag for index 3, the page selected
                // above; if its fragment or binding doesn't exist yet, the back navigation setup
                // is skipped.
                final LabFragment labFragment = (LabFragment) activity.pages.fragmentManager.findFragmentByTag("android:switcher:3");
                if (labFragment != null && labFragment.binding != null) {
                    ((MaterialToolbar) labFragment.binding.toolbar).setNavigationIcon(R.drawable.ic_control_back);
                    ((MaterialToolbar) labFragment.binding.toolbar).setNavigationOnClickListener(new LabDialogClick(labFragment, 0));
                }
                break;
            }

            default: {
                // site_display defaults to true, so the site chooser shows unless the preference
                // was explicitly set to false.
                if (!Preferences.getBoolean("site_display", true)) {
                    final TypeSortDialog dialog = TypeSortDialog.create(h);
                    dialog.adapter.editMode = true;
                    dialog.show();
                } else {
                    final SiteDialog dialog = new SiteDialog(h);
                    // type is set to 0 before show so the dialog has it when it opens.
                    dialog.type = 0;
                    dialog.show();
                }
                break;
            }
        }
    }
}
