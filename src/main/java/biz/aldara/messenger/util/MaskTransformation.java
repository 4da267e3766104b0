/*
 * A Picasso transformation that paints the mask drawable into a new bitmap the size of the source,
 * then draws the source over it so that only pixels under the mask survive.
 */
package biz.aldara.messenger.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.squareup.picasso.Transformation;

/**
 * Keeps an image only where the mask drawable is opaque.
 */
public class MaskTransformation implements Transformation {

    private final Context context;
    private final int maskId;

    public MaskTransformation(Context context, int maskId) {
        this.context = context.getApplicationContext();
        this.maskId = maskId;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The mask is stretched to the source's size, whatever its own dimensions.
        Drawable mask = ContextCompat.getDrawable(context, maskId);
        mask.setBounds(0, 0, source.getWidth(), source.getHeight());
        mask.draw(canvas);

        Paint paint = new Paint();
        // SRC_IN keeps source pixels only where the mask already drew, scaled by the mask's alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        // Recycled because Picasso expects a transformation that returns a new bitmap to free the
        // old one.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso caches by this key, so each mask id gets its own entries.
        return "mask" + maskId;
    }
}
