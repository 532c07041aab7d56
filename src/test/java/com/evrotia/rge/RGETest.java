/*
 * Tests RGE.sendUnlock by reading back the broadcasts it sends. The checks cover the action, the
 * theme package, the target extras, and a type number chosen by which targets are given. They also
 * confirm that nothing is sent without an unlock listener.
 */
package com.evrotia.rge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evrotia.goscreenlock.theme.transformers.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RGETest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent unlock(String action, String pkgname, String classname) {
        RGE.sendUnlock(action, pkgname, classname);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the newest broadcast is returned, so earlier ones from the same test don't matter.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void unlockBroadcastsTheThemeAndTarget() {
        // Building the view registers it as the unlock listener; without a listener, sendUnlock
        // sends nothing.
        Host.lockscreen();
        Intent intent = unlock(null, "com.example.mail", "com.example.mail.Inbox");
        assertEquals("com.evrotia.goscreenlock.unlock", intent.getAction());
        assertEquals("com.evrotia.goscreenlock.theme.transformers", intent.getStringExtra("theme"));
        // No action, with both package and class given, yields type 2.
        assertEquals(2, intent.getIntExtra("type", -1));
        assertEquals("com.example.mail", intent.getStringExtra("pkgname"));
        assertEquals("com.example.mail.Inbox", intent.getStringExtra("classname"));
        assertTrue(intent.hasExtra("action"));
    }

    @Test
    public void unlockTypeFollowsTheGivenTargetAndNeedsAListener() {
        Host.lockscreen();
        // A non-null action gives type 1, and a package alone gives type 0.
        assertEquals(1, unlock("android.intent.action.DIAL", "com.example.mail", "com.example.mail.Inbox").getIntExtra("type", -1));
        assertEquals(0, unlock(null, "com.example.mail", null).getIntExtra("type", -1));

        RGE.setUnlockListener(null);
        // The broadcast count must be the same before and after, because a null listener sends
        // nothing.
        int sent = shadowOf(app).getBroadcastIntents().size();
        RGE.sendUnlock(null, null, null);
        assertEquals(sent, shadowOf(app).getBroadcastIntents().size());
    }
}
