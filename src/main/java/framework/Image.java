package framework;

import android.graphics.Bitmap;

/**
 * A picture loaded by ImageSource.
 */
public class Image {
    final Bitmap bitmap;

    public Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
