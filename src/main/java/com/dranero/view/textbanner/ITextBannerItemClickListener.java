/*
 * Callback for a tapped banner line: its text and its index in the list.
 */
package com.dranero.view.textbanner;

import android.text.SpannableString;

public interface ITextBannerItemClickListener {
    void onItemClick(SpannableString data, int position);
}
