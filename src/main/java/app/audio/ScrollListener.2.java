// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of ScrollListener that were removed from it because they cannot compile, kept verbatim and in their order.

import recycler.AnimatorHolder;
import recycler.BaseViewHolder;
import recycler.ScrollCallback;

 * kind=1：计算滚动条拇指的可见性、位置与长度；

                break;
            }
            case 1: {
                AnimatorHolder scroller = (AnimatorHolder) owner;
                int hOffset = recyclerView.computeHorizontalScrollOffset();
                int vOffset = recyclerView.computeVerticalScrollOffset();
                int minThumb = scroller.minThumb;

                // 计算垂直可见性：派生滚动范围大于视图高度
                int vRange = scroller.recycler.computeVerticalScrollRange();
                int vSpace = scroller.viewHeight;
                // A bar shows only when the content is longer than the viewport and the viewport
                // is at least minThumb long.
                scroller.verticalVisible = (vRange - vSpace > 0) && (vSpace >= minThumb);

                // 计算水平可见性：派生滚动范围大于视图宽度
                int hRange = scroller.recycler.computeHorizontalScrollRange();
                int hSpace = scroller.viewWidth;
                scroller.horizontalVisible = (hRange - hSpace > 0) && (hSpace >= minThumb);

                // While a bar is visible, any state other than 0 or 1 is left as it is.
                if (scroller.verticalVisible || scroller.horizontalVisible) {
                    // === 垂直拇指 ===
                    if (scroller.verticalVisible) {
                        // Example: vSpace 1000, vOffset 500, vRange 3000 gives (500 + 500) * 1000
                        // / 3000 = 333.
                        float vTopOut = vSpace / 2.0f + vOffset;
                        int vOut = (int)(vTopOut * vSpace / vRange);
                        scroller.verticalThumbOffset = vOut;
                        // Integer division. The same numbers give min(1000, 1000000 / 3000) = 333,
                        // and the thumb is never longer than the viewport.
                        scroller.verticalThumbLength = Math.min(vSpace, vSpace * vSpace / vRange);
                    }

                    // === 水平拇指 ===
                    if (scroller.horizontalVisible) {
                        float hLeftOut = hSpace / 2.0f + hOffset;
                        int hOut = (int)(hLeftOut * hSpace / hRange);
                        scroller.horizontalThumbOffset = hOut;
                        scroller.horizontalThumbLength = Math.min(hSpace, hSpace * hSpace / hRange);
                    }

                    // 滚动时从隐藏到显示
                    if (scroller.state == 0) scroller.setState(1);
                    else if (scroller.state == 1) scroller.setState(1);
                } else {
                    // With no bar to show, the state returns to 0 unless it is already there.
                    if (scroller.state != 0) scroller.setState(0);
                }
