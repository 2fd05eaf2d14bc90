/*
 * Keeps every view of a video player screen in one object. This includes three playback surfaces
 * (a media3 PlayerView, an IjkVideoView and a SurfaceView), a DanmakuView, an LrcView, a
 * ProgressLayout and four RecyclerViews. It also holds two nested fields typed
 * PlayerControlBinding and PanelBinding. The constructor stores each of its 34 arguments into the
 * field of the same name, and getRoot returns the root unchanged. All fields are final, so the
 * view set is fixed once the binding is built.
 */
package app.binding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tornerix.android.tv.ui.custom.LrcView;
import com.tornerix.android.tv.ui.custom.ProgressLayout;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

import master.flame.danmaku.ui.widget.DanmakuView;

import tv.danmaku.ijk.media.player.ui.IjkVideoView;

public final class VideoPlayerBinding implements ViewBinding {

    /**
     * Typed as plain View, so any view class can serve as the root and getRoot needs no cast.
     */
    public final View root;
    public final MaterialTextView firstText;
    public final MaterialTextView secondText;
    public final LinearLayoutCompat container;
    /**
     * control and panel hold objects typed PlayerControlBinding and PanelBinding rather than
     * widgets. They are stored as given.
     */
    public final PlayerControlBinding control;
    public final DanmakuView danmakuView;
    public final MaterialTextView thirdText;
    public final RecyclerView firstList;
    public final MaterialTextView fourthText;
    /**
     * playerView, ijkVideoView and surfaceView are three alternative playback surfaces held
     * together. Which one is active is decided by callers.
     */
    public final PlayerView playerView;
    public final RecyclerView secondList;
    public final IjkVideoView ijkVideoView;
    public final LrcView lrcView;
    public final AppCompatImageView firstIcon;
    public final SurfaceView surfaceView;
    public final MaterialTextView fifthText;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final FrameLayout firstFrame;
    public final MaterialTextView sixthText;
    /**
     * Typed TaggedHolder rather than a widget class, like the progress field of
     * PlayerScreenBinding.
     */
    public final TaggedHolder taggedHolder;
    public final ProgressLayout progressLayout;
    public final RecyclerView thirdList;
    public final MaterialTextView seventhText;
    public final RecyclerView fourthList;
    public final MaterialTextView eighthText;
    public final AppCompatImageView secondIcon;
    public final NestedScrollView scrollView;
    public final MaterialTextView ninthText;
    public final View view;
    public final SwipeRefreshLayout swipeRefresh;
    public final FrameLayout secondFrame;
    public final ImageView thirdImage;
    public final PanelBinding panel;

    /**
     * The order of the 34 parameters mirrors the field order. Nine MaterialTextViews, four
     * RecyclerViews, three ImageViews and two FrameLayouts share types, so swapped arguments among
     * them compile silently.
     */
    public VideoPlayerBinding(View root, MaterialTextView firstText, MaterialTextView secondText, LinearLayoutCompat container,
     PlayerControlBinding control, DanmakuView danmakuView, MaterialTextView thirdText, RecyclerView firstList,
     MaterialTextView fourthText, PlayerView playerView, RecyclerView secondList, IjkVideoView ijkVideoView,
     LrcView lrcView, AppCompatImageView firstIcon, SurfaceView surfaceView, MaterialTextView fifthText,
     ImageView firstImage, ImageView secondImage, FrameLayout firstFrame, MaterialTextView sixthText,
     TaggedHolder taggedHolder, ProgressLayout progressLayout, RecyclerView thirdList, MaterialTextView seventhText,
     RecyclerView fourthList, MaterialTextView eighthText, AppCompatImageView secondIcon, NestedScrollView scrollView,
     MaterialTextView ninthText, View view, SwipeRefreshLayout swipeRefresh, FrameLayout secondFrame,
     ImageView thirdImage, PanelBinding panel) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
        this.container = container;
        this.control = control;
        this.danmakuView = danmakuView;
        this.thirdText = thirdText;
        this.firstList = firstList;
        this.fourthText = fourthText;
        this.playerView = playerView;
        this.secondList = secondList;
        this.ijkVideoView = ijkVideoView;
        this.lrcView = lrcView;
        this.firstIcon = firstIcon;
        this.surfaceView = surfaceView;
        this.fifthText = fifthText;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstFrame = firstFrame;
        this.sixthText = sixthText;
        this.taggedHolder = taggedHolder;
        this.progressLayout = progressLayout;
        this.thirdList = thirdList;
        this.seventhText = seventhText;
        this.fourthList = fourthList;
        this.eighthText = eighthText;
        this.secondIcon = secondIcon;
        this.scrollView = scrollView;
        this.ninthText = ninthText;
        this.view = view;
        this.swipeRefresh = swipeRefresh;
        this.secondFrame = secondFrame;
        this.thirdImage = thirdImage;
        this.panel = panel;
    }

    @Override
    public View getRoot() {
        // Returns the stored View as is. There is no type tag or switch here.
        return root;
    }
}
