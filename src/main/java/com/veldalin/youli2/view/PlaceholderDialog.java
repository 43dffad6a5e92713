/*
 * Dialog subclass that passes null to the Dialog constructor; setContent and onClick both execute
 * throw null, raising a NullPointerException.
 */
package com.veldalin.youli2.view;

import android.app.Dialog;
import android.view.View;

public class PlaceholderDialog extends Dialog implements View.OnClickListener {

    protected PlaceholderDialog() {
        super(null);
    }

    public void setContent(PlaceholderDialog.Listener listener) {
        throw null;
    }

    @Override
    public void onClick(View view) {
        throw null;
    }

    public interface Listener {
    }
}
