package com.talnora.os.util.res.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talnora.core.tools.EfunResourceUtil;

import java.lang.ref.SoftReference;

public class BitmapUtil {

    /**
     * The id of the drawable with that name (0 when there is none).
     */
    public static int createDrawable(Context context, String name) {
        return EfunResourceUtil.findDrawableIdByName(context, name);
    }

    /**
     * The named drawable (a bitmap resource) decoded and scaled to w x h; sizes below 1 become 1.
     */
    public static SoftReference<Bitmap> getBitmapById(Context context, String name, int w, int h) {
        // The resource must be a decodable bitmap. decodeResource gives null otherwise, and the
        // scaling call then fails.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), createDrawable(context, name));
        // Clamped to 1 because createScaledBitmap throws for a zero or negative size.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(w, 1), Math.max(h, 1), true);
        // Held softly, so get() may return null once memory runs low.
        return new SoftReference<Bitmap>(scaled);
    }
}
