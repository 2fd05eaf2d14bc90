/*
 * Holds every view of a player screen in one object. These include three alternative video
 * surfaces (a media3 PlayerView, an IjkVideoView and a plain SurfaceView), three RecyclerViews for
 * groups, channels and lines, and brightness and volume indicators. The EPG texts, channel card
 * and the top bar and control overlay are held here too. The constructor only stores the
 * references it is given, and getRoot returns the RelativeLayout root. All fields are final, so a
 * binding cannot be repointed at other views once built.
 */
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

import androidx.viewbinding.ViewBinding;

import tv.danmaku.ijk.media.player.ui.IjkVideoView;

public final class PlayerScreenBinding implements ViewBinding { 

    public final RelativeLayout root;
     /**
      * Brightness and volume each have a layout, icon and LinearProgressIndicator trio. Callers
      * toggle and fill these together.
      */
     public final LinearLayoutCompat brightLayout;
     public final AppCompatImageView brightIcon;
     public final LinearProgressIndicator brightProgress;
     public final LinearLayoutCompat channelCard;
     public final RecyclerView channelList;
     public final AppCompatImageView channelLogo;
     public final MaterialTextView channelName;
     public final MaterialTextView channelNumber;
     public final RelativeLayout controlOverlay;
     public final MaterialTextView epgNext;
     public final MaterialTextView epgNow;
     public final MaterialTextView errorText;
     /**
      * exo, ijk and mpv are three different player surfaces kept side by side. Which one is shown
      * is decided outside this class.
      */
     public final PlayerView exo;
     public final RecyclerView groupList;
     public final IjkVideoView ijk;
     public final LinearLayoutCompat infoArea;
     public final AppCompatImageView infoBtn;
     /**
      * channelList, groupList and lineList are all RecyclerViews, so a mix-up between them is not
      * caught by types.
      */
     public final RecyclerView lineList;
     public final LinearLayoutCompat listArea;
     public final CircularProgressIndicator listLoading;
     public final SurfaceView mpv;
     public final ImageView playBtn;
     /**
      * Unlike the neighbouring fields, this is typed TaggedHolder rather than a widget class. It
      * is stored as given.
      */
     public final TaggedHolder progress;
     public final MaterialTextView resolution;
     public final AppCompatImageView settingBtn;
     /**
      * shadow and statusBar are plain Views with no narrower type.
      */
     public final View shadow;
     public final View statusBar;
     public final SwipeRefreshLayout swipeLayout;
     public final MaterialTextView title;
     public final LinearLayoutCompat topBar;
     public final FrameLayout video;
     public final LinearLayoutCompat volumeLayout;
     public final AppCompatImageView volumeIcon;
     public final LinearProgressIndicator volumeProgress;

    /**
     * After root, the parameters run in nearly alphabetical order by field name, with each Layout,
     * Icon and Progress trio kept together. Same-typed views swapped by a caller would still
     * compile and be stored in the wrong field.
     */
    public PlayerScreenBinding(RelativeLayout root, LinearLayoutCompat brightLayout, AppCompatImageView brightIcon,
         LinearProgressIndicator brightProgress, LinearLayoutCompat channelCard, RecyclerView channelList,
         AppCompatImageView channelLogo, MaterialTextView channelName, MaterialTextView channelNumber,
         RelativeLayout controlOverlay, MaterialTextView epgNext, MaterialTextView epgNow,
         MaterialTextView errorText, PlayerView exo, RecyclerView groupList, IjkVideoView ijk,
         LinearLayoutCompat infoArea, AppCompatImageView infoBtn, RecyclerView lineList,
         LinearLayoutCompat listArea, CircularProgressIndicator listLoading, SurfaceView mpv,
         ImageView playBtn, TaggedHolder progress, MaterialTextView resolution, AppCompatImageView settingBtn,
         View shadow, View statusBar, SwipeRefreshLayout swipeLayout, MaterialTextView title,
         LinearLayoutCompat topBar, FrameLayout video, LinearLayoutCompat volumeLayout,
         AppCompatImageView volumeIcon, LinearProgressIndicator volumeProgress
         ) {
        this.root = root;
        this.brightLayout = brightLayout;
        this.brightIcon = brightIcon;
        this.brightProgress = brightProgress;
        this.channelCard = channelCard;
        this.channelList = channelList;
        this.channelLogo = channelLogo;
        this.channelName = channelName;
        this.channelNumber = channelNumber;
        this.controlOverlay = controlOverlay;
        this.epgNext = epgNext;
        this.epgNow = epgNow;
        this.errorText = errorText;
        this.exo = exo;
        this.groupList = groupList;
        this.ijk = ijk;
        this.infoArea = infoArea;
        this.infoBtn = infoBtn;
        this.lineList = lineList;
        this.listArea = listArea;
        this.listLoading = listLoading;
        this.mpv = mpv;
        this.playBtn = playBtn;
        this.progress = progress;
        this.resolution = resolution;
        this.settingBtn = settingBtn;
        this.shadow = shadow;
        this.statusBar = statusBar;
        this.swipeLayout = swipeLayout;
        this.title = title;
        this.topBar = topBar;
        this.video = video;
        this.volumeLayout = volumeLayout;
        this.volumeIcon = volumeIcon;
        this.volumeProgress = volumeProgress;
    }

    @Override
    public View getRoot() {
        // The RelativeLayout root is returned as is. There is no type switch, unlike the smaller
        // bindings.
        return root;
    }

}
