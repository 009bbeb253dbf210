package com.ixlevel.vedio.editor.util;

import java.util.List;

public class ThisUtils {

    /**
     * The stickers: the same list, in the same order, as the sticker grid shows.
     */
    public static List<Integer> getStickers() {
        return ColorPalette.getImageResources();
    }
}
