// Left out of the build (pom.xml excludes this file; README, "Left out of the build for good"): the first commit's
// lines of TypedHolder that were removed from it because they cannot compile, kept verbatim and in their order.

import android.content.Context;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import java.io.EOFException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import audio.AudioRenderer;
import audio.DispatchTask;

import builder.EntryBuilder;

import collections.Checks;
import collections.CompactMap;
import collections.EmptyMultimap;
import collections.EntrySetView;
import collections.IndexedList;
import collections.KeepHolder;
import collections.LabCommandHolder;
import collections.LabPackageHolder;
import collections.ListConstants;
import collections.ScrollUpdateListener;

import controller.SessionCallback;

import extractor.FrameHeaders;
import extractor.InputReader;

import factory.ObjectFactory;

import futures.CallFuture;
import futures.Failure;
import futures.FutureBase;

import id3.FramePredicate;
import id3.TagDecoder;

import media.LabGroupHolder;

import mediautil.MediaLog;
import mediautil.ScratchBuffer;

import menu.MenuCallback;
import menu.MenuModel;

import menuwidget.DownloadTaskCallback;
import menuwidget.ItemClickListener;
import menuwidget.MenuItemClickListener;
import menuwidget.OverflowPresenter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import p0.b2_2;

import playback.SessionConnection;

import rendering.AudioEventDispatcher;

import requests.ResultCallback;

import viewcompat.InsetsListener;
import viewcompat.MenuItemProvider;

