/*
 * Keeps a playback panel's root, two buttons, a container and several text views, all stored as
 * Object. The constructor accepts only concrete widget types, and getRoot casts the root back to a
 * View.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;


public final class PlaybackHolder implements ViewBinding{

    /**
     * Every field is typed Object, so callers must cast before use, for example (MaterialButton)
     * firstButton.
     */
    public final Object root;
    public final Object firstButton;
    public final Object container;
    public final Object secondButton;
    public final Object firstText;
    public final Object titleText;
    public final Object secondText;
    public final Object thirdText;
    public final Object fourthText;
    /**
     * hintText holds a LinearLayoutCompat rather than a text view, as the constructor's parameter
     * type shows.
     */
    public final Object hintText;

    /**
     * Typed parameters guarantee the stored Objects have these classes, even though the fields
     * lose that type information.
     */
    public PlaybackHolder(LinearLayoutCompat view, MaterialButton firstButton, LinearLayoutCompat container, MaterialButton secondButton, MaterialTextView firstText, MaterialTextView titleText, MaterialTextView secondText,
            MaterialTextView thirdText, MaterialTextView fourthText, LinearLayoutCompat hintText) {
        this.root = view;
        this.firstButton = firstButton;
        this.container = container;
        this.secondButton = secondButton;
        this.firstText = firstText;
        this.titleText = titleText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.hintText = hintText;
    }

    @Override
    public View getRoot() {
        // This cast cannot fail, because root is final and only ever set from the
        // LinearLayoutCompat parameter.
        return (LinearLayoutCompat)root;
    }
}
