// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of PlayerGestureListener that were removed from it because they cannot compile, kept verbatim and in their order.

import master.flame.danmaku.ui.widget.DanmakuView;

import app.ui.setting.SwipePanel;

            case KIND_DANMAKU -> {
                DanmakuView danmakuView = (DanmakuView) ((kd.b_2) target).l;
                if (danmakuView == null) {
                    return false;
                }
                danmakuView.getOnDanmakuClickListener();
                return false;
            }
            // isVolumeGesture true means no direction is locked yet, and onScroll clears it on the
            // first move. A brightness outside 0..1 falls back to 0.5 so the drag starts
            // mid-range.

            case KIND_DANMAKU -> {
                /* 弹幕单击：收集触点下的弹幕 */
                kd.b_2 holder = (kd.b_2) target;
                float p1x = e.getX();
                float p1y = e.getY();
                dd.f_2 localDanmakus = new dd.f_2(0, 0);
                ((RectF) holder.m).setEmpty();
                DanmakuView danmakuView = (DanmakuView) holder.l;
                cd.j_2 visibleDanmakus = danmakuView.getCurrentVisibleDanmakus();
                if (visibleDanmakus != null) {
                    dd.f_2 danmakus = (dd.f_2) visibleDanmakus;
                    if (!danmakus.g()) {
                        danmakus.f(new kd.a_2(holder, p1x, p1y, localDanmakus));
                    }
                }
                if (!localDanmakus.g()) {
                    danmakuView.getOnDanmakuClickListener();
                }
                danmakuView.getOnDanmakuClickListener();
                return false;
            }

            case KIND_DANMAKU -> {
                DanmakuView danmakuView = (DanmakuView) ((kd.b_2) target).l;
                danmakuView.getOnDanmakuClickListener();
            }
            case KIND_LONG_CLICK -> {
                final i9.o_2 outer = (i9.o_2) target;
                View.OnLongClickListener listener = (outer.A);
                if (listener != null) {
                    listener.onLongClick(outer.q);
                }
            }
