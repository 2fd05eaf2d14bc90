// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of LabTask that were removed from it because they cannot compile, kept verbatim and in their order.

import android.content.Context;
import android.media.metrics.LogSessionId;

        this.tag = tag;
    }

    public LabTask(Context owner, boolean flag, x1.b0_2 source, y1.i tag) {
        this.kind = 1;
        this.owner = owner;
        this.flag = flag;
        this.source = source;

        default:
            // 注册媒体指标监听并设置会话 ID
        {
            Context context = (Context) owner;
            boolean flag = this.flag;
            x1.b0_2 exoPlayer = (x1.b0_2) source;
            y1.i holder = (y1.i) tag;
            y1.h service = y1.h.g(context);
            // Without the service nothing is registered and the session id is left unset.
            if (service == null) {
                o1.b_2.u("ExoPlayerImpl", "MediaMetricsService unavailable.");
                return;
            }

            if (flag) exoPlayer.u.o.a(service);

            LogSessionId sessionId = service.i();
            synchronized(holder) {
                p0.d sink = holder.b;
                sink.j(sessionId);
            }
            return;

}
