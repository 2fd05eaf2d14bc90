package app.audio;

import android.graphics.Bitmap;

import com.tornerix.android.tv.ui.audio.AudioService;
import com.tornerix.vodplus.R;

import b7.h;
import c7.a_2;
import d7.d;

// 加载专辑封面并提取强调色
public final class AlbumArtTarget extends a_2 {
    public final AudioService service;
    @Override
    public final void b(h cb) {
        if (!f7.o_2.i(256, 256)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: 256 and height: 256, either provide dimensions in the constructor or call override()");
        }
        cb.l(256, 256);
    }
    @Override
    public final void f(Object obj, d transition) {
        // 有新的封面图时回调
        Bitmap bitmap = (Bitmap) obj;
        service.artwork = bitmap;
        int defColor = c0.b_2.a(service, R.color.white);
        g4.f_2 palette = new androidx.emoji2.text.r_2(bitmap).a();
        int albumColor = palette.a(g4.g_2.e, defColor);
        // Accent color falls back in a chain: the second swatch lookup defaults to the first
        // lookup's result, which itself defaults to white.
        service.accentColor = palette.a(g4.g_2.h, albumColor);
        // 通知服务刷新元数据和通知栏
        service.updateMetadata();
        service.refreshNotification();
    }
    @Override
    public final void i(h cb) {
    }
    public AlbumArtTarget(AudioService service) {
        this.service = service;
    }
}
