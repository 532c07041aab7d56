/*
 * Stand-in for the native engine's texture upload, part of the library "transformer" (a renderer),
 * which is not rebuilt here. This Robolectric shadow of ViewSpriteConverter logs each texBitmap call
 * with tag "RGE", giving the bitmap as WIDTHxHEIGHT.
 */
package com.evrotia.rge;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ViewSpriteConverter.class)
public class ShadowViewSpriteConverter {
    @Implementation
    protected static void texBitmap(Bitmap bitmap, float x, float y, int spriteNum, boolean mirror) {
        ShadowRGE.log("texBitmap", bitmap.getWidth() + "x" + bitmap.getHeight(), x, y, spriteNum, mirror);
    }
}
