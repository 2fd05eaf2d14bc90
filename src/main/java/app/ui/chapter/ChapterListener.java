/*
 * A callback that receives a chosen chapter item together with its position.
 */
package app.ui.chapter;

public interface ChapterListener {
    void onChapterSelected(ChapterItem item, int position);
}
