/*
 * Keeps at most one loading dialog open, replacing any earlier one.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** One loading dialog at a time. */
object LoadingDialogHelper {
    private var dialog: Dialog? = null

    fun show(activity: Activity, text: String) {
        // Closes the previous dialog first, so two calls leave only the newest open.
        dismiss()
        dialog = Dialog(activity).apply {
            setContentView(LinearLayout(activity).apply {
                gravity = Gravity.CENTER
                setPadding(48, 48, 48, 48)
                addView(ProgressBar(activity))
                addView(TextView(activity).apply { this.text = text })
            })
            // The user cannot cancel it; it closes only through dismiss.
            setCancelable(false)
            show()
        }
    }

    fun dismiss() {
        // Any exception from dismissing is swallowed, and the reference is dropped either way.
        runCatching { dialog?.dismiss() }
        dialog = null
    }
}
