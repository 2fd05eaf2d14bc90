package seek;

import config.EnvConfigurer;

import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.c1_2;
import androidx.fragment.app.u0_2;
import androidx.lifecycle.z_2;

import base.BaseActivity;
import common.UriUtil;

import caption.CaptionReader;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Danmaku;
import com.tornerix.android.tv.bean.Sub;
import com.tornerix.android.tv.ui.activity.HomeActivity;
import com.tornerix.android.tv.ui.activity.LabDetailActivity;
import com.tornerix.android.tv.ui.activity.LabDetailTask;
import com.tornerix.android.tv.ui.audio.AudioActivity;
import com.tornerix.android.tv.ui.audio.AudioService;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import component.ComponentLookup;
import component.ComponentValue;

import dialog.DanmakuHost;
import dialog.ReaderEventSink;
import dialog.SubtitleHost;

import setting.SettingFragment;

import channel.ChannelListener;

import graphics.Insets;

import inputmethod.ContentInfoImpl;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import nodes.CommentNode;
import nodes.DataNode;
import nodes.Node;
import nodes.TextNode;

import recycler.BaseAdapter2;

import track.TrackInfo;

import widget.ClipDescriptionHolder;

import util.ChannelGroupListener;
import util.LineAdapter;
import util.Util;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal._UtilJvmKt;

import core.ContentBuilder;
import core.LegacyContentBuilder;
import core.PlatformContentBuilder;
import core.Reader2;
import core.Views;
import core.WindowInsetsCompat;

import input.Extractor;

import selection.CommandListTypeToken;
import selection.TrackOption;
import selection.TrackSource;

import cues.Sample;
import cues.SampleBuffer;
import cues.SampleItem;
import cues.SampleUtil;

import sei.SeiReader;

import task.KeyboardRunnable;

import player.Player;

import extractor.CaptionUtil;
import extractor.MsTtsTask;
import extractor.StreamMetadata;
import extractor.TrackRenderer;

import launcher.DateFormats;

import lang.Intrinsics;

import strings.MatchIterator;
import strings.Matcher;
import strings.Splitter;

import collect.ImmutableList;
import collect.ListBuilder;
import collect.Immutables;

/**
 * Shared callback implementation; {@code kind} selects the behaviour where a method serves several call sites.
 */
public final class Callbacks implements MsTtsTask, event.Listener, Extractor, Reader2, ObjectConstructor, z_2, ReaderEventSink, androidx.activity.result.b_2, u0_2, visitor.Callback, EventListener.Factory, CommandListTypeToken, ChannelGroupListener, ChannelListener, factory.Handler, Splitter {
    /**
     * The type of owner depends on the method being called and, where a method has several
     * branches, on kind; a mismatch fails with ClassCastException at the cast.
     */
    public final int kind;
    public final Object owner;

    public Callbacks(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void appendTo(Node node, int depth) {
        // Text, data and comment nodes append their text to the owner StringBuilder; any other
        // node type and the depth are ignored.
        if (node instanceof TextNode) {
            ((StringBuilder) this.owner).append(((TextNode) node).text());
        } else if (node instanceof DataNode) {
            ((StringBuilder) this.owner).append(((DataNode) node).text());
        } else if (node instanceof CommentNode) {
            ((StringBuilder) this.owner).append(((CommentNode) node).text());
        }
    }

    @Override
    public long timeToIndex(long timeUs) {
        StreamMetadata track = (StreamMetadata) this.owner;
        // Converts microseconds to an index: timeUs * timescale / 1000000, clamped to 0..count-1.
        // For example, a timescale of 90000 and 2000000 us give 180000, which the clamp then caps
        // at count - 1.
        return Util.clamp((timeUs * track.timescale) / 1000000, (long) 0, track.count - 1);
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 22:
                // The sample is always stored. It is emitted only when the limit equals
                // Long.MIN_VALUE + 1, or when its position has reached the limit.
                SampleBuffer buffer = (SampleBuffer) this.owner;
                Sample sample = (Sample) obj;
                long timeUs = sample.timeUs;
                byte[] encode = SampleUtil.encode(sample.data, sample.codec);
                SampleItem item = new SampleItem(timeUs, encode);
                buffer.items.add(item);
                long limit = buffer.limit;
                if (limit == -9223372036854775807L || sample.position >= limit) {
                    buffer.emit(item);
                    return;
                }
                return;
            // Every kind other than 22 treats owner as a list builder and stores the sample
            // unchanged.
            default:
                ((ListBuilder) this.owner).add((Sample) obj);
                return;
        }
    }

