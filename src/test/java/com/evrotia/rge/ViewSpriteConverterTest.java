/*
 * Tests how ViewSpriteConverter walks a laid-out view tree, turning each visible leaf into a
 * numbered sprite uploaded through texBitmap. The checks cover sizes, positions against a pivot,
 * numbering that carries on across calls, the mirror flag, and releaseBuffer dropping the shared
 * bitmap.
 */
package com.evrotia.rge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.transformers.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ViewSpriteConverterTest {
    /**
     * layOut adds inner first, so inner is child 0, the 100x50 view child 1, and the invisible
     * view child 2.
     */
    private final FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
    private final FrameLayout inner = new FrameLayout(RuntimeEnvironment.getApplication());

    private View child(FrameLayout parent, int left, int top, int right, int bottom) {
        View view = new View(RuntimeEnvironment.getApplication());
        parent.addView(view);
        view.layout(left, top, right, bottom);
        return view;
    }

    /** root: a 100x50 view at (120, 40), an invisible view, and a group at (0, 200) holding two views. */
    private void layOut() {
        Host.newConverterCanvas();
        root.addView(inner);
        root.layout(0, 0, 480, 800);
        child(root, 120, 40, 220, 90);
        child(root, 0, 0, 10, 10).setVisibility(View.INVISIBLE);
        inner.layout(0, 200, 480, 400);
        child(inner, 30, 10, 90, 40);
        child(inner, 20, 10, 40, 20);
    }

    @Test
    public void convertsVisibleViewsIntoNumberedSpritesAgainstThePivot() {
        layOut();
        // inner's 60x30 view sits at 30,10 within inner at 0,200. Minus the pivot 20,20, that
        // gives 10,190. The 20x10 view gives 0,190, the 100x50 view at 120,40 gives 100,20, and
        // the invisible view gets no sprite.
        ViewSpriteConverter.convertViewGroup(root, null, 20, 20, true, true, false);
        ViewSpriteConverter.releaseBuffer();
        assertEquals(Arrays.asList("texBitmap 60x30 10.0 190.0 1 false", "texBitmap 20x10 0.0 190.0 2 false",
                "texBitmap 100x50 100.0 20.0 3 false"), Host.engineCalls());
        assertNull(ReflectionHelpers.getStaticField(ViewSpriteConverter.class, "sBitmap"));
    }

    @Test
    public void numberingGoesOnUntilResetAndAVisibleRelativeViewGivesThePivot() {
        layOut();
        ViewSpriteConverter.convertViewGroup(inner, null, 0, 0, true, true, true);
        // The relative view is the visible 100x50 at 120,40, which replaces the 0,0 pivot: 30 -
        // 120 = -90 and 210 - 40 = 170. With both flags false, numbering goes on at 3.
        ViewSpriteConverter.convertViewGroup(inner, root.getChildAt(1), 0, 0, false, false, true);
        // A single view takes the given sprite number, 9, and is placed against its parent inner
        // at 30,10.
        ViewSpriteConverter.convertView(inner.getChildAt(0), inner, 0, 0, 9, false);
        assertEquals(Arrays.asList("texBitmap 60x30 30.0 210.0 1 true", "texBitmap 20x10 20.0 210.0 2 true",
                "texBitmap 60x30 -90.0 170.0 3 true", "texBitmap 20x10 -100.0 170.0 4 true",
                "texBitmap 60x30 30.0 10.0 9 false"), Host.engineCalls());
    }
}
