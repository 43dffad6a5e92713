/*
 * Opens the debug screens TestActivity, Test2Activity, CalendarTestActivity and
 * SimpleListTestActivity and checks what each row, button or list does. tap scrolls a row into
 * place and idles the main looper so the RecyclerView lays it out. It then clicks the row's item
 * view and idles again so work the click posts has run. Started activities, dialogs and toasts are
 * read from Robolectric's shadows, and await polls for what a screen fills in later.
 */
package com.veldalin.youli2.test;

import static com.veldalin.youli2.LoggedInStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dranero.util.DateUtils;
import com.veldalin.youli2.R;
import com.veldalin.youli2.activity.TimerTaskNewWebActivity;
import com.veldalin.youli2.login.LoginHomeActivity;
import com.veldalin.youli2.reward.BeforeTaskDialog;
import com.veldalin.youli2.step.StepPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The debug screens, started as the host starts them. */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which is
        // why the scroll and idle come first.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void debugMenuRowsOpenTheirDialogPagesAndLinks() {
        TestActivity menu = Robolectric.buildActivity(TestActivity.class).setup().get();
        RecyclerView list = menu.findViewById(R.id.recycler_view);
        // The menu has 11 rows. Rows 2 and 3 are never tapped here.
        assertEquals(11, list.getAdapter().getItemCount());

        tap(list, 0);
        // Row 0 shows a BeforeTaskDialog instead of starting an activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BeforeTaskDialog);
        tap(list, 1);
        Intent web = shadowOf(menu).getNextStartedActivity();
        assertEquals(TimerTaskNewWebActivity.class.getName(), web.getComponent().getClassName());
        // Row 1 passes its page to TimerTaskNewWebActivity through the webUrl extra.
        assertTrue(web.getStringExtra("webUrl").contains("style-turn.html"));
        tap(list, 4);  // a guest is sent to log in first
        Intent login = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoginHomeActivity.class.getName(), login.getComponent().getClassName());
        // The login screen receives the link to open afterwards in its jumpUrl extra.
        assertEquals("zouluyouli://moku?Login=1", login.getStringExtra("jumpUrl"));
        tap(list, 5);
        assertEquals("阅读任务暂未开放", ShadowToast.getTextOfLatestToast());
        for (int row = 6; row < 11; row++) {  // window init, the two ads (none served) and the empty rows
            tap(list, row);
        }
        // getNextStartedActivity takes entries off in order, so null here means rows 6 to 10
        // started nothing after the login screen.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void rotatedTextScreenShowsTheTextTurned() {
        Test2Activity screen = Robolectric.buildActivity(Test2Activity.class).setup().get();
        Bitmap rotated = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.image_view)).getDrawable()).getBitmap();
        TextView text = screen.findViewById(R.id.text_view_1);
        // The text view holds no text of its own. What it shows is the turned bitmap set as its
        // background.
        assertEquals("", text.getText().toString());
        text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The view is measured without limits so its height is the natural line height, which the
        // turned bitmap's width must match.
        assertEquals(text.getMeasuredHeight(), rotated.getWidth());  // the captured line, turned a quarter
        // The same bitmap shown in the image view also backs the text view.
        assertEquals(rotated, ((BitmapDrawable) text.getBackground()).getBitmap());
    }

    @Test
    public void calendarFormConfirmDoesNothing() {
        CalendarTestActivity form = Robolectric.buildActivity(CalendarTestActivity.class).setup().get();
        form.findViewById(R.id.btn_confirm).performClick();
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());
    }

    @Test
    public void simpleListShowsTodaysPackageRecordsAndTheTimerCounts() throws Exception {
        // This is today's date as yyyyMMdd. The pref key joins the fixed prefix and that date.
        String today = DateUtils.formatDateStrByNum(0, "yyyyMMdd");
        StepPrefsHelper.put(RuntimeEnvironment.getApplication(), "Down_Apk_Package_Name_Fly" + today, "com.example.game");
        SimpleListTestActivity screen = Robolectric.buildActivity(SimpleListTestActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_simple_list);
        // The list fills after setup, so the test waits for an adapter and exactly one row: the
        // record put above.
        await(() -> list.getAdapter() != null && list.getChildCount() == 1);
        // The row shows 2 as its platform, then the record's date and the package name stored
        // under that key.
        assertEquals("2", ((TextView) list.getChildAt(0).findViewById(R.id.tv_platform)).getText().toString());
        assertEquals(today, ((TextView) list.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
        assertEquals("com.example.game", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        // The ViewModel comes from the screen's own store, so it is the same instance the screen
        // uses.
        TimerViewModel timer = ViewModelProviders.of(screen).get(TimerViewModel.class);
        // Only some posted seconds value is required, not any particular count.
        await(() -> timer.getSecondsLiveData().getValue() != null);
    }
}
