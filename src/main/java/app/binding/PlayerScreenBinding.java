package app.binding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import ui.Decoder;

import tv.danmaku.ijk.media.player.ui.IjkVideoView;

/**
 * Holds the views of a player screen whose root is a RelativeLayout. All thirty-five references
 * are final and set once in the constructor, so a binding always points to the same views for its
 * whole life.
 */
public final class PlayerScreenBinding implements Decoder { 

    /**
     * root keeps its RelativeLayout type so callers can use it without a cast. getRoot widens it
     * to View.
     */
    public final RelativeLayout root;
     public final LinearLayoutCompat firstContainer;
     public final AppCompatImageView firstIcon;
     public final LinearProgressIndicator firstProgress;
     public final LinearLayoutCompat secondContainer;
     public final RecyclerView firstList;
     public final AppCompatImageView secondIcon;
     public final MaterialTextView firstText;
     public final MaterialTextView secondText;
     public final RelativeLayout innerLayout;
     public final MaterialTextView thirdText;
     public final MaterialTextView fourthText;
     public final MaterialTextView fifthText;
     public final PlayerView playerView;
     public final RecyclerView secondList;
     public final IjkVideoView ijkVideoView;
     public final LinearLayoutCompat thirdContainer;
     public final AppCompatImageView thirdIcon;
     public final RecyclerView thirdList;
     public final LinearLayoutCompat fourthContainer;
     public final CircularProgressIndicator circularProgress;
     public final SurfaceView surfaceView;
     public final ImageView image;
     public final TaggedHolder taggedHolder;
     public final MaterialTextView sixthText;
     public final AppCompatImageView fourthIcon;
     public final View firstView;
     public final View secondView;
     public final SwipeRefreshLayout swipeRefresh;
     public final MaterialTextView seventhText;
     public final LinearLayoutCompat fifthContainer;
     public final FrameLayout frame;
     public final LinearLayoutCompat sixthContainer;
     public final AppCompatImageView fifthIcon;
     public final LinearProgressIndicator secondProgress;

    /**
     * Arguments are taken by position, with no null checks, and stored into the field of the same
     * name. Many neighbours share a type: six LinearLayoutCompat containers, five
     * AppCompatImageView icons, seven MaterialTextView texts, three RecyclerView lists, two
     * LinearProgressIndicator bars and two plain Views. A swapped pair among these compiles but
     * wires the wrong view. Keep this list in the same order as the fields when adding or removing
     * one.
     */
    public PlayerScreenBinding(RelativeLayout root, LinearLayoutCompat firstContainer, AppCompatImageView firstIcon,
         LinearProgressIndicator firstProgress, LinearLayoutCompat secondContainer, RecyclerView firstList,
         AppCompatImageView secondIcon, MaterialTextView firstText, MaterialTextView secondText,
         RelativeLayout innerLayout, MaterialTextView thirdText, MaterialTextView fourthText,
         MaterialTextView fifthText, PlayerView playerView, RecyclerView secondList, IjkVideoView ijkVideoView,
         LinearLayoutCompat thirdContainer, AppCompatImageView thirdIcon, RecyclerView thirdList,
         LinearLayoutCompat fourthContainer, CircularProgressIndicator circularProgress, SurfaceView surfaceView,
         ImageView image, TaggedHolder taggedHolder, MaterialTextView sixthText, AppCompatImageView fourthIcon,
         View firstView, View secondView, SwipeRefreshLayout swipeRefresh, MaterialTextView seventhText,
         LinearLayoutCompat fifthContainer, FrameLayout frame, LinearLayoutCompat sixthContainer,
         AppCompatImageView fifthIcon, LinearProgressIndicator secondProgress
         ) {
        this.root = root;
        this.firstContainer = firstContainer;
        this.firstIcon = firstIcon;
        this.firstProgress = firstProgress;
        this.secondContainer = secondContainer;
        this.firstList = firstList;
        this.secondIcon = secondIcon;
        this.firstText = firstText;
        this.secondText = secondText;
        this.innerLayout = innerLayout;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.playerView = playerView;
        this.secondList = secondList;
        this.ijkVideoView = ijkVideoView;
        this.thirdContainer = thirdContainer;
        this.thirdIcon = thirdIcon;
        this.thirdList = thirdList;
        this.fourthContainer = fourthContainer;
        this.circularProgress = circularProgress;
        this.surfaceView = surfaceView;
        this.image = image;
        this.taggedHolder = taggedHolder;
        this.sixthText = sixthText;
        this.fourthIcon = fourthIcon;
        this.firstView = firstView;
        this.secondView = secondView;
        this.swipeRefresh = swipeRefresh;
        this.seventhText = seventhText;
        this.fifthContainer = fifthContainer;
        this.frame = frame;
        this.sixthContainer = sixthContainer;
        this.fifthIcon = fifthIcon;
        this.secondProgress = secondProgress;
    }

    /**
     * Returns root unchanged and never null unless the constructor was given null.
     */
    @Override
    public View getRoot() {
        return root;
    }

}
