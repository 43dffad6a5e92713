/*
 * Joins the non-empty title and text with a newline and shows the result as a short, centered
 * toast on the main thread. With a null title, for example, only the text is shown.
 */
package com.dranero.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast

/** The toast shown when a video task moves the user forward: the title (if any) above the text. */
object FlyToastUtils {

    fun showFlyVideoToast(context: Context, title: String?, text: String?) {
        val msg = listOfNotNull(title?.takeIf { it.isNotEmpty() }, text?.takeIf { it.isNotEmpty() })
            .joinToString("\n")
        // Both parts null or empty means no toast at all.
        if (msg.isEmpty()) {
            return
        }
        // When called off the main thread, the method reposts itself to the main looper with the
        // same arguments, which then build the message again.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { showFlyVideoToast(context, title, text) }
            return
        }
        // The application context means the toast does not hold on to an activity.
        val toast = Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
