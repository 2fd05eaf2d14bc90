package app.novel.reader;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.graphics.Insets;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.ui.novel.ReaderActivity;

import app.audio.DeferredTask;
import app.reader.ReadConfig;
import app.ui.chapter.ChapterItem;
import app.ui.chapter.ChapterListener;
import dialog.OnFileSelectedListener;

import org.json.JSONObject;


public final class ReaderEventHandler implements OnApplyWindowInsetsListener, ChapterListener, Observer, OnFileSelectedListener {

	public final ReaderActivity activity;

	public ReaderEventHandler(ReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChapterSelected(ChapterItem chapter, int position) {
		ReaderActivity a = activity;
		a.hideControls();
		if (a.ttsHelper.playing) {
			a.pageTurnLocked = true;
			a.ttsHelper.stopSpeaking();
		}
		a.loadEpisode(chapter.url);
	}

	@Override
	public void onFileSelected(String path) {
		ReaderActivity a = activity;
		ReadConfig config = ReadConfig.getInstance();
		// A null path is stored as an empty string, and the paints are rebuilt before the font
		// name and saved progress are updated.
		config.prefs.edit().putString("fontPath", path != null ? path : "").apply();
		config.refreshPaints();
		a.updateFontName();
		a.scheduleSaveProgress();
	}

	@Override
	public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
		ReaderActivity a = activity;
		int topInset = 0;
		int bottomInset = 0;

		boolean changed = false;
		// 7: system bars type mask
		Insets sb = insets.getInsets(WindowInsetsCompat.Type.systemBars());
		topInset = sb.top;
		// A zero top inset is ignored so the last status bar height is kept, while the bottom
		// inset is taken even when it drops to zero.
		if (topInset > 0 && topInset != a.statusBarHeight) {
			a.statusBarHeight = topInset;
			ReadConfig.getInstance().topInset = a.statusBarHeight;
			changed = true;
		}
		bottomInset = sb.bottom;
		if (bottomInset != a.navBarHeight) {
			a.navBarHeight = bottomInset;
			ReadConfig.getInstance().pendingOffset = a.navBarHeight;

			// Same rule as action code 8: the status bar height, or 18dp before it is measured,
			// plus the navigation bar.
			int topBar = a.views.readingStatusBar.getHeight();
			if (topBar <= 0) topBar = a.dpToPx(18);
			ReadConfig.getInstance().bottomInset = topBar + a.navBarHeight;

			a.applyBottomPadding();
			a.applyBottomInsets();
			changed = true;
		}

		// Re-pagination runs only when there is text, and it is posted so that it runs after this
		// callback returns.
		if (changed && !a.content.isEmpty()) {
			a.views.readView.post(new ReaderActionRunnable(a, 7));
		}

		return insets;
	}

	@Override
	public void onChanged(Object resultObj) {
		ReaderActivity a = activity;
		Result result = (Result) resultObj;
// The loading flag and spinner are cleared first so every exit, failures included, leaves the
// reader idle.
a.loadingEpisode = false;
				a.views.loading.setVisibility(android.view.View.GONE);
				if (result == null) {
					Toast.makeText(a, "加载失败", Toast.LENGTH_SHORT).show();
					a.pendingEpisodeUrl = "";
					return;
				}
				String raw = result.getUrl().v();
				if (raw == null || !raw.startsWith("novel://")) {
					Toast.makeText(a, "不支持的内容格式", Toast.LENGTH_SHORT).show();
					a.pendingEpisodeUrl = "";
					return;
				}
				try {
					JSONObject json = new JSONObject(raw.substring(8));
					// 如果是切换章节，使用用户选择的 episodeId，而不是源返回的 id
					if (!a.pendingEpisodeUrl.isEmpty()) {
						a.episodeId = a.pendingEpisodeUrl;
						a.pendingEpisodeUrl = "";
					} else {
						a.episodeId = json.optString("id", a.episodeId);
					}
					a.chapterTitle = json.optString("title", "");
					a.content = json.optString("content", "");
					String newPlayUrl = json.optString("vodPlayUrl", "");
					// The chapter list is rebuilt only when the payload carries a new play URL.
					if (!newPlayUrl.isEmpty()) {
						a.playUrl = newPlayUrl;
						a.parseChapterList();
					}
					a.buildSearchLines();
					// Speech restarts from the first of the new chapter's search lines, or from an
					// empty list when there are none.
					a.ttsHelper.currentIndex = 0;
					a.ttsHelper.sentences = a.searchLines != null ? a.searchLines : new java.util.ArrayList<>();
					a.views.tvTitle.setText(a.chapterTitle);
					a.refreshBookmarks();
					a.views.readView.setContent(a.chapterTitle, a.content);
					a.refreshPageState();
					a.locateCurrentChapter();
					a.saveHistory();

					boolean chapterNav = false;
					// A non-empty lastLoadedUrl marks chapter navigation. That URL, the pending
					// page and the speech flag are captured and cleared before the deferred task
					// is posted, so a later load cannot reuse them.
					if (!a.lastLoadedUrl.isEmpty()) {
						String dir = a.lastLoadedUrl;
						int pos = a.pendingPage;
						boolean fromTts = a.pageTurnLocked;
						a.lastLoadedUrl = "";
						a.pendingPage = -1;
						a.pageTurnLocked = false;
						chapterNav = true;
						a.views.readView.post(new DeferredTask(a, dir, pos, fromTts, 1));
					}
					if (a.pendingPosition >= 0) {
						int pos = a.pendingPosition;
						a.pendingPosition = -1;
						a.views.readView.post(new ReaderPageRunnable(a, pos, 1));
					}
					// Speech resumes here only without chapter navigation; with navigation, the
					// pageTurnLocked value went to the deferred task instead.
					if (!chapterNav && a.pageTurnLocked) {
						a.pageTurnLocked = false;
						a.views.readView.postDelayed(new ReaderActionRunnable(a, 10), 300);
					} else if (!chapterNav && a.ttsHelper.playing) {
						a.ttsHelper.startSpeaking();
					}
				} catch (Exception e) {
					Toast.makeText(a, "解析失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
					a.pendingEpisodeUrl = "";
				}
	}
}
