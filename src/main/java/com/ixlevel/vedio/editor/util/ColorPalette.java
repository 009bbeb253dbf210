package com.ixlevel.vedio.editor.util;

import android.graphics.Color;

import com.ixlevel.vedio.editor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fixed lists the editor screens show: colours, the six tool icons and the stickers. Each call
 * returns a new list, so an adapter may change its own.
 */
public class ColorPalette {

    public static List<Integer> getColors() {
        return new ArrayList<>(Arrays.asList(
                Color.BLACK, Color.WHITE, Color.RED, Color.parseColor("#FF9800"),
                Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
                Color.parseColor("#9C27B0"), Color.MAGENTA, Color.GRAY, Color.parseColor("#795548")));
    }

    /**
     * The tool icons in the order EditActivity's grid handles them: crop, mirror, mute, reverse,
     * sticker, graffiti.
     */
    public static List<Integer> getTypeImages() {
        return new ArrayList<>(Arrays.asList(
                R.mipmap.ic_type_crop, R.mipmap.ic_type_mirror, R.mipmap.ic_type_mute,
                R.mipmap.ic_type_reverse, R.mipmap.ic_type_sticker, R.mipmap.ic_type_graffiti));
    }

    /**
     * The stickers, in the order the sticker grid shows them.
     */
    public static List<Integer> getImageResources() {
        return new ArrayList<>(Arrays.asList(
                R.mipmap.sticker1, R.mipmap.sticker2, R.mipmap.sticker3, R.mipmap.sticker4,
                R.mipmap.sticker5, R.mipmap.sticker6, R.mipmap.sticker7, R.mipmap.sticker8));
    }
}