    @Override
    public void setText2(String str) {
        ((TextInputEditText) this.owner).setText(str);
    }

    @Override
    public Iterator matchAll(EnvConfigurer envConfigurer, CharSequence cs) {
        Matcher matcher = (Matcher) this.owner;
        return new MatchIterator(envConfigurer, cs, matcher, 0);
    }

    @Override
    public Object construct() {
        switch (this.kind) {
            case 7:
                // Kind 7 creates the instance through the owner Constructor; every other kind
                // treats owner as a Class.
                return ConstructorConstructor.s((Constructor) this.owner);
            default:
                return ConstructorConstructor.e((Class) this.owner);
        }
    }

    @Override
    public EventListener create(Call call) {
        return _UtilJvmKt.b((EventListener) this.owner, call);
    }

    @Override
    public void writeIndex(long timeUs, LineAdapter lineAdapter) {
        switch (this.kind) {
            // Kind 2 feeds the outputs of a SeiReader owner; every other kind feeds the outputs of
            // a CaptionReader owner.
            case 2:
                CaptionUtil.consume(timeUs, lineAdapter, (TrackRenderer[]) ((SeiReader) this.owner).outputs);
                return;
            default:
                CaptionUtil.consumeUserData(timeUs, lineAdapter, (TrackRenderer[]) ((CaptionReader) this.owner).outputs);
                return;
        }
    }

    @Override
    public Object getValue(ComponentLookup lookup) {
        // The lookup is not consulted; the same owner value is always returned.
        return (ComponentValue) this.owner;
    }

    @Override
    public void restoreEdit(Bundle bundle) {
        SettingFragment fragment = (SettingFragment) this.owner;
        // A missing "edit" key counts as false, so nothing is restored.
        if (bundle.getBoolean("edit", false)) {
            View view = (AppCompatEditText) fragment.binding.input;
            Pattern pattern = DateFormats.PATTERN;
            // The keyboard is requested only when the input actually took focus and the input
            // method service exists. The request runs 250 ms later on the view's queue.
            if (view.requestFocus()) {
                InputMethodManager manager = (InputMethodManager) App.instance.getSystemService("input_method");
                if (manager != null) {
                    view.postDelayed(new KeyboardRunnable(manager, view, 7), 250L);
                }
            }
        }
    }

    @Override
    public ImmutableList buildTracks(int rendererIndex, TrackInfo trackInfo, int[] support) {
        TrackSource source = (TrackSource) this.owner;
        ListBuilder builder = Immutables.builder();
        // Builds one option per track. support must hold at least trackInfo.length entries.
        for (int i = 0; i < trackInfo.length; i++) {
            builder.add(new TrackOption(rendererIndex, trackInfo, i, source, support[i]));
        }
        return builder.build();
    }

