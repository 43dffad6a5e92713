/*
 * Shows a dimmed explanation popup that a tap outside dismisses. Its title and body depend on the
 * type passed to the constructor. Type 0 renders an HTML body with coloured and bold spans. Types
 * 1 and 2 set plain text in a fixed colour. Any other value keeps the layout's own title and text.
 */
package com.veldalin.youli2.invite.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.veldalin.youli2.R

class ExplainDialog(private val type: Int, mContext: Context) : AlertDialog(mContext, R.style.DialogTransparent) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.dialog_explain)
        window?.setDimAmount(0.7f)
        setCanceledOnTouchOutside(true)
        // In this layout the button image only closes the dialog.
        findViewById<ImageView>(R.id.iv_explain_btn).let {
            it.setOnClickListener { dismiss() }
        }
        if (type == 0) {
            findViewById<TextView>(R.id.tv_top_title).let {
                it.text = "累计收益说明"
            }
            val text = "<font color=#343434>团队收益来源于好友活跃收益，好友活跃收益根据徒弟、徒孙好友的</font>" +
                    "<font color=#FF3311><b>活跃时长、广告任务完成比例、邀请好友数</b></font>" +
                    "<font color=#343434>等因素总和计算，徒弟和徒孙数越多, 收益越高</font>"
            findViewById<TextView>(R.id.tv_explain).let {
                // Html.fromHtml turns the font and b tags into styled spans; the raw string would
                // show the tags as literal text.
                it.text = Html.fromHtml(text)
            }
        } else if (type == 1) {
            findViewById<TextView>(R.id.tv_top_title).let {
                it.text = "徒弟贡献收益"
            }
            val text = "根据徒弟们的活跃时长，广告任务完成比例、邀请好友数等因素综合计算;徒弟越多，每天坐享收益也越多。"
            findViewById<TextView>(R.id.tv_explain).let {
                it.text = text
                it.setTextColor(Color.parseColor("#7E400E"))
            }
        } else if (type == 2) {
            // Types 1 and 2 differ only in their title and body strings.
            findViewById<TextView>(R.id.tv_top_title).let {
                it.text = "徒孙贡献收益"
            }
            val text = "根据徒孙们的活跃时长，广告任务完成比例、邀请好友数等因素综合计算;徒孙越多，每天坐享收益也越多。"
            findViewById<TextView>(R.id.tv_explain).let {
                it.text = text
                it.setTextColor(Color.parseColor("#7E400E"))
            }
        }
    }
}
