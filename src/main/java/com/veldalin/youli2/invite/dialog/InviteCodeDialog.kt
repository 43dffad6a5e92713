/*
 * Runs a two-step invite-code flow in a dialog. The user types a code, the server validates it and
 * returns the inviter's profile, and a second tap submits the code. The iv_explain_btn image
 * drives both steps. Its click listener first requests validation, then ValidateCallback replaces
 * that listener with one that submits the validated code. On a successful submit the dialog closes
 * and refreshCallback lets the caller reload. Tapping outside does not dismiss the dialog.
 */
package com.veldalin.youli2.invite.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.dranero.util.ToastUtils
import com.dranero.util.glide.GlideLoadUtils
import com.dranero.util.net.RetrofitRequest
import com.dranero.util.net.Subscriber
import com.veldalin.youli2.McnApplication
import com.veldalin.youli2.R
import com.veldalin.youli2.invite.model.InviteUserBrief

class InviteCodeDialog(mContext: Context, val refreshCallback: () -> Unit)
    : Dialog(mContext, R.style.DialogTransparent) {

    /**
     * Keeps the code that was validated, so the later submit sends that exact value and not
     * whatever the edit field holds then. A null user leaves the dialog unchanged. A failure shows
     * a centred toast only when a message is present.
     */
    inner class ValidateCallback(private val code: String) : Subscriber<InviteUserBrief>() {
        override fun onResult(user: InviteUserBrief?) {
            if (user != null) {
                // Hiding the edit row and showing the profile row switches the dialog to its
                // confirmation state.
                findViewById<LinearLayout>(R.id.ll_edit)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_user)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_shifu_code)?.let {
                    it.text = String.format("邀请码：$code")
                }
                GlideLoadUtils.getInstance().glideLoadImgCircle(context, user.headUrl,
                        findViewById(R.id.iv_shifu_head), RequestOptions().error(R.mipmap.base_icon_load))
                findViewById<TextView>(R.id.tv_shifu_name)?.let {
                    it.text = user.nickName
                }
                findViewById<ImageView>(R.id.iv_explain_btn)?.let {
                    // Replacing the listener here moves the button from validate to submit, so a
                    // second tap no longer re-validates.
                    it.setOnClickListener { submitInviteCode(code) }
                }
            }
        }

        override fun onAfterFailure(code: Int, msg: String?) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showCenterToast(McnApplication.getInstance(), msg)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.dialog_invite_code)
        window?.setDimAmount(0.7f)
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(R.id.iv_close).let {
            it.setOnClickListener {
                hideKeyboard()
                dismiss()
            }
        }

        findViewById<EditText>(R.id.edit_code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Sets the button image and clickable flag by whether the field holds any text. Until
            // the first edit, the button keeps whatever the layout sets.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || s.isEmpty()) {
                    findViewById<ImageView>(R.id.iv_explain_btn).setImageResource(R.mipmap.explain_btn_disable)
                    findViewById<ImageView>(R.id.iv_explain_btn).isClickable = false
                } else {
                    findViewById<ImageView>(R.id.iv_explain_btn).setImageResource(R.mipmap.explain_btn)
                    findViewById<ImageView>(R.id.iv_explain_btn).isClickable = true
                }
            }
        })
        findViewById<ImageView>(R.id.iv_explain_btn).setOnClickListener {
            val codeText = findViewById<EditText>(R.id.edit_code)
            codeText.let {
                val txt = it.text
                // The listener checks for empty text itself, so an empty field sends no request
                // whatever the clickable flag says.
                if (!txt.isNullOrEmpty()) {
                    requestValidation(it.text.toString())
                }
            }
        }

        // Focusing the field and forcing the soft input visible opens the keyboard as soon as the
        // dialog appears.
        findViewById<EditText>(R.id.edit_code).run {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    private fun requestValidation(code: String) {
        val map = HashMap<String, Any>()
        map["code"] = code
        RetrofitRequest.sendPostRequest("/loveStep/invite/vilidate/inviteCode", map,
                ValidateCallback(code))
    }

    /**
     * Takes the window token from the edit field. Both callers run it before the dialog is
     * dismissed.
     */
    private fun hideKeyboard() {
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val editText = findViewById<EditText>(R.id.edit_code)
        inputManager.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    private fun submitInviteCode(code: String) {
        // 首先隐藏键盘
        hideKeyboard()
        val map = HashMap<String, Any>()
        map["invitationCode"] = code
        // place is always sent as 0 alongside the code. On success the dialog closes first and
        // then refreshCallback runs. On failure the dialog stays open with the profile still
        // shown.
        map["place"] = 0
        RetrofitRequest.sendPostRequest("/loveStep/invite/inputInvitationCode",
                map, object : Subscriber<Any>() {
            override fun onResult(result: Any?) {
                dismiss()
                refreshCallback.invoke()
            }

            override fun onAfterFailure(code: Int, msg: String?) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showCenterToast(McnApplication.getInstance(), msg)
                }
            }
        })
    }
}
