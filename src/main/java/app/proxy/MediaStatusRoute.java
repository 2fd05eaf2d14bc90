/*
 * Answers /media with a JSON snapshot of the current player. The URL comes from the player, state,
 * speed and position come from the media session's playback state, and title, artist, artwork and
 * duration come from its metadata. The two static helpers reach the session through
 * PlayerHolder.instance and rely on serve having checked that the player and session exist.
 */
package app.proxy;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import fi.iki.elonen.NanoHTTPD;

import java.util.HashMap;

import player.Player;
import app.route.ProxyRoute;
import holder.PlayerHolder;
import app.response.ResponseFactory;

public final class MediaStatusRoute implements ProxyRoute {
    @Override
    public boolean matches(String uri) {
        return uri.startsWith("/media");
    }

    @Override
    public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session, String uri, HashMap params) {
        Player player = PlayerHolder.instance.player;
        // With no player or no session the reply is an empty JSON object, which also keeps the
        // helpers below from dereferencing null.
        if (player == null || player.session == null) return ResponseFactory.json("{}");
        JsonObject object = new JsonObject();
        object.addProperty("url", TextUtils.isEmpty(player.url) ? "" : player.url);
        // Missing playback state or metadata maps numbers to -1 and title and artist to empty
        // strings. Each field fetches the state or metadata again, so one snapshot may combine
        // values read at slightly different moments.
        object.addProperty("state", currentPlaybackState() == null ? -1 : currentPlaybackState().getState());
        object.addProperty("speed", currentPlaybackState() == null ? -1 : currentPlaybackState().getPlaybackSpeed());
        object.addProperty("title", currentMetadata() == null || TextUtils.isEmpty(currentMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE)) ? "" : currentMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        object.addProperty("artist", currentMetadata() == null || TextUtils.isEmpty(currentMetadata().getString(MediaMetadataCompat.METADATA_KEY_ARTIST)) ? "" : currentMetadata().getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        object.addProperty("artwork", currentMetadata() == null ? "" : currentMetadata().getString(MediaMetadataCompat.METADATA_KEY_ART_URI));
        object.addProperty("duration", currentMetadata() == null ? -1 : currentMetadata().getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        object.addProperty("position", currentPlaybackState() == null ? -1 : currentPlaybackState().getPosition());
        return ResponseFactory.json(object.toString());
    }

    public static MediaMetadataCompat currentMetadata() {
        return PlayerHolder.instance.player.session.getController().getMetadata();
    }

    public static PlaybackStateCompat currentPlaybackState() {
        return PlayerHolder.instance.player.session.getController().getPlaybackState();
    }
}
