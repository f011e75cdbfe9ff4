/*
 * A single callback for being told that a dialog has closed.
 */
package unnamed

interface DialogDismissListener {
    fun onDismiss()
}
