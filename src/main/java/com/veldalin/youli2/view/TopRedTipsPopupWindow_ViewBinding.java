/*
 * ButterKnife binding that looks up R.id.tips_view in the source view, casts it to TextView and
 * assigns it to the popup's tipsView, then clears that field on unbind.
 */
package com.veldalin.youli2.view;

import android.view.View;
import android.widget.TextView;

import com.veldalin.youli2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TopRedTipsPopupWindow_ViewBinding implements Unbinder {
    private TopRedTipsPopupWindow target;

    public TopRedTipsPopupWindow_ViewBinding(TopRedTipsPopupWindow target, View source) {
        this.target = target;

        target.tipsView = Utils.findRequiredViewAsType(source, R.id.tips_view, "field 'tipsView'", TextView.class);
    }

    @Override
    public void unbind() {
        TopRedTipsPopupWindow target = this.target;
        // Unbind works once; a second call throws because the target reference was already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tipsView = null;
    }
}
