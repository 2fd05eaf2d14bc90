/*
 * Holds the views of a media player control panel laid out in a relative layout. These are
 * playback buttons, a seek view, title and time text, a list and three rows of controls. Two
 * fields are themselves bindings, so nested layouts are reached through header and mediaSession
 * rather than through direct views. Everything is supplied to the constructor and exposed as final
 * fields.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.ui.custom.CustomSeekView;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class PlayerControlBinding implements ViewBinding {
    public final RelativeLayout rootView;
    /**
     * A HorizontalTextBinding, so its thirteen cells are reached as header.cell1 through
     * header.cell13.
     */
    public final HorizontalTextBinding header;
    public final AppCompatImageView iconLeft;
    public final LinearLayoutCompat rowLeft;
    public final AppCompatImageView iconRight;
    public final LinearLayoutCompat rowRight;
    public final AppCompatImageView buttonPlay;
    public final AppCompatImageView buttonNext;
    public final AppCompatImageView buttonPrev;
    public final AppCompatImageView buttonRewind;
    public final RecyclerView list;
    public final AppCompatImageView buttonShuffle;
    public final AppCompatImageView buttonRepeat;
    public final MaterialTextView titleView;
    /**
     * Declared as the ViewBinding interface, so any binding type can be stored here. Callers need
     * a cast to reach its specific views.
     */
    public final ViewBinding mediaSession;
    public final CustomSeekView seekView;
    public final AppCompatImageView buttonFullscreen;
    public final MaterialTextView timeView;
    public final LinearLayoutCompat rowBottom;

    /**
     * Arguments map one to one onto fields in declaration order and are kept without checks.
     */
    public PlayerControlBinding(RelativeLayout rootView, HorizontalTextBinding header, AppCompatImageView iconLeft, LinearLayoutCompat rowLeft, AppCompatImageView iconRight, LinearLayoutCompat rowRight, AppCompatImageView buttonPlay, AppCompatImageView buttonNext, AppCompatImageView buttonPrev, AppCompatImageView buttonRewind, RecyclerView list, AppCompatImageView buttonShuffle, AppCompatImageView buttonRepeat, MaterialTextView titleView, ViewBinding mediaSession, CustomSeekView seekView, AppCompatImageView buttonFullscreen, MaterialTextView timeView, LinearLayoutCompat rowBottom) {
        this.rootView = rootView;
        this.header = header;
        this.iconLeft = iconLeft;
        this.rowLeft = rowLeft;
        this.iconRight = iconRight;
        this.rowRight = rowRight;
        this.buttonPlay = buttonPlay;
        this.buttonNext = buttonNext;
        this.buttonPrev = buttonPrev;
        this.buttonRewind = buttonRewind;
        this.list = list;
        this.buttonShuffle = buttonShuffle;
        this.buttonRepeat = buttonRepeat;
        this.titleView = titleView;
        this.mediaSession = mediaSession;
        this.seekView = seekView;
        this.buttonFullscreen = buttonFullscreen;
        this.timeView = timeView;
        this.rowBottom = rowBottom;
    }

    /**
     * Returns only this panel's relative layout, not the root of header or mediaSession.
     */
    @Override
    public final View getRoot() {
        return this.rootView;
    }

}
