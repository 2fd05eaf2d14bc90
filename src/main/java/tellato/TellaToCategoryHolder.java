/*
 * Caches the cover image and the title and remarks text views of one category item view, so
 * binding code can fill them without repeating the view lookups.
 */
package tellato;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.vodplus.R;

public final class TellaToCategoryHolder extends RecyclerView.ViewHolder {
    public final ImageView coverView;
    public final TextView titleView;
    public final TextView remarksView;

    public TellaToCategoryHolder(View itemView) {
        super(itemView);
        coverView = (ImageView) itemView.findViewById(R.id.catCover);
        titleView = (TextView) itemView.findViewById(R.id.catTitle);
        remarksView = (TextView) itemView.findViewById(R.id.catRemarks);
    }
}
