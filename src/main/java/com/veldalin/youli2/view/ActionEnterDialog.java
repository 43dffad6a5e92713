/*
 * Transparent-theme dialog whose content is a view supplied by the caller. setDialogWidth changes
 * the window width after construction, in pixels or a LayoutParams constant such as MATCH_PARENT.
 */
package com.veldalin.youli2.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

import com.veldalin.youli2.R;

/**
 * Shows a given view (the home page's event picture) as a dialog.
 */
public class ActionEnterDialog extends Dialog {

    public ActionEnterDialog(Activity activity, View content) {
        super(activity, R.style.TransparentDialogTheme);
        setContentView(content);
    }

    public void setDialogWidth(int width) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        // The attributes must be set back on the window for the new width to take effect.
        getWindow().setAttributes(params);
    }
}
