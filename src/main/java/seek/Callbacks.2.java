// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of Callbacks that were removed from it because they cannot compile, kept verbatim and in their order.

import config.EnvConfigurer;

import android.content.ClipData;

import android.os.Build;

import android.os.Parcelable;
import android.util.Log;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import component.ComponentLookup;
import component.ComponentValue;

import dialog.ReaderEventSink;

import channel.ChannelListener;

import graphics.Insets;

import inputmethod.ContentInfoImpl;

import java.lang.reflect.Constructor;

import java.util.Iterator;
import java.util.regex.Pattern;

import nodes.CommentNode;
import nodes.DataNode;
import nodes.Node;
import nodes.TextNode;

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

import extractor.CaptionUtil;
import extractor.MsTtsTask;
import extractor.StreamMetadata;
import extractor.TrackRenderer;

import lang.Intrinsics;

import strings.MatchIterator;
import strings.Matcher;
import strings.Splitter;

import collect.ImmutableList;
import collect.ListBuilder;
import collect.Immutables;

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

            Pattern pattern = DateFormats.PATTERN;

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

        int mode = HomeActivity.MODE;

        int mode = LabDetailActivity.MODE;

        c1_2 controller = (c1_2) this.owner;
        // Throws if owner is null.
        Intrinsics.checkNotNullParameter(controller, "this$0");
        controller.a();
    }

    @Override

        int mode = AudioActivity.MODE;
