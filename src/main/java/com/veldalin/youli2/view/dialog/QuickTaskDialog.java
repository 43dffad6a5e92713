/*
 * Presents a list of quick tasks in a RecyclerView inside a full-window dialog and reports which
 * task the user picks. onCreate calls initViews, which inflates the layout, sets the list height
 * for one, two or three rows, titles the dialog from the first task and logs a view-show event.
 * TaskAdapter binds each task to a row whose action button calls QuickTaskListener.onTaskClick and
 * then dismisses the dialog. The close button logs a click event and dismisses. The same tasks
 * list and listener pass from the constructor through initViews into the adapter.
 */
package com.veldalin.youli2.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranero.buryingpoint.BuryingPointConstantUtils;
import com.dranero.buryingpoint.BusyPointForClickVo;
import com.dranero.buryingpoint.BusyPointForViewShow;
import com.dranero.util.ScreenUtils;
import com.veldalin.youli2.R;
import com.veldalin.youli2.Vo.WalletQuickTaskVo;

import java.util.List;

public class QuickTaskDialog extends AlertDialog implements View.OnClickListener {

    RecyclerView recyclerView;
    TextView titleView;
    TextView subtitleView;
    List<WalletQuickTaskVo> tasks;
    QuickTaskDialog.QuickTaskListener listener;
    ViewGroup.LayoutParams lp;
    TaskAdapter adapter;

    /**
     * The list is kept as given rather than copied. initViews reads its size and its first element
     * when the dialog is created.
     */
    public QuickTaskDialog(Context context, List<WalletQuickTaskVo> adItemList, QuickTaskDialog.QuickTaskListener adClickListener) {
        super(context, R.style.AlertDialog);
        tasks = adItemList;
        this.listener = adClickListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Holds the three text views of one row so that binding does not search the view tree again.
     */
    static class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subTitle;
        TextView action;

        public TaskViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.sub_title);
            action = itemView.findViewById(R.id.quick_task_action);
        }
    }

    /**
     * Keeps a reference to the dialog so a row's button can close it after notifying the listener.
     */
    static class TaskAdapter extends RecyclerView.Adapter<TaskViewHolder> {

        Context context;
        List<WalletQuickTaskVo> tasks;
        QuickTaskDialog dialog;
        QuickTaskDialog.QuickTaskListener listener;

        public TaskAdapter(Context context, List<WalletQuickTaskVo> tasks, QuickTaskDialog dialog, QuickTaskDialog.QuickTaskListener listener) {
            this.context = context;
            this.tasks = tasks;
            this.dialog = dialog;
            this.listener = listener;
        }

        @NonNull
        @Override
        public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.quick_task_item, parent, false);
            return new TaskViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
            WalletQuickTaskVo walletQuickTaskVo = tasks.get(position);
            holder.title.setText(walletQuickTaskVo.getThirdAdTitle());
            holder.subTitle.setText(walletQuickTaskVo.getThirdAdSubtitle());
            // A reStatus of 0 shows "审核中" on the de background. Any other value shows the task's
            // button text, or "去完成" when that text is null, on the normal background. The click
            // listener below is attached in both cases, so the button still responds when the
            // status is 0.
            if (walletQuickTaskVo.getReStatus() == 0) {
                holder.action.setText("审核中");
                holder.action.setBackgroundResource(R.drawable.btn_complete_task_single_de);
            } else {
                holder.action.setText(walletQuickTaskVo.getThirdAdButton_text() == null ? "去完成" : walletQuickTaskVo.getThirdAdButton_text());
                holder.action.setBackgroundResource(R.drawable.btn_complete_task_single);
            }
            // A new listener is attached on every bind, so a recycled holder always reports the
            // task at its current position.
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onTaskClick(walletQuickTaskVo);
                    }
                    if (dialog != null) dialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of throwing.
            return tasks == null ? 0 : tasks.size();
        }
    }

    private void initViews() {
        this.setContentView(LayoutInflater.from(getContext()).inflate(R.layout.quick_task_dialog, null));
        recyclerView = findViewById(R.id.recyclerView);
        titleView = findViewById(R.id.quick_task_title);
        subtitleView = findViewById(R.id.quick_task_title_sub);
        // One task gives dip2px of 69, two give 138, and three or more give 207. From the fourth
        // task on, the rows scroll inside a box three rows high.
        int ectoParenchyma;
        if (tasks.size() == 1) {
            ectoParenchyma = ScreenUtils.dip2px(getContext(), 69f);
        } else if (tasks.size() == 2) {
            ectoParenchyma = ScreenUtils.dip2px(getContext(), 138f);
        } else {
            ectoParenchyma = ScreenUtils.dip2px(getContext(), 207f);
        }
        findViewById(R.id.quick_task_close).setOnClickListener(this);

        adapter = new TaskAdapter(getContext(), tasks, this, listener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Only the height of the existing layout params is changed. setLayoutParams then makes the
        // view apply the new height.
        lp = recyclerView.getLayoutParams();
        if (lp != null) {
            lp.height = ectoParenchyma;
        }
        recyclerView.setLayoutParams(lp);

        // The dialog's title and subtitle come from the first task only, and the titles of later
        // tasks are not shown here.
        WalletQuickTaskVo walletQuickTaskVo = tasks.get(0);
        titleView.setText(walletQuickTaskVo.getTitle());
        subtitleView.setText(walletQuickTaskVo.getSubTitle());
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.getAttributes().gravity = Gravity.CENTER;
        window.setAttributes(params);


        //  埋点
        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.createBusyPointForClickVo();
        busyPointForViewShow.setReferer("withdraw_cash");
        busyPointForViewShow.setViewName("page_withdraw_quick_dialog_show");
        busyPointForViewShow.setPageName("page_withdraw_quick_dialog_show");
        busyPointForViewShow.setSource("withdraw_cash");
        busyPointForViewShow.setParentPageClazz(getContext().getClass());
        BuryingPointConstantUtils.viewShow(getContext(), busyPointForViewShow);

    }

    @Override
    public void onClick(View view) {
        // Only the close button is registered with this handler, in initViews. Its click event is
        // logged before the dialog is dismissed.
        if (view.getId() == R.id.quick_task_close) {
            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer("withdraw_cash");
            busyPointForClickVo.setButtonType("button_wallet_quick_dialog_close");
            busyPointForClickVo.setSource("withdraw_cash");
            busyPointForClickVo.setPageClazz(getContext().getClass());
            BuryingPointConstantUtils.buttonClick(getContext(), busyPointForClickVo);

            this.dismiss();
        }
    }

    /**
     * Implemented by the caller. It receives the task whose row button was pressed, just before
     * the dialog closes.
     */
    public interface QuickTaskListener {
        void onTaskClick(WalletQuickTaskVo adItem);
    }
}
