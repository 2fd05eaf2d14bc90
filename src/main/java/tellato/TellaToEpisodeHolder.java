/*
 * Holds the episode cell's number text and playing marker, looked up once at creation and reused
 * whenever the adapter binds the cell.
 */
package tellato;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.vodplus.R;

public final class TellaToEpisodeHolder extends RecyclerView.ViewHolder {
    public final TextView numberView;
    public final TextView playingView;

    public TellaToEpisodeHolder(View view) {
        super(view);
        numberView = view.findViewById(R.id.epNumber);
        playingView = view.findViewById(R.id.epPlaying);
    }
}