import app.tv.bridge.WrapperHolder;
import app.web.DelegateHolder;

        MenuCallback,
        ObjectFactory,
        InsetsListener,
        ResultCallback,
        Callback {

    public TypedHolder(int t, boolean optimized) {
        this.type = t;
    }

    @Override
    public void onMenuModeChange(MenuModel source) {
        switch (this.type) {
            default:
                Toolbar toolbar = (Toolbar) this.target;

                OverflowPresenter presenter = toolbar.i.C;

                // Providers are asked to prepare the menu only while the overflow is not showing.
                if (presenter == null || !presenter.isOverflowShowing()) {
                    for (
                            MenuItemProvider onMenuProviderListeners : (CopyOnWriteArrayList<MenuItemProvider>) toolbar.P.providers
                            ) {
                        onMenuProviderListeners.onPrepareMenu(source);
                    }
                }

                DelegateHolder tapOutsideMenuListener = toolbar.a0;
                if (tapOutsideMenuListener != null) {
                    tapOutsideMenuListener.onMenuModeChange(source);
                }
                return;
            case 1:
                MenuCallback callback = ((ActionMenuView) target).E;

                if (callback != null) {
                    callback.onMenuModeChange(source);
                }
                return;
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuModel source, MenuItem item) {
        switch (this.type) {
            // Providers are asked in order, and the first one that handles the item wins.
            // Otherwise the fallback listener decides, and with none the result is false.
            case 1:

                ItemClickListener h = ((ActionMenuView) this.target).J;
                boolean result = false;
                if (h == null) {
                    return false;
                }
                ItemClickListener constructor_mh = h;
                DownloadTaskCallback constructor = (DownloadTaskCallback) constructor_mh;
                Toolbar t = (Toolbar) constructor.host;
                Iterator iterator = ((CopyOnWriteArrayList) t.P.providers).iterator();

                boolean k;
                while (true) {

                    if (!iterator.hasNext()) {
                        MenuItemClickListener custom = t.R;
                        if (custom != null) {
                            k = custom.onMenuItemClick(item);
                        } else {
                            k = false;
                        }
                        break;
                    }
                    if (((MenuItemProvider) iterator.next()).handleItemClick(item)) {
                        k = true;
                        break;
                    }
                }
                if (k) {
                    result = true;
                }
                return result;

            default:
                return false;
        }
    }

    @Override
    public void onResults(List pages) {
    }

    @Override
    public void onComplete() {
        // A null target makes completion a no-op.
        Consumer<Boolean> consumer = (Consumer<Boolean>) target;
        if (consumer != null) {
            consumer.accept(true);
        }
    }

    public TypedHolder(int type) {
        this.type = type;
        switch (type) {
            default:
                target = new HashSet<>();
                break;
            // Type 13 gets a 10-byte scratch buffer, which readMetadataFrames grows to 20. All
            // other types get a HashSet.
            case 13:
                target = new ScratchBuffer(10);
                break;
        }


    }

    public TypedHolder(Context context) {
        this.type = 6;
        this.target = new com.bumptech.glide.manager.n_2(context);
    }

    /**
     * Writes key=value pairs joined by the string in holder.target, with no separator before the
     * first pair or after the last. For pairs a=1 and b=2 with ", ", this gives "a=1, b=2". An
     * empty iterator appends nothing.
     */
    public void appendEntries(StringBuilder sb, Iterator iterator) throws IOException {
        WrapperHolder holder = (WrapperHolder) target;
        if (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            sb.append(WrapperHolder.asCharSequence(entry.getKey()));
            sb.append("=");
            sb.append(WrapperHolder.asCharSequence(entry.getValue()));
            while (iterator.hasNext()) {
                sb.append((CharSequence) (String) holder.target);
                entry = (Map.Entry) iterator.next();
                sb.append(WrapperHolder.asCharSequence(entry.getKey()));
                sb.append("=");
                sb.append(WrapperHolder.asCharSequence(entry.getValue()));
            }
        }
    }

    @Override
    public Object create() {
        EntryBuilder h = (EntryBuilder) target;
        return new SessionConnection(
                (SessionCallback) h.first,
                (android.support.v4.media.session.r_2) h.second);
    }

    @Override
    public void request() {
        throw null;
    }

    /**
     * A null or empty map yields the shared empty instance. totalSize sums the value counts, so
     * keys with 2 and 3 values give 5.
     */
    public LabPackageHolder buildImmutableMap() {

        CompactMap map = (CompactMap) this.target;

        if (map == null) {
            return EmptyMultimap.INSTANCE;
        }

        Set entries = map.entrySet();

        if (entries.isEmpty()) {
            return EmptyMultimap.INSTANCE;
        }

        EntrySetView entryView = (EntrySetView) entries;
        EntryBuilder builder = new EntryBuilder(((CompactMap) entryView.map).size());
        int totalSize = 0;
        for (Object item : entries) {
            Map.Entry entry = (Map.Entry) item;
            Object key = entry.getKey();
            ScrollUpdateListener values = ((LabCommandHolder) entry.getValue()).build();
            builder.put(key, values);
            totalSize += values.size;
        }
        return new LabPackageHolder(builder.build(true), totalSize);

    }

    public void onAudioSinkError(Exception e) {
        MediaLog.error("MediaCodecAudioRenderer", "Audio sink error", e);
        AudioEventDispatcher dispatcher = ((AudioRenderer) this.target).eventDispatcher;
        Handler handler = dispatcher.handler;
        if (handler != null) {
            // Without a handler the error is only logged.
            handler.post(new DispatchTask(dispatcher, e, 8));
        }
    }

    /**
     * Peeks the consecutive tags at the start of the input and decodes only the first one. flags
     * limits how many bytes may be skipped while looking for a frame header. The input's read
     * position is never moved.
     */
    public LabGroupHolder readMetadataFrames(InputReader input, FramePredicate firstFrame, int flags) {
        LabGroupHolder format = null;
        ScratchBuffer scratchBuffer = (ScratchBuffer) this.target;
        int length_ = 0;
        int id3Size = 0;
        while (true) {
            // headerPosition cycles 0 to 9. Every 10 skipped bytes, the 9 newest bytes move to the
            // front, so the 10-byte window stays inside the 20-byte buffer. After 3 skipped bytes
            // the window is [3, 13).
            int headerPosition = length_ % 10;
            int headerPlusIdPosition = 10 + headerPosition;
            if (headerPosition == 0 && length_ != 0) {
                byte[] bArr = scratchBuffer.data;
                System.arraycopy(bArr, 10, bArr, 0, 9);

            int bytesToRead = length_ == 0 ? 10 : 1;
            try {
                byte[] bArr2 = scratchBuffer.data;
                // Fill the buffer up to headerPlusIdPosition so a full 10-byte header ends there.
                input.peek(headerPlusIdPosition - bytesToRead, bytesToRead, bArr2);
            } catch (Exception e) {
                // The reader signals the end of input with an undeclared EOFException.
                if (!(e instanceof EOFException)) {
                    throw e;
                }
                break;
            }

            scratchBuffer.setPosition(headerPosition);
            scratchBuffer.setLimit(headerPlusIdPosition);

            if (scratchBuffer.bytesLeft() < 3) {
                throw new IndexOutOfBoundsException("position=" + scratchBuffer.position + ", limit=" + scratchBuffer.limit);
            }
            int id = scratchBuffer.readUnsignedInt24();
            int idPosition = scratchBuffer.position -= 3;
            if (id == 0x494433) {
                // position is back at the tag start, so skipping 6 bytes lands on the size field
                // at offset 6.
                scratchBuffer.skipBytes(6);
                int frameSize = scratchBuffer.readTagSize();
                // The 10-byte header plus the payload, so a size of 100 gives 110.
                int totalFrameSize = 10 + frameSize;
                if (format == null) {
                    byte[] frame = new byte[totalFrameSize];
                    System.arraycopy(scratchBuffer.data, idPosition, frame, 0, 10);
                    input.peek(10, frameSize, frame);
                    format = new TagDecoder(firstFrame).decode(totalFrameSize, frame);
                } else {
                    // Skip the payload without allocating it.
                    input.advancePeek(frameSize);
                }
                id3Size += totalFrameSize;
                // Reset so the next pass peeks a fresh 10-byte header just after this tag.
                length_ = 0;
                continue;
            } else {
                // Not an ID3 tag.
                if (FrameHeaders.frameSize(scratchBuffer.readInt()) == -1) {
                    if (length_ == 0) {
                        scratchBuffer.ensureCapacity(20);
                    }
                    length_++;
                    if (length_ <= flags) {
                        continue;
                    }
                }
            }

            break;
        }

        // Only the tags are left skipped. Bytes scanned past them stay available to the caller.
        input.resetPeek();
        input.advancePeek(id3Size);
        return format;

    }

    /**
     * Adds b under key a. The map and the per-key holder, with expected size 4, are created on
     * first use.
     */
    public void put(String a, String b) {

        Checks.checkEntry(a, b);

        CompactMap w0 = (CompactMap) this.target;
        if (w0 == null) {
            w0 = CompactMap.create();
        }
        this.target = w0;

        KeepHolder s0 = (KeepHolder) w0.get(a);
        if (s0 == null) {
            // Loads the shared list constants before the builder is created.
            IndexedList sharedList = ListConstants.SHARED;
            Checks.checkNonNegative(4, "expectedSize");
            s0 = new LabCommandHolder(4);

            CompactMap w = (CompactMap) this.target;
            if (w == null) {
                w = CompactMap.create();
            }
            this.target = w;

            w.put(a, s0);
        }
        s0.add(b);

    }

    @Override
    public b2_2 onApplyInsets(View v, b2_2 b2) {
        AppBarLayout appBarLayout = (AppBarLayout) this.target;
        // Insets are kept only when the bar fits system windows. Drawing and layout are updated
        // only when the stored insets change.
        b2_2 insets = appBarLayout.getFitsSystemWindows() ? b2 : null;
        if (!Objects.equals(appBarLayout.p, insets)) {
            appBarLayout.p = insets;
            appBarLayout.setWillNotDraw(!(appBarLayout.G != null && appBarLayout.getTopInset() > 0));
            appBarLayout.requestLayout();
        }
        return b2;
    }

    @Override
    public void onFailure(Call call, IOException iOException) {
        CallFuture future = (CallFuture) target;
        Failure failure = new Failure(Objects.requireNonNull(iOException));
        // The swap from null succeeds only once, so whichever of onFailure and onResponse comes
        // first completes the future, and later calls are ignored.
        if (FutureBase.HELPER.casValue(future, null, failure)) {
            CallFuture.complete(future);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        CallFuture future = (CallFuture) target;
        // null marks a pending future, so a null response is stored as NULL_VALUE.
        Object success = response == null ? FutureBase.NULL_VALUE : response;
        if (FutureBase.HELPER.casValue(future, (Object) null, (Object) success)) {
            CallFuture.complete(future);
        }
    }
}
