package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.tornerix.android.tv.ui.custom.CustomWallView;

import app.ui.Decoder;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

/**
 * Holds the 75 views of the player layout as final fields, each set once in the constructor.
 * Nothing here configures the blur overlays, pagers, lists or seek bars; it only keeps references.
 */
public final class PlayerBinding implements Decoder {
    /**
     * Fields are declared in a different order from the constructor parameters. The constructor
     * assigns in parameter order, so match fields by name, not by position.
     */
    public final FrameLayout rootLayout;
    public final FrameLayout leftContainer;
    public final RecyclerView episodeList;
    public final TextView hintText;
    public final View shadeView;
    public final TextView labelA;
    public final View separatorView;
    public final TextView timeView;
    public final View touchView;
    public final LinearLayout panelLayout;
    public final ViewPager2 mainPager;
    public final RecyclerView gridList;
    public final TextView durationView;
    public final LinearLayout topRow;
    public final View dimOverlay;
    public final TextView titleView;
    public final RecyclerView historyList;
    public final TextView subtitleView;
    public final TextView infoViewB;
    public final TextView labelC;
    public final TextView labelB;
    public final TextView labelD;
    public final LinearLayout bottomRow;
    public final SeekBar seekVolume;
    public final View spacerView;

    /**
     * blurTarget is kept alongside the six BlurView overlays declared below, but this class does
     * not link them.
     */
    public final BlurTarget blurTarget;
    public final CustomWallView wallView;
    public final TextView resolutionView;
    public final FrameLayout rightContainer;
    public final LinearLayout hintRow;
    public final TextView brightnessView;
    public final TextView labelG;
    public final ImageView logoImage;
    public final EditText searchInput;
    public final TextView footerText;
    public final ScrollView scrollPanel;
    public final SeekBar seekBrightness;
    public final TextView infoViewD;
    public final ProgressBar loadingBar;

    /**
     * Six separate BlurView overlays, each passed at its own position in the constructor. The
     * ordinal in each name is not the parameter order.
     */
    public final BlurView blurOverlay;
    public final BlurView secondBlurOverlay;
    public final BlurView thirdBlurOverlay;
    public final BlurView fourthBlurOverlay;
    public final BlurView fifthBlurOverlay;
    public final BlurView sixthBlurOverlay;
    public final TextView labelE;
    public final TextView infoViewF;
    public final TextView infoViewH;
    public final TextView speedView;
    public final View controlsBackground;
    public final ImageButton rewindButton;
    public final ImageButton nextButton;
    public final ViewPager2 sidePager;
    public final ViewPager2 pagerTwo;
    public final ImageButton playButton;
    public final View dividerView;
    public final ImageButton lockButton;
    public final ImageButton forwardButton;
    public final ImageButton screenshotButton;
    public final TextView labelF;
    public final TextView labelJ;
    public final ImageButton prevButton;
    public final TextView infoViewA;
    public final TextView labelH;
    public final TextView labelK;
    public final TextView infoViewC;
    public final TextView infoViewG;
    public final TextView labelL;
    public final TextView labelI;
    public final RecyclerView flowList;
    public final TextView labelM;
    public final TextView qualityView;
    public final TextView infoViewE;
    public final TextView labelN;
    public final TextView volumeView;

