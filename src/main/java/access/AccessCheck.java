package access;

import config.SiteRepository;

/**
 * A play URL marked jx/parse can only be resolved when the config has at least one parser.
 */
public final class AccessCheck {
    private AccessCheck() {
    }

    public static boolean allowed() {
        return !SiteRepository.instance.getParses().isEmpty();
    }
}
