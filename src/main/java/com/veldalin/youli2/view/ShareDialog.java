/*
 * Bottom share sheet: the constructor checks the host activity, sizes the window to the screen
 * width at the bottom, and calls initGrid to fill a GridView with items chosen by the
 * ShareLayoutType. Tapping a share item appends platform, taskId, design version and timestamp
 * parameters to the ShareContentVo URL. It also writes webIsRefresh = 1 to shared preferences,
 * reports a click event through BuryingPointConstantUtils and dismisses. setShareContent,
 * setTaskId and setPageId feed those steps and must be called before a share item is tapped,
 * because the click handler reads shareContent without a null check. The share_cancel view either
 * opens the login screen or dismisses, depending on McnApplication's new-user flag.
 */
package com.veldalin.youli2.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.util.ScreenUtils;
import com.dranero.util.ShareContentVo;
import com.dranero.util.SharedPreferencesUtils;
import com.dranero.util.enums.ShareLayoutType;
import com.dranero.util.enums.SharePopItemType;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.SharePopItemVo;
import com.veldalin.youli2.adapter.SharePopAdapter;
import com.veldalin.youli2.login.LoginHomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享弹窗
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private ShareContentVo shareContent;
    private Activity activity;
    private GridView gridView;
    private List<SharePopItemVo> items;
    private SharePopAdapter adapter;
    private ShareLayoutType layoutType = ShareLayoutType.SHARE_LAYOUT_NORMAL;
    private String pageId;
    private String shareTarget;
    /**
     * Stays 0 if setTaskId is never called, and that 0 then goes into the URL.
     */
    private int taskId;

    public ShareDialog(Activity activity, ShareLayoutType layoutType) {
        super(activity, R.style.AppTheme_Transparent_NoActionBar);
        // When the activity is null, finishing or destroyed, the constructor stops here: no layout
        // is set, activity stays null and the grid is never built.
        if (dismissIfUnavailable(activity)) {
            return;
        }
        this.activity = activity;
        this.layoutType = layoutType;
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = ScreenUtils.getScreenWidth(activity);
            getWindow().setAttributes(layoutParams);
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        }
        gridView = findViewById(R.id.gv);
        findViewById(R.id.share_cancel).setOnClickListener(this);
        initGrid();
    }

    /**
     * Dismisses and returns true for a null, finishing or, from API 17, destroyed activity; the
     * isDestroyed check is guarded by the SDK level because Activity.isDestroyed exists only from
     * JELLY_BEAN_MR1.
     */
    private boolean dismissIfUnavailable(Activity activity) {
        if (activity == null) {
            dismiss();
            return true;
        }
        if (activity.isFinishing()) {
            dismiss();
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            dismiss();
            return true;
        }
        return false;
    }

    private SharePopItemVo createItem(String name, int imgSourceId, SharePopItemType clickType) {
        SharePopItemVo vo = new SharePopItemVo();
        vo.name = name;
        vo.imgSourceId = imgSourceId;
        vo.clickType = clickType;
        return vo;
    }

    private void initGrid() {
        items = new ArrayList<>();
        // NORMAL, TOP and TOP_WITH_REPORT produce the same two items (WEXIN_CIRCLE then WECHAT),
        // BOTTOM produces a single DISLIKE item, and any other layout type leaves the list empty.
        if (ShareLayoutType.SHARE_LAYOUT_NORMAL == layoutType) {
            items.add(createItem(activity.getString(R.string.share_item_friends), R.drawable.share_icon_firends, SharePopItemType.WEXIN_CIRCLE));
            items.add(createItem(activity.getString(R.string.share_item_wexin), R.drawable.share_icon_wexin, SharePopItemType.WECHAT));

        } else if (ShareLayoutType.SHARE_LAYOUT_TOP == layoutType) {
            items.add(createItem(activity.getString(R.string.share_item_friends), R.drawable.share_icon_firends, SharePopItemType.WEXIN_CIRCLE));
            items.add(createItem(activity.getString(R.string.share_item_wexin), R.drawable.share_icon_wexin, SharePopItemType.WECHAT));
        } else if (ShareLayoutType.SHARE_LAYOUT_BOTTOM == layoutType) {
            items.add(createItem(activity.getString(R.string.share_item_dislike), R.drawable.share_icon_dislike, SharePopItemType.DISLIKE));
        } else if (ShareLayoutType.SHARE_LAYOUT_TOP_WITH_REPORT == layoutType) {
            items.add(createItem(activity.getString(R.string.share_item_friends), R.drawable.share_icon_firends, SharePopItemType.WEXIN_CIRCLE));
            items.add(createItem(activity.getString(R.string.share_item_wexin), R.drawable.share_icon_wexin, SharePopItemType.WECHAT));
        }
        adapter = new SharePopAdapter(activity, items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For a WECHAT tap with taskId 7 on a URL ending in ?a=b, the URL becomes
                // ...?a=b&platform=1&taskId=7&designVersion=1.1.2&shareTimeMillis= followed by the
                // current millis. Parameters are appended with &, so the stored URL needs to
                // already carry a query string, and each further tap appends to the already
                // modified URL.
                if (items.get(position).clickType == SharePopItemType.WEXIN_CIRCLE) {
                    shareTarget = "pengyouquan";
                    shareContent.setUrl(shareContent.getUrl() + "&platform=2" + "&taskId=" + taskId + "&designVersion=1.1.2" + "&shareTimeMillis=" + System.currentTimeMillis());
                    SharedPreferencesUtils.putIntWithApply("webIsRefresh", 1);
                } else if (items.get(position).clickType == SharePopItemType.WECHAT) {
                    shareTarget = "weixin";
                    shareContent.setUrl(shareContent.getUrl() + "&platform=1" + "&taskId=" + taskId + "&designVersion=1.1.2" + "&shareTimeMillis=" + System.currentTimeMillis());
                    SharedPreferencesUtils.putIntWithApply("webIsRefresh", 1);

                } else if (items.get(position).clickType == SharePopItemType.QQ_ZONE) {
                    shareTarget = "qzone";
                    shareContent.setUrl(shareContent.getUrl() + "&platform=3" + "&taskId=" + taskId + "&designVersion=1.1.2" + "&shareTimeMillis=" + System.currentTimeMillis());
                    SharedPreferencesUtils.putIntWithApply("webIsRefresh", 1);
                } else if (items.get(position).clickType == SharePopItemType.QQ) {
                    shareTarget = "qq";
                    shareContent.setUrl(shareContent.getUrl() + "&platform=4" + "&taskId=" + taskId + "&designVersion=1.1.2" + "&shareTimeMillis=" + System.currentTimeMillis());
                    SharedPreferencesUtils.putIntWithApply("webIsRefresh", 1);
                } else if (items.get(position).clickType == SharePopItemType.COLLECT) {
                    // COLLECT only reports a collection_btn click using the touch position,
                    // pressure and size the adapter recorded; it changes neither the URL nor
                    // shareTarget.
                    BuryingPointConstantUtils.buttonClick(activity, BusyPointForClickVo.createBusyPointForClickVo(pageId, "", String.valueOf(adapter.touchRawX), String.valueOf(adapter.touchRawY), adapter.touchPressure, adapter.touchSize, "collection_btn", activity.getClass()));
                }
                // Share items additionally log share_bottom_dialog_item_click, with the share id
                // and chosen target in itemId and the share type in itemName, sent with the
                // application context.
                if (items.get(position).clickType == SharePopItemType.WEXIN_CIRCLE || items.get(position).clickType == SharePopItemType.WECHAT || items.get(position).clickType == SharePopItemType.QQ_ZONE || items.get(position).clickType == SharePopItemType.QQ) {
                    BusyPointForClickVo vo = BusyPointForClickVo.createBusyPointForClickVo(pageId, "", String.valueOf(adapter.touchRawX), adapter.touchPressure, adapter.touchSize, String.valueOf(adapter.touchRawY), "share_bottom_dialog_item_click");
                    vo.setItemId(shareContent.getShareId() + ", shareTo:" + shareTarget);
                    vo.setItemName("itemType: " + shareContent.getShareType().getValue());
                    vo.setPageClazz(activity.getClass());
                    BuryingPointConstantUtils.buttonClick(McnApplication.getInstance(), vo);
                }
                // Every item tap, including DISLIKE, which has no branch above, closes the sheet.
                dismiss();
            }
        });
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setShareContent(ShareContentVo shareContent) {
        this.shareContent = shareContent;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public void onClick(View view) {
        // Only share_cancel is registered with this listener, so this runs for that view. When
        // isNewUser returns false, the login screen is started for result with request code 8000
        // and the sheet stays open; when it returns true, the sheet is dismissed.
        if (!McnApplication.getInstance().isNewUser()) {
            activity.startActivityForResult(LoginHomeActivity.newIntent(activity, "page_share_pop", 0), 8000);
        } else {
            dismiss();
        }
    }

}
