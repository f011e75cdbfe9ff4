/*
 * The Runnable base type that ThreadHelper.runOnUi takes as its task.
 */
package unnamed

abstract class ThreadTask : Runnable
