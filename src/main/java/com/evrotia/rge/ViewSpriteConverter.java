/*
 * Renders Android views into bitmaps and passes each one to native code as a sprite placed
 * relative to a pivot point. convertViewGroup walks a view tree and calls convertView for each
 * visible child, numbering sprites from a static counter. convertView draws the view into a new
 * bitmap through a shared canvas, then hands it to texBitmap. The Rect, Canvas, bitmap and counter
 * are static, so every call shares this state.
 */
package com.evrotia.rge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class ViewSpriteConverter {
	private static final String TAG = "holographlib";
	private static Rect sRect = new Rect();
	private static Canvas sCanvas = new Canvas();
    
    private static Bitmap sBitmap = null;
    /**
     * The next sprite number to assign; convertViewGroup sets it back to 1 when resetCount is
     * true.
     */
    private static int maxSpriteNum = 1;
    
    public static native void clearTexBitmap();
    private static native void texBitmap(Bitmap bitmap, float x, float y,
            int spriteNum, boolean mirror);
    
    public static void releaseBuffer() {
        if (sBitmap != null) {
            sBitmap.recycle();
            sBitmap = null;
        }
    }

    public static void convertView(View view, View relativeView, int pivotX, int pivotY, int spriteNum, boolean mirror) {
        
        // A visible relativeView replaces the given pivot with its top-left screen position;
        // otherwise the passed pivot is used.
        if (relativeView != null && relativeView.getGlobalVisibleRect(sRect)) {
            pivotX = sRect.left;
            pivotY = sRect.top;
        }
        
        // A view with no visible area on screen gets no bitmap and no sprite, only a warning.
        if (view.getGlobalVisibleRect(sRect)) {
        	int iX = sRect.left;
        	int iY = sRect.top;
        	int iWidth = view.getWidth();
        	int iHeight = view.getHeight();
            
            // The bitmap covers the view's full width and height, not just its visible rectangle.
            sBitmap = Bitmap.createBitmap(iWidth, iHeight,
                    Bitmap.Config.ARGB_8888);
            sCanvas.setBitmap(sBitmap);
            int restoreCount = sCanvas.save();
            
            int iScrollX = view.getScrollX();
            int iScrollY = view.getScrollY();
            // Shifts the shared canvas by the scroll offset for drawing; restoreToCount removes
            // the shift so later calls start clean.
            sCanvas.translate(-iScrollX, -iScrollY);
            view.draw(sCanvas);
            sCanvas.restoreToCount(restoreCount);

            // The position is relative to the pivot: a view at screen x 120 with pivot 20 is placed
            // at 100.
            ViewSpriteConverter.texBitmap(sBitmap, iX - pivotX, iY
                    - pivotY, spriteNum, mirror);
            
            // The bitmap is recycled as soon as texBitmap returns, so native code must use its
            // pixels within that call.
            sBitmap.recycle();
        } else {
            Log.w(TAG, "This view maybe not layouted ! : " + view);
        }
        
    }
    
    public static void convertViewGroup(ViewGroup group, View relativeView, int pivotX, int pivotY, boolean isDrawChildGroup, boolean resetCount, boolean mirror) {
        if (resetCount) {
            maxSpriteNum = 1;
        }
        
        if (relativeView != null && relativeView.getGlobalVisibleRect(sRect)) {
            pivotX = sRect.left;
            pivotY = sRect.top;
        }
        
        for (int i = 0; i < group.getChildCount(); ++i) {
            View child = group.getChildAt(i);
            // With isDrawChildGroup set, nested groups are walked with resetCount false, so
            // numbering continues, and with the already resolved pivot. Otherwise each child,
            // group or not, becomes one sprite.
            if (isDrawChildGroup && child instanceof ViewGroup) {
                convertViewGroup((ViewGroup) child, null, pivotX, pivotY, isDrawChildGroup, false, mirror);
            } else {
                // Only VISIBLE children take a number: with a reset and the middle of three
                // children GONE, the others get 1 and 2.
                if (child.getVisibility() == View.VISIBLE)
                    convertView(child, null, pivotX, pivotY, maxSpriteNum++, mirror);
            }
        }
    }
}
