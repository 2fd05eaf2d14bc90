/*
 * RecyclerView adapter base that fixes the holder type to BaseViewHolder.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseAdapter2 extends RecyclerView.Adapter<BaseViewHolder> {
}