    /**
     * All 75 arguments are matched by position only, and many same-typed ones sit together.
     * hintText through labelB are nine TextView parameters in a row, so swapping two still
     * compiles and binds the wrong view. Adding a view needs a new field, parameter and
     * assignment, kept in step with every caller.
     */
    public PlayerBinding(FrameLayout rootLayout, View shadeView, BlurView blurOverlay, BlurTarget blurTarget, BlurView secondBlurOverlay, TextView hintText,
                         TextView labelA, TextView timeView, TextView durationView, TextView titleView, TextView subtitleView, TextView infoViewB,
                         TextView labelC, TextView labelB, ImageButton rewindButton, ImageButton nextButton, ImageButton playButton, TextView labelD,
                         TextView resolutionView, TextView brightnessView, ImageButton lockButton, TextView labelG, TextView footerText, TextView infoViewD,
                         TextView labelE, ImageButton forwardButton, ImageButton screenshotButton, ImageButton prevButton, TextView infoViewF, BlurView thirdBlurOverlay,
                         View separatorView, LinearLayout panelLayout, LinearLayout topRow, TextView infoViewH, TextView speedView, TextView labelF,
                         ImageView logoImage, TextView labelJ, TextView infoViewA, TextView labelH, TextView labelK, TextView infoViewC,
                         EditText searchInput, LinearLayout bottomRow, ViewPager2 mainPager, View touchView, RecyclerView episodeList, BlurView fourthBlurOverlay,
                         ProgressBar loadingBar, View dimOverlay, FrameLayout leftContainer, FrameLayout rightContainer, ViewPager2 sidePager, RecyclerView gridList,
                         RecyclerView historyList, SeekBar seekVolume, SeekBar seekBrightness, View spacerView, BlurView fifthBlurOverlay, View controlsBackground,
                         TextView infoViewG, LinearLayout hintRow, TextView labelL, ScrollView scrollPanel, View dividerView, RecyclerView flowList,
                         BlurView sixthBlurOverlay, TextView labelI, TextView labelM, TextView qualityView, TextView infoViewE, TextView labelN,
                         TextView volumeView, ViewPager2 pagerTwo, CustomWallView wallView) {
        this.rootLayout = rootLayout;
        this.shadeView = shadeView;
        this.blurOverlay = blurOverlay;
        this.blurTarget = blurTarget;
        this.secondBlurOverlay = secondBlurOverlay;
        this.hintText = hintText;
        this.labelA = labelA;
        this.timeView = timeView;
        this.durationView = durationView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.infoViewB = infoViewB;
        this.labelC = labelC;
        this.labelB = labelB;
        this.rewindButton = rewindButton;
        this.nextButton = nextButton;
        this.playButton = playButton;
        this.labelD = labelD;
        this.resolutionView = resolutionView;
        this.brightnessView = brightnessView;
        this.lockButton = lockButton;
        this.labelG = labelG;
        this.footerText = footerText;
        this.infoViewD = infoViewD;
        this.labelE = labelE;
        this.forwardButton = forwardButton;
        this.screenshotButton = screenshotButton;
        this.prevButton = prevButton;
        this.infoViewF = infoViewF;
        this.thirdBlurOverlay = thirdBlurOverlay;
        this.separatorView = separatorView;
        this.panelLayout = panelLayout;
        this.topRow = topRow;
        this.infoViewH = infoViewH;
        this.speedView = speedView;
        this.labelF = labelF;
        this.logoImage = logoImage;
        this.labelJ = labelJ;
        this.infoViewA = infoViewA;
        this.labelH = labelH;
        this.labelK = labelK;
        this.infoViewC = infoViewC;
        this.searchInput = searchInput;
        this.bottomRow = bottomRow;
        this.mainPager = mainPager;
        this.touchView = touchView;
        this.episodeList = episodeList;
        this.fourthBlurOverlay = fourthBlurOverlay;
        this.loadingBar = loadingBar;
        this.dimOverlay = dimOverlay;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.sidePager = sidePager;
        this.gridList = gridList;
        this.historyList = historyList;
        this.seekVolume = seekVolume;
        this.seekBrightness = seekBrightness;
        this.spacerView = spacerView;
        this.fifthBlurOverlay = fifthBlurOverlay;
        this.controlsBackground = controlsBackground;
        this.infoViewG = infoViewG;
        this.hintRow = hintRow;
        this.labelL = labelL;
        this.scrollPanel = scrollPanel;
        this.dividerView = dividerView;
        this.flowList = flowList;
        this.sixthBlurOverlay = sixthBlurOverlay;
        this.labelI = labelI;
        this.labelM = labelM;
        this.qualityView = qualityView;
        this.infoViewE = infoViewE;
        this.labelN = labelN;
        this.volumeView = volumeView;
        this.pagerTwo = pagerTwo;
        this.wallView = wallView;
    }

    @Override
    public View getRoot() {
        // No cast is needed, since rootLayout is a FrameLayout and already a View.
        return this.rootLayout;
    }
}
