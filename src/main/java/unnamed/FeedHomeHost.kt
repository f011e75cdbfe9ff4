package unnamed

/** The page that opened the withdraw entry, told to refresh when the withdraw dialog closes. */
interface FeedHomeHost {
    fun onRefreshRequested()
}
