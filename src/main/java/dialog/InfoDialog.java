/*
 * Holds a title, a message and an optional QR bitmap, and shows them in an AlertDialog on the
 * given activity. setImage must run before show for the code to appear. If the address is null or
 * empty, or encoding throws, image is left as it was.
 */
package dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** Play info: a title, a text and, for a non-empty address, its QR code. */
public final class InfoDialog {
    public final Activity activity;
    public String title;
    public String message;
    public Bitmap image;

    public InfoDialog(Activity activity) {
        this.activity = activity;
    }

    public void setImage(String url) {
        if (url == null || url.isEmpty()) return;
        try {
            // Encodes at 480 by 480 and sizes the bitmap from the matrix's own width and height.
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 480, 480);
            // RGB_565 has no alpha channel, which is enough for opaque black and white pixels.
            image = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
            for (int x = 0; x < matrix.getWidth(); x++) {
                // A set matrix bit becomes an opaque black pixel and a clear bit a white one.
                for (int y = 0; y < matrix.getHeight(); y++) image.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        } catch (Exception ignored) {
        }
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        // Without an image, only the title and message are shown.
        if (image != null) {
            ImageView view = new ImageView(activity);
            view.setImageBitmap(image);
            builder.setView(view);
        }
        builder.show();
    }
}
