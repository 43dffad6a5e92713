/*
 * Base Dialog type that is also its own View.OnClickListener, so subclasses can override onClick;
 * the base handler ignores every click.
 */
package com.veldalin.youli2.dialog.base;

import android.app.Dialog;
import android.view.View;

public class BaseDialog extends Dialog implements View.OnClickListener {

    public void setMode(int mode) {
        throw null;
    }

    @Override
    public void dismiss() {
        throw null;
    }

    protected BaseDialog() {
        super(null);
    }

    @Override
    public void onClick(View v) {
    }
}
