/*
 * Checks McnApplication against the real file and preferences it uses under Robolectric. One part
 * is the step formula read from appConfig.json in the app's external directory, with fixed
 * defaults when the file is absent. The other is the foreground flag and the per-day come-back
 * record written when the last activity stops.
 */
package com.veldalin.youli2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dranero.util.CanClearSpUtils;
import com.dranero.util.DateUtils;
import com.dranero.util.SdcardUtil;
import com.dranero.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class McnApplicationTest {

    private McnApplication app() {
        return (McnApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void stepFormulaFallsBackToTheDefaultsWithoutAConfigFile() {
        // Deleted first because another test in the same JVM may already have saved this file.
        new File(SdcardUtil.getAppExternalPath() + "appConfig.json").delete();
        // A delta of 0 demands exact values.
        assertArrayEquals(new double[]{0.0005, 0.01, 0.003}, app().getStepFormula(), 0);
    }

    @Test
    public void stepFormulaIsReadFromTheConfigFileAndMissingValuesStayZero() throws Exception {
        try (FileWriter writer = new FileWriter(SdcardUtil.getAppExternalPath() + "appConfig.json")) {
            // Only two of the three values are given, so the third comes back as 0 rather than the
            // default 0.003.
            writer.write("{\"stepFormula\":\"0.001,0.02\"}");
        }
        assertArrayEquals(new double[]{0.001, 0.02, 0}, app().getStepFormula(), 0);
    }

    @Test
    public void leavingTheLastScreenMarksTheAppInTheBackgroundForTheComeBackDialog() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(SharedPreferencesUtils.getBoolean("isForeground", false));

        controller.stop();
        assertFalse(SharedPreferencesUtils.getBoolean("isForeground", true));
        // The record's keys end with today's date in this format, so the test builds the same
        // keys.
        String today = DateUtils.formatNow("yyyyMMdd");
        CanClearSpUtils record = CanClearSpUtils.getInstance(app(), "ComeBackDialogTimeRecordSpName");
        assertTrue(record.getBoolean("ComeBackDialogCompareKeyName" + today, false));
        // Any time above 0 shows that a stop time was recorded for today.
        assertTrue(record.getLong("ComeBackDialogTimeRecordKeyName" + today, 0) > 0);
    }
}
