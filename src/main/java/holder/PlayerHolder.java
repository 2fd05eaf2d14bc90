package holder;

import player.Player;

/** The player of the screen now playing video (read by the /media route). */
public final class PlayerHolder {
    public static final PlayerHolder instance = new PlayerHolder();
    public Player player;
}
