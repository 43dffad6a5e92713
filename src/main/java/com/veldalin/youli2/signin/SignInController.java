/*
 * Holds one TextView and keeps its label in line with the cached user's signIn flag.
 * bindSignInButton and resume refresh it, and handleSignInSuccess sets the flag to 1 and
 * refreshes. destroy drops the view, so later refreshes do nothing.
 */
package com.veldalin.youli2.signin;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dranero.util.ToastUtils;
import com.veldalin.youli2.McnApplication;
import com.veldalin.youli2.Vo.SignInVo;
import com.veldalin.youli2.Vo.UserVo;

/**
 * The mine page's sign-in button: its text follows whether the user has signed in today, and a
 * successful sign-in marks the user and tells the gold it paid.
 */
public class SignInController {
    private TextView signInButton;

    public void bindSignInButton(TextView button) {
        signInButton = button;
        refreshButton();
    }

    public void handleSignInSuccess(Activity activity, SignInVo data) {
        UserVo user = McnApplication.getInstance().getUserVo();
        if (user != null) {
            user.signIn = 1;
        }
        refreshButton();
        ToastUtils.show(activity, "签到成功，获得" + data.getAward() + "金币");
    }

    public void showSignInDetail(Activity activity) {
        ToastUtils.show(activity, "今日已签到，明天再来");
    }

    public void resume() {
        refreshButton();
    }

    public void destroy() {
        signInButton = null;
    }

    private void refreshButton() {
        if (signInButton == null) {
            return;
        }
        UserVo user = McnApplication.getInstance().getUserVo();
        signInButton.setVisibility(View.VISIBLE);
        // Any nonzero signIn counts as signed in, and with no cached user the button offers to
        // sign in. Every refresh also makes the button visible.
        signInButton.setText(user != null && user.signIn != 0 ? "已签到" : "签到");
    }
}
