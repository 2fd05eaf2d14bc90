// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of LayoutChangeDispatcher that were removed from it because they cannot compile, kept verbatim and in their order.

import com.google.android.material.carousel.CarouselLayoutManager;

import dialog.ScheduledRunnable;
import panel.DropPanel;
import widget.AnchorPopup;
import widget.LayoutRunnable;
import widget.PanelLayoutHelper;

            /**
             * Case 2 repositions an anchored popup, and only when either dimension changed (r - l
             * against or - ol, b - t against ob - ot) while its window is showing; a pure move
             * leaves it alone.
             */
            case 2:
                AnchorPopup anchor = (AnchorPopup) target;
                int offset = anchor.margin;
                PopupWindow window = anchor.window;

                if ((r - l != or - ol || b - t != ob - ot) && window.isShowing()) {
                    anchor.reposition();
                    // The offsets are relative to v, and -1 keeps the window's current width and
                    // height; for example, with an anchor 400 wide, a window 150 wide and a margin
                    // of 8, x = 400 - 150 - 8 = 242, so the window's right edge lands 8 px inside
                    // the anchor's right edge.
                    window.update(v, anchor.getWidth() - window.getWidth() - offset, -window.getHeight() - offset, -1, -1);
                }
                return;
            case 3:
                /**
                 * Case 3 decides whether the helper's panels must switch to compact mode by
                 * comparing the container's inner box, padding excluded, with the room the
                 * children need.
                 */
                PanelLayoutHelper viewHelper = (PanelLayoutHelper) target;
                View container = viewHelper.container;
                
                int containerWidth = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
                int containerHeight = container.getHeight() - container.getPaddingBottom() - container.getPaddingTop();

                /**
                 * The first child's width comes from widthOf less its own horizontal padding; a
                 * null first gives zero padding.
                 */
                int measuredFirstWidth = PanelLayoutHelper.widthOf(viewHelper.first);
                int firstWidthPadding = 0;
                if (viewHelper.first != null) {
                    firstWidthPadding = viewHelper.first.getPaddingLeft() + viewHelper.first.getPaddingRight();
                }
                measuredFirstWidth -= firstWidthPadding;

                /**
                 * The first child's height counts its vertical margins when its params carry
                 * margins, then drops its vertical padding; a null first stays 0.
                 */
                int measuredFirstHeight = 0;
                if (viewHelper.first != null) {
                    measuredFirstHeight = viewHelper.first.getHeight();
                    if (viewHelper.first.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) viewHelper.first.getLayoutParams();
                        measuredFirstHeight += marginParams.topMargin + marginParams.bottomMargin;
                    }
                }
                
                if (viewHelper.first != null) {
                    measuredFirstHeight -= (viewHelper.first.getPaddingTop() + viewHelper.first.getPaddingBottom());
                }

                int widthFromLeft = PanelLayoutHelper.widthOf(viewHelper.left);
                int widthFromRight = PanelLayoutHelper.widthOf(viewHelper.right);
                /**
                 * The panels need the wider of the first child alone or left and right side by
                 * side; for example, first 300, left 120 and right 200 need 320.
                 */
                int requiredWidth = Math.max(measuredFirstWidth, widthFromLeft + widthFromRight);

                int measuredSecondHeight = 0;
                if (viewHelper.second != null) {
                    measuredSecondHeight = viewHelper.second.getHeight();
                    if (viewHelper.second.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) viewHelper.second.getLayoutParams();
                        measuredSecondHeight += marginParams.topMargin + marginParams.bottomMargin;
                    }
                }
                
                /**
                 * The second child's height counts twice; for example, first 100 and second 40
                 * need 180, so a container 170 high goes compact.
                 */
                int topBottomHeight = measuredFirstHeight + (measuredSecondHeight * 2);
                /**
                 * Equality also counts as compact, since either inner dimension only has to be at
                 * most what is needed.
                 */
                boolean compact = containerWidth <= requiredWidth || containerHeight <= topBottomHeight;

                /**
                 * Only a flip of the flag posts LayoutRunnable kind 1, so layouts that give the
                 * same result post nothing; post runs it later on v's queue, not inside this
                 * callback.
                 */
                if (viewHelper.compact != compact) {
                    viewHelper.compact = compact;
                    v.post(new LayoutRunnable(viewHelper, 1));
                }

                /**
                 * While not compact, a width change alone posts kind 2.
                 */
                if (!viewHelper.compact && (r - l != or - ol)) {
                    v.post(new LayoutRunnable(viewHelper, 2));
                }
                return;
            case 4:
                /**
                 * Case 4 keeps a drop panel's background on its anchor and may resize the panel.
                 */
                DropPanel dropPanel = (DropPanel) target;
                View panel = dropPanel.panel;
                View anchorView = dropPanel.anchor;
                
                /**
                 * The background takes the anchor's drawing rect as bounds, but only while the
                 * anchor is visible and a background exists.
                 */
                if (anchorView.getVisibility() == View.VISIBLE && dropPanel.background != null) {
                    Rect rect = new Rect();
                    anchorView.getDrawingRect(rect);
                    dropPanel.background.setBounds(rect);
                    dropPanel.background.apply(anchorView, null);
                }

                FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) dropPanel.content.getLayoutParams();
                int totalMarginW = contentParams.leftMargin + contentParams.rightMargin;
                int totalMarginH = contentParams.topMargin + contentParams.bottomMargin;

                /**
                 * The target size is this view's size plus the content's margins, which assumes
                 * the content's params are FrameLayout.LayoutParams.
                 */
                int newWidth = (r - l) + totalMarginW;
                int newHeight = (b - t) + totalMarginH;
                
                boolean changed = false;
                /**
                 * Resizing happens only in mode 1 with WRAP_CONTENT sizing.
                 */
                if (dropPanel.mode == 1 && dropPanel.sizeMode == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    FrameLayout.LayoutParams panelParams = (FrameLayout.LayoutParams) panel.getLayoutParams();
                    if (dropPanel.sizeMode == ViewGroup.LayoutParams.WRAP_CONTENT && panel.getMeasuredWidth() != newWidth) {
                        // The width never drops below newWidth and widens up to maxWidth or the
                        // panel's measured width less padding on both sides; for example, newWidth
                        // 200, maxWidth 500, measured 600 and padding 24 give max(200, min(500,
                        // 552)) = 500.
                        panelParams.width = Math.max(newWidth, Math.min(dropPanel.maxWidth, dropPanel.getMeasuredWidth() - (dropPanel.padding * 2)));
                        changed = true;
                    }
                    // The height only ever grows, up to newHeight.
                    if (panel.getMeasuredHeight() < newHeight) {
                        panelParams.height = newHeight;
                        changed = true;
                    }
                    // setLayoutParams requests a new layout, so it is called just when a value
                    // changed.
                    if (changed) {
                        panel.setLayoutParams(panelParams);
                    }
                }
                return;
            default:
                /**
                 * Default case: any size change posts ScheduledRunnable with 25 for the carousel
                 * manager, and no change posts nothing.
                 */
                CarouselLayoutManager manager = (CarouselLayoutManager) target;
                if ((r - l != or - ol) || (b - t != ob - ot)) {
                    v.post(new ScheduledRunnable(manager, 25));
                    return;
                }
                return;
