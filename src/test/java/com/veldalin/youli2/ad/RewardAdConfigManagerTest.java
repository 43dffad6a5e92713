/*
 * Checks that RewardAdConfigManager reads ad ids from rewardAdIdList.json in the app's external
 * path. Lookups give "" when the file is missing or the name is not in its list.
 */
package com.veldalin.youli2.ad;

import static org.junit.Assert.assertEquals;

import com.dranero.util.SdcardUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class RewardAdConfigManagerTest {

    @Test
    public void adIdsComeFromTheCachedConfigFileOnceItExists() throws Exception {
        RewardAdConfigManager manager = RewardAdConfigManager.getInstance();
        File file = new File(SdcardUtil.getAppExternalPath() + "rewardAdIdList.json");
        // Deleting the file first makes the test start without a cached file, whatever an earlier
        // run left behind.
        file.delete();

        // No cached file: every name gives "".
        assertEquals("", manager.getAdId("mainVideoAdCache"));

        // The file the app saves after a fetch is read back on the next lookup.
        try (FileWriter writer = new FileWriter(file)) {
            // The written JSON has a time field and a list of adName and adId pairs, which is the
            // shape the manager reads back.
            writer.write("{\"time\":1,\"list\":[{\"adName\":\"mainVideoAdCache\",\"adId\":\"945\"}]}");
        }
        assertEquals("945", manager.getAdId("mainVideoAdCache"));
        // A name missing from the list also gives "".
        assertEquals("", manager.getAdId("unknownAd"));
    }
}
