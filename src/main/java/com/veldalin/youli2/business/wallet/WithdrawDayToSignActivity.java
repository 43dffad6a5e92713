/*
 * Shows a daily sign-in card on the withdrawal screen. On create it looks up its views and click
 * listeners, then requests the user's withdraw and sign info. When the response arrives it is
 * stored in dayInfo, and bindDayInfo fills the visible card and then a second set of card views,
 * which also carries a QR image. In both sets the date text is drawn to a bitmap, rotated 90
 * degrees and set as the view's background in place of its text. A failed request shows the error
 * layout, and a retry through onOtherClick shows loading and requests again. A share-button click
 * reports a tracking event only when a snapshot of shareView succeeds.
 */
package com.veldalin.youli2.business.wallet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.ImageUtil;
import com.dranero.util.StatusBarUtils;
import com.dranero.util.net.RetrofitRequest;
import com.dranero.util.net.Subscriber;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.UserVo;
import com.veldalin.youli2.activity.BaseActivity;
import com.veldalin.youli2.activity.BaseBusinessActivity;
import com.veldalin.youli2.business.wallet.model.DaySignInfo;
import com.veldalin.youli2.util.UiHelper;
import com.veldalin.youli2.view.NoPaddingTextView;

import java.util.HashMap;

public class WithdrawDayToSignActivity extends BaseBusinessActivity {

    //region face 视图

    private ViewGroup wechatCircleLayout;
    private ViewGroup wechatLayout;
    private TextView goldText;
    private TextView sumRmbText;
    private TextView withdrawRmbText;
    private TextView rmbText;
    private TextView nicknameText;
    private TextView continuityDayText;
    private ImageView avatarImage;
    private NoPaddingTextView dayText;
    private TextView suitText;
    private TextView avoidText;
    private TextView dateText;
    private TextView weekdayText;
    private TextView lunarText;
    private ImageView bgImage;
    private ViewGroup closeLayout;
    private View shareView;
    private TextView secondSumRmbText;
    private TextView secondWithdrawRmbText;
    private TextView secondRmbText;
    private ImageView secondBgImage;
    private ImageView secondAvatarImage;
    private ImageView qrImage;
    private TextView secondLunarText;
    private TextView secondDateText;
    private TextView secondWeekdayText;
    private TextView secondDayText;
    private TextView secondSuitText;
    private TextView secondAvoidText;
    private TextView secondNicknameText;
    private TextView secondContinuityDayText;

    //endregion face 视图


    //region data 数据


    private DaySignInfo dayInfo;


    /**
     * Returns "暂无" for null or empty text. Otherwise it replaces every "." with two spaces, so
     * "嫁娶.出行" becomes "嫁娶  出行".
     */
    private String formatAlmanacText(String text) {
        String str = "暂无";
        if (!TextUtils.isEmpty(text)) {
            str = text.replace(".", "  ");
        }
        return str;
    }

    /**
     * Binds the second set of views from the same dayInfo that bindDayInfo uses, without the gold
     * line and with the QR image added. It needs a non-null dayInfo, and its only caller reaches
     * it inside bindDayInfo's null check.
     */
    private void bindSecondaryViews() {
        UserVo userVo = McnApplication.getInstance().getUserVo();
        if (userVo != null) {
            secondNicknameText.setText(userVo.nickName);
            UiHelper.loadCircleImage(this, userVo.headurl, secondAvatarImage);
        }
        // The format resource takes the int day count as its one argument, the same as on the
        // first card.
        secondContinuityDayText.setText(String.format(getString(R.string.day_sign_continuity_days), dayInfo.getContinuityStepDay()));
        secondDayText.setText(dayInfo.getDay());
        secondSuitText.setText("宜：" + formatAlmanacText(dayInfo.getSuit()));
        secondAvoidText.setText("忌：" + formatAlmanacText(dayInfo.getAvoid()));
        secondDateText.setText(dayInfo.getDate());

        // The date text must be set before the snapshot, because getViewCache measures the view
        // with its current text. The text is then cleared so that only the rotated image, not the
        // upright text, is shown.
        Bitmap bitmap = rotateBitmap(getViewCache(secondDateText), 90);
        secondDateText.setText("");
        secondDateText.setBackground(toDrawable(bitmap));

        secondWeekdayText.setText(dayInfo.getWeekday());
        secondLunarText.setText(dayInfo.getLunarYear() + dayInfo.getLunar());
        // The same default image is passed for both of the drawable arguments of each image load.
        UiHelper.loadFitImage(this, dayInfo.getBgUrl(), secondBgImage, R.mipmap.img_day_sign_bg_default, R.mipmap.img_day_sign_bg_default);
        UiHelper.loadFitImage(this, dayInfo.getQrUrl(), qrImage, R.mipmap.img_day_sign_qr_default, R.mipmap.img_day_sign_qr_default);
        // Concatenating with "" turns the double into its Java string form, so 12.5 shows as
        // "12.5" and 10 shows as "10.0".
        secondSumRmbText.setText(dayInfo.getSumRmb() + "");
        secondWithdrawRmbText.setText(dayInfo.getWithdrawRmb() + "");
        secondRmbText.setText(dayInfo.getRmb() + "");

    }

