/*
 * Runs a task at once on the main thread, or else posts it to the main looper.
 */
package unnamed

import android.os.Handler
import android.os.Looper

object ThreadHelper {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun runOnUi(task: ThreadTask) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
    }
}
