/*
 * Checks the lock-screen switch on NoticeSettingActivity while the app op set below is refused.
 * Tapping the switch opens a dialog, and its primary button sends the user to the app's system
 * details screen. After the activity comes back through a full pause-to-resume cycle, the switch
 * must be off and the stored preference must be false.
 */
package com.veldalin.youli2.business.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.os.Process;
import android.provider.Settings;
import android.widget.Switch;

import com.veldalin.youli2.R;
import com.veldalin.youli2.step.StepPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NoticeSettingActivityTest {

    @Test
    public void theLockScreenSwitchTurnsOffWhenThePermissionWasNotGivenInItsSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // the background pop-up permission (app op 10020) is refused
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(10020, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        // setup() runs create, start and resume, so the refused mode is already in place when the
        // screen first appears.
        ActivityController<NoticeSettingActivity> controller = Robolectric.buildActivity(NoticeSettingActivity.class).setup();
        NoticeSettingActivity screen = controller.get();
        Switch lockScreen = screen.findViewById(R.id.lockScreenSwitch);

        lockScreen.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.primary_button).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        // This stands in for coming back from the settings screen, so the checks below run only
        // after the restart and resume callbacks have fired.
        controller.pause().stop().restart().start().resume();

        assertFalse(lockScreen.isChecked());
        // The default of true means a missing key would fail this check, so the screen must have
        // written false itself.
        assertEquals(false, StepPrefsHelper.get(screen, "lock_screen_open_key", true));
    }
}
