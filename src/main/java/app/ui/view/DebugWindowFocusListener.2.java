// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of DebugWindowFocusListener that were removed from it because they cannot compile, kept verbatim and in their order.

import debug.SpiderDebugPanel;
import debug.SpiderDebugToggle;

            // hasFocus is ignored here. The toggle reapplies whatever state it reports now.
            case 1: {
                SpiderDebugToggle toggle = (SpiderDebugToggle) this.target;
                toggle.applyState(toggle.currentState());
                break;
            }
            default: {
                SpiderDebugPanel panel = (SpiderDebugPanel) this.target;
                panel.focused = hasFocus;
                panel.updateStyle();
                // Losing focus also clears the selected and pressed states, so none stays
                // highlighted.
                if (!hasFocus) {
                    panel.setSelectedState(false);
                    panel.pressed = false;
                }
                break;

}
