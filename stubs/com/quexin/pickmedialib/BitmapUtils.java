// Stands in for the pick-media library's bitmap helpers (com.quexin.pickmedialib.BitmapUtils).
package com.quexin.pickmedialib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapUtils {

    /**
     * What the view draws, at its laid-out size.
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static String saveBitmap(Context context, Bitmap bitmap, String dir) {
        return MediaUtils.saveBitmap(context, bitmap, dir);
    }
}
