/*
 * Holds view references for two different layouts, and the constructor picks which one. The first
 * constructor sets mode 0 and takes a LinearLayoutCompat root, and the second sets mode 1 and
 * takes a RelativeLayout root. Shared fields are declared with broad types such as View, Object
 * and ViewGroup so that both sets of widgets fit, which means one field can hold different widget
 * types depending on mode. Code that reads a field must check mode before casting it.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.ui.custom.CustomSeekView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class ControllerBinding implements ViewBinding {
    public final LinearLayoutCompat rowA;
    public final View buttonA;
    public final ImageView imageRight;
    public final View buttonB;

    /**
     * Holds an ImageView in mode 0 and a HorizontalTextBinding in mode 1.
     */
    public final Object controlView;
    public final ImageView imageLeft;
    public final TextView titleView;

    public final int mode;
    /**
     * In mode 0 this is an ImageView, not the layout root; it holds the root RelativeLayout only
     * in mode 1.
     */
    public final View rootView;
    public final View viewC;
    public final View viewD;
    public final View viewE;
    /**
     * Holds a TextView in mode 0 and a nested ViewBinding in mode 1.
     */
    public final Object sessionToken;
    public final View seekView;
    public final ViewGroup container;

    public ControllerBinding(LinearLayoutCompat rowA, ImageView rootView, MaterialButton buttonA, ImageView controlView, ImageView imageLeft, MaterialButton buttonB, RecyclerView viewC, LinearLayout viewD, TextView viewE, ImageView imageRight, TextView sessionToken, TextView seekView, MaterialToolbar container, TextView titleView) {
        this.mode = 0;
        this.rowA = rowA;
        this.rootView = rootView;
        this.buttonA = buttonA;
        this.controlView = controlView;
        this.imageLeft = imageLeft;
        this.buttonB = buttonB;
        this.viewC = viewC;
        this.viewD = viewD;
        this.viewE = viewE;
        this.imageRight = imageRight;
        this.sessionToken = sessionToken;
        this.seekView = seekView;
        this.container = container;
        this.titleView = titleView;
    }

    /**
     * Here buttonA receives a LinearLayoutCompat and buttonB an AppCompatImageView, whereas mode 0
     * stores a MaterialButton in each.
     */
    public ControllerBinding(RelativeLayout rootView, HorizontalTextBinding controlView, AppCompatImageView imageLeft, LinearLayoutCompat rowA, AppCompatImageView imageRight, LinearLayoutCompat buttonA, AppCompatImageView buttonB, AppCompatImageView viewC, AppCompatImageView viewD, AppCompatImageView viewE, ViewBinding sessionToken, CustomSeekView seekView, MaterialTextView titleView, LinearLayoutCompat container) {
        this.mode = 1;
        this.rootView = rootView;
        this.controlView = controlView;
        this.imageLeft = imageLeft;
        this.rowA = rowA;
        this.imageRight = imageRight;
        this.buttonA = buttonA;
        this.buttonB = buttonB;
        this.viewC = viewC;
        this.viewD = viewD;
        this.viewE = viewE;
        this.sessionToken = sessionToken;
        this.seekView = seekView;
        this.titleView = titleView;
        this.container = container;
    }

    @Override
    public View getRoot() {
        // Mode 0 cannot fall through to the default branch, because its rootView holds an
        // ImageView and the RelativeLayout cast would throw, so rowA is returned as its root
        // instead.
        switch (this.mode) {
            default:
                return (RelativeLayout) this.rootView;
            case 0:
                return this.rowA;
        }
    }
}
