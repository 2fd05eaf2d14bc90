/*
 * Gathers the views of a main screen under a coordinator layout into one object of final
 * references. These are an app bar, three floating action buttons, seven images, a custom pager, a
 * list and two text views. A caller builds it once with every view already found and then reads
 * the fields, and getRoot hands back the coordinator layout for attaching to a parent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.ui.custom.CustomViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class MainScreenBinding implements ViewBinding {
    public final CoordinatorLayout rootView;
    public final AppBarLayout appBar;
    public final FloatingActionButton fabFirst;
    public final FloatingActionButton fabSecond;
    public final AppCompatImageView imageOne;
    public final AppCompatImageView imageTwo;
    public final AppCompatImageView imageThree;
    public final AppCompatImageView imageFour;
    public final AppCompatImageView imageFive;
    public final AppCompatImageView imageSix;
    public final CustomViewPager viewPager;
    /**
     * Unlike the other fields, this holds a TaggedHolder from this package rather than a platform
     * or library view class.
     */
    public final TaggedHolder content;
    public final LinearLayout container;
    public final MaterialTextView titleView;
    public final AppCompatImageView imageSeven;
    public final MaterialTextView subtitleView;
    public final FloatingActionButton fabThird;
    public final RecyclerView listView;

    /**
     * Parameters follow field order exactly. Swapping two arguments of the same type, such as two
     * image views, still compiles but wires the wrong view to each field.
     */
    public MainScreenBinding(CoordinatorLayout rootView, AppBarLayout appBar, FloatingActionButton fabFirst, FloatingActionButton fabSecond, AppCompatImageView imageOne, AppCompatImageView imageTwo, AppCompatImageView imageThree, AppCompatImageView imageFour, AppCompatImageView imageFive, AppCompatImageView imageSix, CustomViewPager viewPager, TaggedHolder content, LinearLayout container, MaterialTextView titleView, AppCompatImageView imageSeven, MaterialTextView subtitleView, FloatingActionButton fabThird, RecyclerView listView) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.fabFirst = fabFirst;
        this.fabSecond = fabSecond;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.imageFive = imageFive;
        this.imageSix = imageSix;
        this.viewPager = viewPager;
        this.content = content;
        this.container = container;
        this.titleView = titleView;
        this.imageSeven = imageSeven;
        this.subtitleView = subtitleView;
        this.fabThird = fabThird;
        this.listView = listView;
    }

    /**
     * Returns the coordinator layout passed in, which is the outermost view of this binding.
     */
    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
