// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of LiveTask that were removed from it because they cannot compile, kept verbatim and in their order.

import launcher.DisplayUtil;

                DisplayUtil.setup(l.binding.playerView);
                PlayerSetting.apply(l.binding.surface);
