/*
 * Builds an activity's root view from its content layout plus an optional header bar and an
 * optional loading/error overlay, chosen by the type code. The constructor adds them in order,
 * header then overlay then content, and each later part is placed below the earlier one by view
 * id. The overlay methods (showLoading, showLoadError, hideProgress) use the overlay fields
 * without null checks, so they need type 2 or 3. Most header methods skip silently when there is
 * no header, but getRight1 and setRight3View also need type 1 or 3.
 */
package com.veldalin.youli2.view.baselayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dranero.util.LogUtils;
import com.dranero.util.StatusBarUtils;
import com.veldalin.youli2.R;
import com.veldalin.youli2.activity.BaseActivity;
import com.veldalin.youli2.view.progress.ProgressWheel;
import com.veldalin.youli2.view.progress.ProgressWheelBinder;

/**
 * 所有基类Activity的通用布局，这样的话基类就不需要提供基本布局文件
 * 
 */
public class BaseLayout extends RelativeLayout {
	private View titleBar;

	/**
	 * 顶部标题栏的元素
	 */
	private ConstraintLayout headerLayout;// headerBar
	private ImageView leftIcon;
	private LinearLayout centerContainer;// 可以置入一個view
	private TextView headerTitle;// headerTitle
	private LinearLayout right1Container;// 可以置入一個view
	private LinearLayout right2Container;// 可以置入一個view
	private LinearLayout right3Container;// 可以置入一個view
	private TextView right1Text;// right1text
	/**
	 * 过度覆盖物的元素
	 */
	private View progressView;
	private ProgressWheel progressWheel;// progressbar
	private ImageView progressIcon;// progressIcon
	private TextView refreshText;// refreshText
	private TextView progressTitle;// progressTitle
	private TextView progressSubtitle;// progressSubtitle
	private ProgressWheelBinder progressBinder;
	private BaseActivity activity;

