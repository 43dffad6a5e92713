/*
 * Shows a full-screen dialog for the current step of the super gold task. It reads the step from
 * SuperGoldTaskManager to label its action button, and it forwards close and action clicks to a
 * TaskDialogListener. An AtomicBoolean lets the action run once per showing: the first click
 * switches it to false, and dismiss() switches it back to true. Each click notifies the listener,
 * dismisses the dialog and then sends a tracking record whose item id is the button label captured
 * before the listener ran.
 */
package com.veldalin.youli2.gold;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.buryingpoint.BusyPointForViewShow;
import com.dranero.util.AnimUtils;
import com.veldalin.youli2.R;
import com.veldalin.youli2.dialog2.DialogInfo;

import java.util.concurrent.atomic.AtomicBoolean;

public class SuperGoldTaskDialog extends Dialog implements View.OnClickListener {

    /**
     * While true, an action click is accepted; compareAndSet in onClick consumes it.
     */
    private final AtomicBoolean clickGuard = new AtomicBoolean(true);
    private final Activity activity;
    private TaskDialogListener listener;

    public SuperGoldTaskDialog(Activity context, DialogInfo info) {
        super(context, R.style.FullScreenDialog);
        this.activity = context;

        setContentView(R.layout.dialog_super_gold_task);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        clickGuard.set(true);
        TextView windowTxt = findViewById(R.id.window_txt);
        TextView goldTxt = findViewById(R.id.gold_txt);
        TextView lookTxt = findViewById(R.id.look_txt);

        windowTxt.setText(info.getWindowTxt());
        goldTxt.setText("+" + info.getGold());
        // The label reflects the step at construction time and is not refreshed while the dialog
        // stays open.
        lookTxt.setText(getButtonText());

        findViewById(R.id.close_ibtn).setOnClickListener(this);
        View look_super = findViewById(R.id.task_action_btn);
        AnimUtils.scaleAnim(look_super, 800, 1f, 1.20f, 1f);
        look_super.setOnClickListener(this);
    }

    /**
     * Maps step 1 to an install-now label, step 2 to a try-it-now label and step 3 to a collect
     * label; any other step gives an empty string. The step is read separately in each comparison.
     */
    private String getButtonText() {
        return SuperGoldTaskManager.getInstance().getStep() == 1 ? "立即安装" : SuperGoldTaskManager.getInstance().getStep() == 2 ? "立即试玩" : SuperGoldTaskManager.getInstance().getStep() == 3 ? "开心收下" : "";
    }

    public void setListener(TaskDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Re-arming the guard after the dialog closes lets the same instance accept one action
        // again if it is shown again.
        clickGuard.set(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_ibtn) {
            // The label is read before the listener runs because the manager's onAction can change
            // the step; for example, at step 1 this records the install label even though the step
            // becomes 2.
            String text = getButtonText();
            //发送监听
            if (listener != null) {
                listener.onClose();
            }
            //关闭弹窗
            dismiss();
            //埋点
            BusyPointForClickVo forClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            forClickVo.setReferer("view_super_gold_task_dialog");
            //点击元素所带有的id值
            forClickVo.setItemId(text);
            // 获取当前就在页面/宿主页的名称 具体的是哪里的点击，是页面、是弹窗、是列表， 也可以是当前类的相对路径，方便查询定位
            if (activity != null) {
                forClickVo.setItemName(activity.getClass().getSimpleName());
            }
            //点击的元素所在的view，区分同一按钮在不同view上的点击
            forClickVo.setSource("view_super_gold_task_dialog");
            //此次点击的性质/类型/属性
            forClickVo.setButtonType("button_super_gold_task_dialog_close");
            forClickVo.setPageClazz(getContext().getClass());
            BuryingPointConstantUtils.buttonClick(activity, forClickVo);
            return;
        }
        // Only the first tap that finds the guard true gets through; a tap that arrives while it
        // is false does nothing. A close tap is not guarded.
        if (v.getId() == R.id.task_action_btn && clickGuard.compareAndSet(true, false)) {
            String text = getButtonText();
            //发送监听
            if (listener != null) {
                listener.onAction();
            }
            //关闭弹窗
            dismiss();
            //埋点
            BusyPointForClickVo forClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            forClickVo.setReferer("view_super_gold_task_dialog");
            //点击元素所带有的id值
            forClickVo.setItemId(text);
            // 获取当前就在页面/宿主页的名称 具体的是哪里的点击，是页面、是弹窗、是列表， 也可以是当前类的相对路径，方便查询定位
            if (activity != null) {
                forClickVo.setItemName(activity.getClass().getSimpleName());
            }
            //点击的元素所在的view，区分同一按钮在不同view上的点击
            forClickVo.setSource("view_super_gold_task_dialog");
            //此次点击的性质/类型/属性
            forClickVo.setButtonType("button_super_gold_task_dialog");
            forClickVo.setPageClazz(getContext().getClass());
            BuryingPointConstantUtils.buttonClick(activity, forClickVo);
        }
    }

    @Override
    public void show() {
        super.show();
        //view埋点
        BusyPointForViewShow forViewShow = BusyPointForViewShow.createBusyPointForClickVo();
        forViewShow.setViewName("view_super_gold_task_dialog");
        // The view-show record carries the label for the step at show time, so it identifies which
        // stage was displayed.
        forViewShow.setItemId(getButtonText());
        forViewShow.setPageName(activity.getClass().getSimpleName());
        forViewShow.setParentPageClazz(activity.getClass());
        BuryingPointConstantUtils.viewShow(getContext(), forViewShow);
    }

    /**
     * Callbacks take no arguments; the receiver reads any state it needs, such as the step, from
     * the manager.
     */
    public interface TaskDialogListener {
        void onClose();

        void onAction();
    }

}
