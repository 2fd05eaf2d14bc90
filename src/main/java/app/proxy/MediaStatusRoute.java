package app.proxy;

import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;

import fi.iki.elonen.NanoHTTPD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.lab.LabTask;
import player.Player;
import route.ProxyRoute;
import server.PlayerHolder;
import server.ResponseFactory;
import state.Holder;

public final class MediaStatusRoute implements ProxyRoute {
    @Override
    public boolean matches(String uri) {
        return uri.startsWith("/media");
    }

    @Override
    public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session, String uri, HashMap params) {
        Holder holder = PlayerHolder.holder;
        Player player = (Player) holder.value;
        if (player == null || player.session == null) return ResponseFactory.json("{}");
        JsonObject object = new JsonObject();
        object.addProperty("url", TextUtils.isEmpty(((Player) holder.value).url) ? "" : ((Player) holder.value).url);
        object.addProperty("state", currentPlaybackState() == null ? -1 : currentPlaybackState().i);
        object.addProperty("speed", currentPlaybackState() == null ? -1 : currentPlaybackState().m);
        object.addProperty("title", currentMetadata() == null || currentMetadata().a(MediaMetadataCompat.METADATA_KEY_TITLE).isEmpty() ? "" : currentMetadata().a(MediaMetadataCompat.METADATA_KEY_TITLE));
        object.addProperty("artist", currentMetadata() == null || currentMetadata().a(MediaMetadataCompat.METADATA_KEY_ARTIST).isEmpty() ? "" : currentMetadata().a(MediaMetadataCompat.METADATA_KEY_ARTIST));
        object.addProperty("artwork", currentMetadata() == null ? "" : currentMetadata().a(MediaMetadataCompat.METADATA_KEY_ART_URI));
        object.addProperty("duration", currentMetadata() == null ? -1 : currentMetadata().i.getLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0));
        object.addProperty("position", currentPlaybackState() == null ? -1 : currentPlaybackState().k);
        return ResponseFactory.json(object.toString());
    }

    public static MediaMetadataCompat currentMetadata() {
        return ((LabTask) ((Player) PlayerHolder.holder.value).session.controller).getMediaMetadata();
    }

    public static PlaybackStateCompat currentPlaybackState() {
        android.support.v4.media.session.f_2 primary = (android.support.v4.media.session.f_2) ((LabTask) ((Player) PlayerHolder.holder.value).session.controller).primary;
        MediaSessionCompat$Token token = primary.e;
        if (token.a() != null) {
            try {
                return token.a().F();
            } catch (RemoteException e) {
                Log.e("MediaControllerCompat", "Dead object in getPlaybackState.", e);
            }
        }
        PlaybackState pbState = primary.a.getPlaybackState();
        PlaybackStateCompat ret = null;
        if (pbState != null) {
            List<PlaybackState.CustomAction> pbActions = android.support.v4.media.session.s_2.j(pbState);
            ArrayList<PlaybackStateCompat.CustomAction> outActions = null;
            if (pbActions != null) {
                outActions = new ArrayList<>(pbActions.size());
                for (PlaybackState.CustomAction ca : pbActions) {
                    PlaybackStateCompat.CustomAction action;
                    if (ca != null) {
                        Bundle actionExtras = android.support.v4.media.session.s_2.l(ca);
                        android.support.v4.media.session.r_2.s(actionExtras);
                        action = new PlaybackStateCompat.CustomAction(
                                android.support.v4.media.session.s_2.f(ca),
                                android.support.v4.media.session.s_2.o(ca),
                                android.support.v4.media.session.s_2.m(ca),
                                actionExtras);
                        action.n = ca;
                    } else {
                        action = null;
                    }
                    outActions.add(action);
                }
            }
            Bundle extras = android.support.v4.media.session.t_2.a(pbState);
            android.support.v4.media.session.r_2.s(extras);
            ret = new PlaybackStateCompat(
                    android.support.v4.media.session.s_2.r(pbState),
                    android.support.v4.media.session.s_2.q(pbState),
                    android.support.v4.media.session.s_2.i(pbState),
                    android.support.v4.media.session.s_2.p(pbState),
                    android.support.v4.media.session.s_2.g(pbState),
                    0,
                    android.support.v4.media.session.s_2.k(pbState),
                    android.support.v4.media.session.s_2.n(pbState),
                    outActions,
                    android.support.v4.media.session.s_2.h(pbState),
                    extras);
            ret.u = pbState;
        }
        return ret;
    }
}
