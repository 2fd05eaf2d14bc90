/*
 * Base row holder whose subclass fills its view from one Episode in bind, while BaseViewHolder
 * keeps the view.
 */
package base;

import android.view.View;

import com.tornerix.android.tv.bean.Episode;

import recycler.BaseViewHolder;

/** A row that shows one episode. */
public abstract class BindableHolder extends BaseViewHolder {

    public BindableHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Episode item);
}
