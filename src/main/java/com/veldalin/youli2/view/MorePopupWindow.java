/*
 * Popup inflated from the wallet menu layout and sized to its content. Tapping the agreement entry
 * closes the popup and hands the agreement address to whichever app handles VIEW for it.
 */
package com.veldalin.youli2.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dranero.util.BaseConstants;
import com.veldalin.youli2.R;

/**
 * The wallet's "more" menu: it opens the withdrawal agreement in the browser.
 */
public class MorePopupWindow extends PopupWindow {

    public MorePopupWindow(final Activity activity) {
        // Inflated with no parent, so the root's own layout params are not applied, and the window
        // size comes from the WRAP_CONTENT arguments.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_wallet_more, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Setting a background drawable, even a transparent one, lets touches outside dismiss the
        // popup on older Android versions.
        setBackgroundDrawable(new ColorDrawable(0));
        getContentView().findViewById(R.id.tv_wallet_more_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the popup is gone before the other app opens.
                dismiss();
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(BaseConstants.CLOUD_AGREEMENT)));
            }
        });
    }
}