    /**
     * Draws bmp into a new bitmap with width and height swapped, under a matrix that rotates about
     * the source centre and then shifts the result back into view. The input bitmap is recycled,
     * so callers must not draw it again.
     */
    public Bitmap rotateBitmap(Bitmap bmp, int angle) {
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, (float) bmp.getWidth() / 2, (float) bmp.getHeight() / 2);

        // After setRotate, entries 2 and 5 hold the translation that rotating about the centre
        // introduced. postTranslate subtracts them, so only the chosen offset remains. For 90
        // degrees with w=200 and h=50, setRotate gives 125 and -75, and the shift becomes (-75,
        // 75). The net map is x' = 50 - y, y' = x, so (0,0) lands on (50,0) and (200,50) lands on
        // (0,200).
        float[] values = new float[9];
        matrix.getValues(values);

        // 计算旋转后的平移量
        float translateX = angle == 90 ? bmp.getHeight() : bmp.getHeight();
        float translateY = angle == 90 ? 0 : bmp.getWidth();
        matrix.postTranslate(translateX - values[2], translateY - values[5]);

        // The target is h by w, 50 by 200 in the example above. ARGB_8888 keeps an alpha channel,
        // so pixels that nothing is drawn onto stay transparent.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bmp.getHeight(), bmp.getWidth(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rotatedBitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(bmp, matrix, paint);
        bmp.recycle(); // 释放原始位图资源
        return rotatedBitmap;
    }

    /**
     * Using the activity's resources gives the drawable the screen density instead of the default
     * one.
     */
    public BitmapDrawable toDrawable(Bitmap bitmap) {
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Measuring with UNSPECIFIED lets the view take the natural size of its text, whatever its
     * parent allows. Layout at the origin then gives it that size, so the drawing cache can be
     * built without the view being on screen.
     */
    public Bitmap getViewCache(View view) {
        // 测量 View 的宽高
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 布局 View 的位置和大小
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // 构建 View 的绘图缓存
        view.buildDrawingCache();
        // 获取 View 的绘图缓存
        return view.getDrawingCache();
    }

    //endregion data


    //region 生命周期


    protected void bindClickListeners() {
        // The activity is the listener for all three views, and onClick tells them apart by view
        // id.
        wechatCircleLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }


    /**
     * Must run after setContentView and before bindClickListeners or any binding, because those
     * use these fields.
     */
    protected void findViews() {
        wechatCircleLayout = findViewById(R.id.wechatCircleLayout);
        wechatLayout = findViewById(R.id.wechatLayout);
        goldText = findViewById(R.id.goldText);
        sumRmbText = findViewById(R.id.sumRmbText);
        withdrawRmbText = findViewById(R.id.withdrawRmbText);
        rmbText = findViewById(R.id.rmbText);
        nicknameText = findViewById(R.id.nicknameText);
        continuityDayText = findViewById(R.id.continuityDayText);
        avatarImage = findViewById(R.id.avatarImage);
        dayText = findViewById(R.id.dayText);
        suitText = findViewById(R.id.suitText);
        avoidText = findViewById(R.id.avoidText);
        dateText = findViewById(R.id.dateText);
        weekdayText = findViewById(R.id.weekdayText);
        lunarText = findViewById(R.id.lunarText);
        bgImage = findViewById(R.id.bgImage);

        closeLayout = findViewById(R.id.closeLayout);
        shareView = findViewById(R.id.shareView);
        secondBgImage = findViewById(R.id.secondBgImage);
        secondLunarText = findViewById(R.id.secondLunarText);
        secondDateText = findViewById(R.id.secondDateText);
        secondWeekdayText = findViewById(R.id.secondWeekdayText);
        secondDayText = findViewById(R.id.secondDayText);
        secondSuitText = findViewById(R.id.secondSuitText);
        secondAvoidText = findViewById(R.id.secondAvoidText);
        secondAvatarImage = findViewById(R.id.secondAvatarImage);
        secondNicknameText = findViewById(R.id.secondNicknameText);
        secondContinuityDayText = findViewById(R.id.secondContinuityDayText);
        secondSumRmbText = findViewById(R.id.secondSumRmbText);
        secondWithdrawRmbText = findViewById(R.id.secondWithdrawRmbText);
        secondRmbText = findViewById(R.id.secondRmbText);
        qrImage = findViewById(R.id.qrImage);
    }

    /**
     * 请求提现签到信息
     */
    protected void loadWithdrawInfo() {
        // A GET with no query parameters. A result is stored and bound, a failure switches to the
        // error layout, and onComplete switches to the content layout.
        RetrofitRequest.INSTANCE.sendGetRequest("/user/getUserWithdrawInfo", new HashMap<>(), new Subscriber<DaySignInfo>() {
            @Override
            public void onResult(DaySignInfo dayInfo) {
                // The field is assigned first because bindDayInfo and bindSecondaryViews read the
                // field, not this parameter.
                WithdrawDayToSignActivity.this.dayInfo = dayInfo;
                bindDayInfo();
            }

            @Override
            public void onAfterFailure(int error, String error_msg) {
                super.onAfterFailure(error, error_msg);
                showLoadErrorLayout();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showContentLayout();
            }
        });
    }


    /**
     * Does nothing when no data has arrived or the screen is not resumed. A response that lands
     * while the screen is not resumed is kept in dayInfo but not shown by this call.
     */
    protected void bindDayInfo() {
        if (dayInfo!=null&&isScreenResumed()) {
            // Before sharing, the gold amount is shown through a format string. After sharing, a
            // prompt to share with friends is shown instead.
            if (!dayInfo.getIsShare()) {
                goldText.setText(String.format(getString(R.string.day_sign_gold), dayInfo.getGold()));
            } else {
                goldText.setText("分享给好友吧");
            }
            UserVo userVo = McnApplication.getInstance().getUserVo();
            if (userVo != null) {
                nicknameText.setText(userVo.nickName);
                UiHelper.loadCircleImage(this, userVo.headurl, avatarImage);
            }
            continuityDayText.setText(String.format(getString(R.string.day_sign_continuity_days), dayInfo.getContinuityStepDay()));
            dayText.setText(dayInfo.getDay());
            suitText.setText("宜：" + formatAlmanacText(dayInfo.getSuit()));
            avoidText.setText("忌：" + formatAlmanacText(dayInfo.getAvoid()));
            dateText.setText(dayInfo.getDate());

            // Applies the same snapshot, rotate and background step as the second card, so both
            // dates look the same.
            Bitmap bitmap = rotateBitmap(getViewCache(dateText), 90);
            dateText.setText("");
            dateText.setBackground(toDrawable(bitmap));

            weekdayText.setText(dayInfo.getWeekday());
            lunarText.setText(dayInfo.getLunarYear() + dayInfo.getLunar());
            UiHelper.loadFitImage(this, dayInfo.getBgUrl(), bgImage, R.mipmap.img_day_sign_bg_default, R.mipmap.img_day_sign_bg_default);
            sumRmbText.setText(dayInfo.getSumRmb() + "");
            withdrawRmbText.setText(dayInfo.getWithdrawRmb() + "");
            rmbText.setText(dayInfo.getRmb() + "");
            // The second card is bound last, inside the same guard, so it never runs without data.
            bindSecondaryViews();
        }

    }

    //endregion 生命周期


    //region 控制器


    @Override
    protected void onOtherClick(View view) {
        // This is the retry path. It shows the loading layout and requests again, and the
        // request's onComplete later shows the content layout.
        super.onOtherClick(view);
        showLoadingLayout();
        loadWithdrawInfo();//重新请求数据
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Close leaves without building or sending any tracking event.
        if (view.getId() == R.id.closeLayout) {
            finishToHome();
            return;
        }
        // The referer and the source carry the same page name.
        BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo();
        vo.setReferer("page_withdraw_day_to_sign");
        vo.setSource("page_withdraw_day_to_sign");
        // Tracking is sent only when snapshotting shareView gives a non-null bitmap. Only the two
        // share buttons get a button type, and any other id leaves it unset.
        if (ImageUtil.view2Bitmap(shareView) != null) {//截图成功时才上报点击
            if (view.getId() == R.id.wechatCircleLayout) {
                vo.setButtonType("button_withdraw_day_to_sign_wechat_circle");
            } else if (view.getId() == R.id.wechatLayout) {
                vo.setButtonType("button_withdraw_day_to_sign_wechat");
            }
            vo.setPageClazz(getClass());
            // activity is taken from the base class.
            BuryingPointConstantUtils.buttonClick(activity, vo);
        }

    }


    //endregion 控制器


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_day_to_sign, BaseActivity.LayoutType.LAYOUT_TYPE_PROGRESS);
        StatusBarUtils.transparencyBar(this);
        
        // Views must be looked up before listeners are attached and before the request, whose
        // callbacks write into these views.
        findViews();
        bindClickListeners();

        loadWithdrawInfo();

    }


}
