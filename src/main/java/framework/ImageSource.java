/*
 * Loads bitmaps from assets and draws images, parts of images, text and filled rectangles onto the
 * frame buffer given to the constructor. All drawing goes through one Canvas on that bitmap and
 * reuses the same Paint and rectangle objects across calls.
 */
package framework;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads images from assets/ and draws on the host's frame buffer.
 */
public class ImageSource {
    public enum PixelFormat {
        ARGB4444, RGB565
    }

    final AssetManager assets;
    final Canvas canvas;
    final Paint paint = new Paint();
    final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Rect src = new Rect();
    final RectF dst = new RectF();

    public ImageSource(AssetManager assets, Bitmap frameBuffer) {
        this.assets = assets;
        this.canvas = new Canvas(frameBuffer);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(32);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Text is white, bold and 32 pixels, with a black shadow of radius 3 shifted 2 pixels
        // right and down.
        textPaint.setShadowLayer(3, 2, 2, Color.BLACK);
    }

    @SuppressWarnings("deprecation")
    public Image loadImage(String fileName, PixelFormat format) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The format is a preference passed to the decoder; anything other than RGB565 asks for
        // ARGB_4444.
        options.inPreferredConfig = format == PixelFormat.RGB565
                ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_4444;
        try (InputStream in = assets.open(fileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // decodeStream returns null for data it cannot decode, which becomes a
            // RuntimeException just like a failed open.
            if (bitmap == null)
                throw new RuntimeException("Couldn't decode image '" + fileName + "'");
            return new Image(bitmap);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load image '" + fileName + "'", e);
        }
    }

    public void drawImage(Image image, int x, int y) {
        canvas.drawBitmap(image.bitmap, x, y, null);
    }

    public void drawRegion(Image image, float x, float y, int srcX, int srcY, int srcWidth,
                           int srcHeight) {
        src.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
        // The destination has the source's size, so regions draw unscaled: srcX 32, srcY 0, 16 by
        // 16 at (100, 50) copies (32,0)-(48,16) to (100,50)-(116,66).
        dst.set(x, y, x + srcWidth, y + srcHeight);
        canvas.drawBitmap(image.bitmap, src, dst, null);
    }

    public void drawText(String text, int x, int y) {
        // y is the baseline of the text, not its top.
        canvas.drawText(text, x, y, textPaint);
    }

    public void drawRect(int x, int y, int width, int height, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);
    }
}
