/*
 * Checks that TimeRunTextView and DrinkTimeRunTextView count down one step per second after a
 * start, a stop and a second start. After one second of main-looper time, the packet's showTime
 * must go from 60 to exactly 59, and both texts must read 59 seconds.
 */
package com.veldalin.youli2.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import com.veldalin.youli2.Vo.RedPacketVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The red packet's and the drink button's countdowns, as their screens stop and start them. */
@RunWith(RobolectricTestRunner.class)
public class CountdownTextViewsTest {

    @Test
    public void aCountdownStoppedAndStartedAgainTicksOnceASecond() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimeRunTextView packetTimer = new TimeRunTextView(activity);
        DrinkTimeRunTextView drinkTimer = new DrinkTimeRunTextView(activity);
        // Both timers are attached to the activity's window through its content view before either
        // is started.
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(packetTimer);
        layout.addView(drinkTimer);
        activity.setContentView(layout);
        RedPacketVo packet = new RedPacketVo();
        packet.setShowTime(60);

        packetTimer.start(packet);
        packetTimer.stop();
        packetTimer.start(packet);
        drinkTimer.start(60);
        drinkTimer.stop();
        drinkTimer.start(60);
        // idleFor moves the paused main looper's clock forward one second and runs whatever falls
        // due, so a countdown left running from the first start would push the value below 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The packet's own showTime is checked as well as the text, because the countdown changes
        // the RedPacketVo itself.
        assertEquals(59, packet.getShowTime());
        assertEquals("00:00:59", packetTimer.getText().toString());
        assertEquals("等00:00:59后再喝", drinkTimer.getText().toString());
    }
}
