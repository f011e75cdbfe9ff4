package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import java.net.URL

object ImageLoader {
    /**
     * Shows the picture at [url] once it has loaded; until then, or when it can't be had, the
     * view keeps what it shows.
     */
    fun load(context: Context, url: String, imageView: ImageView) {
        // The tag keeps the latest url. A recycled view that was rebound meanwhile ignores the
        // older picture when it arrives.
        imageView.tag = url
        // An empty url still replaces the tag, so any load pending for an earlier url is dropped.
        if (url.isEmpty()) return
        Thread {
            // Any failure, or data that is not an image, gives null and leaves the view unchanged.
            val bitmap = runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
            // Posted so the bitmap is set on the main thread.
            if (bitmap != null) imageView.post { if (imageView.tag == url) imageView.setImageBitmap(bitmap) }
        }.start()
    }
}