    /**
     * Returns true only when the editor consumed all of the content, which is when
     * performReceiveContent returns null. Returns false if the permission request throws.
     */
    public boolean onCommitContent(ClipDescriptionHolder clipDescriptionHolder, int flags, Bundle bundle) {
        AppCompatEditText editText = (AppCompatEditText) this.owner;
        int sdk = Build.VERSION.SDK_INT;
        // The IME asked for a permission on the content to be requested first.
        if (sdk >= 25 && (flags & 1) != 0) {
            try {
                ((ContentInfoImpl) clipDescriptionHolder.impl).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) ((ContentInfoImpl) clipDescriptionHolder.impl).getInputContentInfo();
            // The caller's bundle is copied rather than changed before the content info is added
            // to it.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ContentInfoImpl impl = (ContentInfoImpl) clipDescriptionHolder.impl;
        ClipData data = new ClipData(impl.getDescription(), new ClipData.Item(impl.getContentUri()));
        ContentBuilder builder;
        // Both builder paths get the same clip and the same source value. The link URI and extras
        // are then set on either path in the same way.
        if (sdk >= 31) {
            builder = new PlatformContentBuilder(data, 2);
        } else {
            LegacyContentBuilder legacyBuilder = new LegacyContentBuilder();
            builder = legacyBuilder;
            legacyBuilder.clip = data;
            legacyBuilder.source = 2;
        }
        builder.setLinkUri(impl.getLinkUri());
        builder.setExtras(bundle);
        return Views.performReceiveContent(editText, builder.build()) == null;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        BaseActivity activity = (HomeActivity) this.owner;
        int mode = HomeActivity.MODE;
        // Left and right padding are set to 0. The insets are consumed, so child views do not
        // receive them.
        Insets bars = windowInsets.impl.getInsets(7);
        // Bottom padding is capped at 24dp.
        int maxBottom = (int) (activity.getResources().getDisplayMetrics().density * 24.0F);
        int bottom = bars.bottom;
        // For example, at density 2.75 the cap is 66 px, so a 126 px bottom inset becomes 66 px of
        // padding.
        int paddingBottom = bottom <= maxBottom ? bottom : maxBottom;
        view.setPadding(0, bars.top, 0, paddingBottom);
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void k(Object obj) {
        switch (this.kind) {
            // Kind 11 loads danmaku. Only a result code of -1 that carries a data URI applies it
            // and closes the host; any other result leaves the host open.
            case 11:
                DanmakuHost danmakuHost = (DanmakuHost) this.owner;
                androidx.activity.result.a_2 result = (androidx.activity.result.a_2) obj;
                danmakuHost.getClass();
                int resultCode = result.i;
                Intent data = result.k;
                if (resultCode == -1 && data != null && data.getData() != null) {
                    danmakuHost.player.setDanmaku(Danmaku.from(UriUtil.resolve(data.getData())));
                    danmakuHost.close();
                    return;
                }
                return;
            default:
                // Every other kind loads a subtitle. The resolved subtitle is assigned to
                // player.sub before updateSub is called, and the host closes only after that.
                SubtitleHost subtitleHost = (SubtitleHost) this.owner;
                androidx.activity.result.a_2 result2 = (androidx.activity.result.a_2) obj;
                int resultCode2 = result2.i;
                Intent data2 = result2.k;
                if (resultCode2 == -1 && data2 != null && data2.getData() != null) {
                    Player player = subtitleHost.player;
                    player.sub = Sub.from(UriUtil.resolve(data2.getData()));
                    player.updateSub();
                    subtitleHost.close();
                    return;
                }
                return;
        }
    }

    /**
     * The message is always shown. Everything after it runs only when z is true.
     */
    public void showResult(String str, boolean z) {
        LabDetailActivity labDetailActivity = (LabDetailActivity) this.owner;
        int mode = LabDetailActivity.MODE;
        Toast.makeText(labDetailActivity, str, 0).show();
        if (z) {
            labDetailActivity.item.setInstalled(true);
            labDetailActivity.commands = labDetailActivity.loadCommands();
            // When no commands are stored, the item's defaults are copied and saved, so later
            // loads find them.
            if (labDetailActivity.commands == null || labDetailActivity.commands.isEmpty()) {
                labDetailActivity.commands = new ArrayList<>(labDetailActivity.item.getCommands());
                labDetailActivity.saveCommands(labDetailActivity.commands);
            }
            labDetailActivity.adapter.setItems(labDetailActivity.commands);
            labDetailActivity.updateButtons();
            labDetailActivity.refreshView();
            App.post(new LabDetailTask(labDetailActivity, 3), 300L);
        }
    }

    @Override
    public void onCancel() {
        c1_2 controller = (c1_2) this.owner;
        // Throws if owner is null.
        Intrinsics.checkNotNullParameter(controller, "this$0");
        controller.a();
    }

    @Override
    public void s(Object obj) {
        Integer num = (Integer) obj;
        AudioActivity audioActivity = (AudioActivity) this.owner;
        int mode = AudioActivity.MODE;
        // A null state is ignored. State 2 turns loading on, and state 3 turns it off and calls
        // onReady. Any non-null state then syncs the playing position.
        if (num != null) {
            if (num.intValue() == 2) {
                audioActivity.setLoading(true);
                audioActivity.updateControls();
            } else if (num.intValue() == 3) {
                audioActivity.setLoading(false);
                audioActivity.updateControls();
                audioActivity.onReady();
            }
            if (audioActivity.active && AudioService.isRunning()) {
                BaseAdapter2 baseAdapter2 = audioActivity.adapter;
                if (baseAdapter2 != null) {
                    AudioService audioService = AudioService.instance;
                    // In shuffle mode the shuffle index is used. The adapter is notified only when
                    // the index differs from the current position.
                    int index = audioService.shuffled ? audioService.shuffleIndex : audioService.index;
                    if (index != audioActivity.position) {
                        audioActivity.position = index;
                        baseAdapter2.notifyChanged();
                        audioActivity.syncPosition();
                    }
                }
            }
        }
    }
}
