/*
 * Holds direct references to the rows, texts and icons of one detail layout, so callers can reach
 * each view without looking it up by id. The constructor stores exactly the views it is handed,
 * and getRoot returns the stored LinearLayoutCompat root. Nothing here inflates or checks the
 * views. Whoever builds the binding must pass the views in the right slots, since many slots share
 * a type.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class DetailBinding implements ViewBinding {
     /**
      * Returned by getRoot. Every other field is a child view that callers read or update
      * directly.
      */
     public final LinearLayoutCompat root;
     /**
      * Text, row and icon fields are interleaved rather than grouped by type, and the constructor
      * parameters follow the same order.
      */
     public final MaterialTextView firstText;
     public final LinearLayoutCompat firstRow;
     public final MaterialTextView secondText;
     public final LinearLayoutCompat secondRow;
     public final LinearLayoutCompat thirdRow;
     public final MaterialTextView thirdText;
     public final LinearLayoutCompat fourthRow;
     public final MaterialTextView fourthText;
     public final LinearLayoutCompat fifthRow;
     /**
      * Icons come in pairs or a triple between rows, for example firstIcon and secondIcon after
      * fifthRow. Their position in the argument list decides which field each image lands in.
      */
     public final AppCompatImageView firstIcon;
     public final AppCompatImageView secondIcon;
     public final MaterialTextView fifthText;
     public final LinearLayoutCompat sixthRow;
     public final MaterialTextView sixthText;
     public final LinearLayoutCompat seventhRow;
     public final MaterialTextView seventhText;
     public final LinearLayoutCompat eighthRow;
     public final AppCompatImageView thirdIcon;
     public final AppCompatImageView fourthIcon;
     public final MaterialTextView eighthText;
     public final LinearLayoutCompat ninthRow;
     public final MaterialTextView ninthText;
     public final LinearLayoutCompat tenthRow;
     public final AppCompatImageView fifthIcon;
     public final AppCompatImageView sixthIcon;
     public final AppCompatImageView seventhIcon;
     public final MaterialTextView tenthText;
     public final LinearLayoutCompat eleventhRow;
     public final AppCompatImageView eighthIcon;
     public final AppCompatImageView ninthIcon;
     public final MaterialTextView eleventhText;

  
    /**
     * Each argument is assigned to the field of the same name. Many parameters share a type, such
     * as the eleven MaterialTextViews and eleven LinearLayoutCompats, so the compiler cannot catch
     * two swapped arguments. Callers must keep this exact order.
     */
    public DetailBinding(LinearLayoutCompat root, MaterialTextView firstText, LinearLayoutCompat firstRow,
            MaterialTextView secondText, LinearLayoutCompat secondRow, LinearLayoutCompat thirdRow,
            MaterialTextView thirdText, LinearLayoutCompat fourthRow, MaterialTextView fourthText,
            LinearLayoutCompat fifthRow, AppCompatImageView firstIcon, AppCompatImageView secondIcon,
            MaterialTextView fifthText, LinearLayoutCompat sixthRow, MaterialTextView sixthText,
            LinearLayoutCompat seventhRow, MaterialTextView seventhText, LinearLayoutCompat eighthRow,
            AppCompatImageView thirdIcon, AppCompatImageView fourthIcon, MaterialTextView eighthText,
            LinearLayoutCompat ninthRow, MaterialTextView ninthText, LinearLayoutCompat tenthRow,
            AppCompatImageView fifthIcon, AppCompatImageView sixthIcon, AppCompatImageView seventhIcon,
            MaterialTextView tenthText, LinearLayoutCompat eleventhRow, AppCompatImageView eighthIcon,
            AppCompatImageView ninthIcon, MaterialTextView eleventhText) {
        this.root = root;
        this.firstText = firstText;
        this.firstRow = firstRow;
        this.secondText = secondText;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.thirdText = thirdText;
        this.fourthRow = fourthRow;
        this.fourthText = fourthText;
        this.fifthRow = fifthRow;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.fifthText = fifthText;
        this.sixthRow = sixthRow;
        this.sixthText = sixthText;
        this.seventhRow = seventhRow;
        this.seventhText = seventhText;
        this.eighthRow = eighthRow;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.eighthText = eighthText;
        this.ninthRow = ninthRow;
        this.ninthText = ninthText;
        this.tenthRow = tenthRow;
        this.fifthIcon = fifthIcon;
        this.sixthIcon = sixthIcon;
        this.seventhIcon = seventhIcon;
        this.tenthText = tenthText;
        this.eleventhRow = eleventhRow;
        this.eighthIcon = eighthIcon;
        this.ninthIcon = ninthIcon;
        this.eleventhText = eleventhText;
    }
    
    /**
     * Fulfils the ViewBinding contract by returning the same root object on every call, with no
     * lookup or cast.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
