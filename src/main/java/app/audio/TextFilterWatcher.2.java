// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of TextFilterWatcher that were removed from it because they cannot compile, kept verbatim and in their order.

import androidx.appcompat.widget.AppCompatImageView;

import app.binding.SearchBinding;

import com.tornerix.android.tv.bean.Config;
import com.tornerix.android.tv.ui.adapter.ConfigAdapter;
import com.tornerix.android.tv.ui.adapter.FilterAdapter;

            case 3:
                MiniPlayerView liveMiniPlayerEntryView = (MiniPlayerView) owner;
                ConfigAdapter adapter = liveMiniPlayerEntryView.adapter;
                String trim = text.toString().trim();
                // A blank query restores a copy of source, so later edits to filtered leave source
                // unchanged.
                if (!trim.isEmpty()) {
                    ArrayList<Config> matches = new ArrayList<>();
                    String lower = trim.toLowerCase();
                    for (Config config : (ArrayList<Config>) adapter.source) {
                        // Configs match on their description, case-insensitive.
                        if (config.getDesc().toLowerCase().contains(lower)) {
                            matches.add(config);
                        }
                    }
                    adapter.filtered = matches;
                } else {
                    adapter.filtered = new ArrayList<>(adapter.source);
                }
                adapter.d();
                ((AppCompatImageView) liveMiniPlayerEntryView.binding.clear).setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
                return;
            case 4:
                String query = text.toString().trim();
                SearchDialog binder = (SearchDialog) owner;
                // With a keyword set, the query filters within that key; otherwise it filters the
                // whole list.
                if (!((String) binder.keyword).isEmpty()) {
                    ((FilterAdapter) binder.adapter).filterByKey((String) binder.keyword, query);
                } else {
                    ((FilterAdapter) binder.adapter).filter(query);
                }
                ((AppCompatImageView) ((SearchBinding) binder.binding).clear).setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
                return;