	/**
	 * Type 1 adds only the header, 2 only the overlay, 3 both, and any other value neither. The
	 * content always gets a BELOW rule. With type 3 the header sits at the top, the overlay below
	 * it, and the content below the overlay. A failure to set the immersive status bar is printed
	 * and does not stop the layout from being built.
	 */
	public BaseLayout(BaseActivity activity,int layoutResource,int type) {
		super(activity);
		this.activity = activity;
		LayoutInflater li = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try {
			StatusBarUtils.immersiveNotificationBar(this.activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 1: 仅标题栏, 2: 仅加载层, 3: 标题栏和加载层
		switch (type) {
		case 3:
			setHeaderBar(li);
			setProgressBg(li);
			break;
		case 2:
			setProgressBg(li);
			break;
		case 1:
			setHeaderBar(li);
			break;
		}
		try {
			View content = li.inflate(layoutResource,
					null);
			android.widget.RelativeLayout.LayoutParams rp = new LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			// The overlay is present exactly when type is 2 or 3, so this picks the lowest bar
			// that exists as the content's anchor.
			if(progressView!=null)
			{//有加载的view；
				rp.addRule(RelativeLayout.BELOW, R.id.baselayoutprogressbg);//在progress一下
			}else{//没有加载什么载入headerView
				rp.addRule(RelativeLayout.BELOW, R.id.headerBar);//在header下
			}
			addView(content, rp);
		} catch (Exception e) {
			LogUtils.e("BaseLayout","=======setcontent竟然出现问题："+e.toString());
			e.printStackTrace();
			this.activity.finishToHome();
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the header's space, so views placed below it keep their
	 * position.
	 */
	public void hideHeader() {
		if (headerLayout != null) {
			headerLayout.setVisibility(View.INVISIBLE);
		}
	}

	// 载入失败，需要刷新
	public void showLoadError() {
		// Error state: the wheel and subtitle are hidden, while the icon, title and refresh text
		// are shown. The refresh text is what setRefreshListener makes clickable.
		progressView.setVisibility(View.VISIBLE);
		progressWheel.setVisibility(View.GONE);
		progressIcon.setVisibility(View.VISIBLE);
		progressTitle.setVisibility(View.VISIBLE);
		progressSubtitle.setVisibility(View.GONE);
		refreshText.setVisibility(View.VISIBLE);
	}

	public void hideProgress() {
		// This hides the whole overlay, whatever state showLoading or showLoadError left it in.
		progressView.setVisibility(View.GONE);
	}

	public void showLoading() {
		// This is the reverse of showLoadError: only the spinning wheel is shown on the overlay.
		progressView.setVisibility(View.VISIBLE);
		progressWheel.setVisibility(View.VISIBLE);
		progressIcon.setVisibility(View.GONE);
		refreshText.setVisibility(View.GONE);
		progressTitle.setVisibility(View.GONE);
		progressSubtitle.setVisibility(View.GONE);
	}

	public String getRight1() {
		// Needs the header, because right1Text is only set in setHeaderBar.
		return right1Text.getText().toString();
	}

	/** 获取标题栏 */
	public View getTitleBar() {
		return titleBar;
	}

	/**
	 * The header title is hidden in favour of the given view. The container is not cleared first,
	 * so repeated calls stack views in it.
	 */
	public void setCenterView(View view) {
		if (centerContainer != null) {
			centerContainer.setVisibility(View.VISIBLE);
			headerTitle.setVisibility(View.GONE);
			centerContainer.addView(view);
		}
	}

	protected void setHeaderBar(LayoutInflater li) {

		// Inflated with no parent and then added with its own params. The headerBar id is what the
		// BELOW rules for the overlay and content point at.
		titleBar = li.inflate(R.layout.base_headerbar2, null);
		titleBar.setId(R.id.headerBar);
		headerLayout = titleBar.findViewById(R.id.headerLayout);
		leftIcon= titleBar.findViewById(R.id.baseback);

		centerContainer = titleBar.findViewById(R.id.centerContainer);
		headerTitle = titleBar.findViewById(R.id.dasheng_head_title);
		right1Container = titleBar.findViewById(R.id.right1Container);
		right2Container = titleBar.findViewById(R.id.right2Container);
		right3Container = titleBar.findViewById(R.id.right3Container);
		right1Text = titleBar.findViewById(R.id.dasheng_head_right1);
		TextView right1DescText = titleBar.findViewById(R.id.dasheng_head_right1_desc);
		ImageView right1Icon = titleBar.findViewById(R.id.actionbar_right1);
		ImageView right2Icon = titleBar.findViewById(R.id.actionbar_right2);
		LinearLayout headerBottomLayout = titleBar.findViewById(R.id.headerBottomLayout);
		// Full width, wrap-content height, pinned to the top of this layout.
		android.widget.RelativeLayout.LayoutParams rp1 = new LayoutParams(LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	    rp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(titleBar, rp1);
	}

	public void setHeaderTitle(CharSequence str) {
		if (headerTitle != null) {
			headerTitle.setText(str);
		}
	}

	public void setLeftIcon(int res) {
		if (leftIcon != null) {
			leftIcon.setImageResource(res);

			 
		}
	}

	public void setLeftIconVisible(int visible) {
		if (leftIcon != null) {
			leftIcon.setVisibility(visible);

		}
	}
	public void setLeftOnclickListener(OnClickListener onClickListener) {
		if (leftIcon != null) {
			leftIcon.setOnClickListener(onClickListener);
		}
	}

	protected void setProgressBg(LayoutInflater li) {
			LogUtils.d("BaseLayout","setProgressBg");
			// The overlay fills the space below the header, and its id anchors the content in the
			// constructor.
			progressView = li.inflate(R.layout.base_progressbar2,
					null);
			progressView.setId(R.id.baselayoutprogressbg);
			progressWheel = progressView
					.findViewById(R.id.progresswheel);
			// The wheel is bound once here, before any showLoading call makes it visible.
			progressBinder = new ProgressWheelBinder(this.activity);
			progressBinder.bind(progressWheel);
			progressIcon = progressView
					.findViewById(R.id.baseprogress_icon);
			refreshText = progressView
					.findViewById(R.id.baseprogress_refresh);
			progressTitle = progressView
					.findViewById(R.id.baseprogress_title);
			progressSubtitle = progressView
					.findViewById(R.id.baseprogress_subtitle);
			android.widget.RelativeLayout.LayoutParams rp = new LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			rp.addRule(RelativeLayout.BELOW, R.id.headerBar);//在header下
			addView(progressView, rp);
			// The overlay stays hidden until showLoading or showLoadError shows it.
			progressView.setVisibility(View.GONE);
	}

	public void setRefreshListener(OnClickListener onClickListener) {
		if (refreshText != null) {
			refreshText.setOnClickListener(onClickListener);
		}
	}

	public void setRight1onClickListener(OnClickListener onClickListener) {
		// The listener goes on the container, so its whole area, not just the text or icon inside,
		// takes the click.
		if (right1Container != null) {
			right1Container.setOnClickListener(onClickListener);
		}
	}
	public void setRight2onClickListener(OnClickListener onClickListener) {
		if (right2Container != null) {
			right2Container.setOnClickListener(onClickListener);
		}
	}
	/**
	 * Needs the header, since there is no null check. The view is appended and the container is
	 * made visible.
	 */
	public void setRight3View(View view) {
		right3Container.addView(view);
		right3Container.setVisibility(VISIBLE);
	}
}
