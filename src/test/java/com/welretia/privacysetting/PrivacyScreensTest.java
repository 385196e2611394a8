/*
 * Checks the privacy-setting screens one by one. Each screen is built under Robolectric, a view in
 * it is clicked, and the test checks which activity the click started, how many log lines were
 * written, or whether the screen finished. The click helper returns null when a click started
 * nothing, which is how entries that only log are told apart from entries that open a screen.
 */
package com.welretia.privacysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyScreensTest {
    /**
     * setup() runs create, start and resume, so findViewById finds the laid-out views.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so each click is
        // judged only by what that click started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listEntriesOpenTheirScreensLogOrClose() {
        ListActivity list = open(ListActivity.class);
        assertEquals(PMActivity.class.getName(), click(list, R.id.permescheck).getComponent().getClassName());
        assertEquals(AdsSwitchActivity.class.getName(), click(list, R.id.advset).getComponent().getClassName());
        assertEquals(PMSActivity.class.getName(), click(list, R.id.premesset).getComponent().getClassName());
        assertEquals(PMLActivity.class.getName(), click(list, R.id.permeslist).getComponent().getClassName());
        assertEquals(ThrSDKActivity.class.getName(), click(list, R.id.thrsdk).getComponent().getClassName());
        // These two entries start no activity.
        assertEquals(null, click(list, R.id.permes_all));
        assertEquals(null, click(list, R.id.permes));
        // Seven entries have been clicked so far, and exactly seven PrivacySDK log lines are
        // expected.
        assertEquals(7, ShadowLog.getLogsForTag("PrivacySDK").size());
        click(list, R.id.list_gb);
        assertTrue(list.isFinishing());
    }

    @Test
    public void adsSwitchIsKeptAcrossOpenings() {
        // The switch state must survive the activity closing: a second, new instance has to show
        // it checked.
        AdsSwitchActivity first = open(AdsSwitchActivity.class);
        ((Switch) first.findViewById(R.id.adsset_sw)).setChecked(true);
        click(first, R.id.advset_gb);
        assertTrue(first.isFinishing());
        assertTrue(((Switch) open(AdsSwitchActivity.class).findViewById(R.id.adsset_sw)).isChecked());
    }

    @Test
    public void personalScreensOpenAndClose() {
        PMActivity pm = open(PMActivity.class);
        assertEquals(PMCActivity.class.getName(), click(pm, R.id.permes_tv).getComponent().getClassName());
        click(pm, R.id.personal_gb);
        // pm was closed above. The other three are opened fresh, and each is closed by its own
        // back view.
        Activity[] screens = {pm, open(PMCActivity.class), open(PMLActivity.class), open(ThrSDKActivity.class)};
        click(screens[1], R.id.personalmes_bg);
        click(screens[2], R.id.permeslist_gb);
        click(screens[3], R.id.thrsdk_gb);
        for (Activity screen : screens)
            assertTrue(screen.isFinishing());
    }

    @Test
    public void settingsEntriesOpenThisAppsDetailsPage() {
        PMSActivity pms = open(PMSActivity.class);
        // All three entries must open the system page for this app's details. The package URI
        // names com.welretia.privacysetting, the package under test.
        for (int id : new int[]{R.id.gotoset, R.id.gotoset2, R.id.gotoset3}) {
            Intent intent = click(pms, id);
            assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
            assertEquals("package:com.welretia.privacysetting", intent.getDataString());
        }
        click(pms, R.id.permesset_gb);
        assertTrue(pms.isFinishing());
    }
}
