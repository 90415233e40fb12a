package app.image

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** How a load may use one cache (memory, disk, network). */
enum class CachePolicy { ENABLED, READ_ONLY, WRITE_ONLY, DISABLED }

/**
 * The options of one image load, set by the caller's configure block: cache policies and the
 * listeners: start (given this request), success (this request and the drawable) and error
 * (this request and the error).
 */
class ImageRequestBuilder(@JvmField val data: Any?) {
    @JvmField var memoryCachePolicy: CachePolicy = CachePolicy.ENABLED
    @JvmField var diskCachePolicy: CachePolicy = CachePolicy.ENABLED
    @JvmField var networkCachePolicy: CachePolicy = CachePolicy.ENABLED
    @JvmField var onStart: Function1<Any?, Any?>? = null
    @JvmField var onSuccess: Function2<Any?, Any?, Any?>? = null
    @JvmField var onError: Function2<Any?, Any?, Any?>? = null
    /** Shown while the image loads (a drawable or colour resource); 0 for none. */
    @JvmField var placeholderResId: Int = 0

    fun placeholder(resId: Int): ImageRequestBuilder {
        placeholderResId = resId
        return this
    }

    fun listener(onStart: Function1<Any?, Any?>?, onSuccess: Function2<Any?, Any?, Any?>?, onError: Function2<Any?, Any?, Any?>?): ImageRequestBuilder {
        this.onStart = onStart
        this.onSuccess = onSuccess
        this.onError = onError
        return this
    }

    companion object {
        /** Sets only the success and error listeners (the start listener stays). */
        @JvmStatic
        fun listener(builder: ImageRequestBuilder, onSuccess: Function2<Any?, Any?, Any?>?, onError: Function2<Any?, Any?, Any?>?): ImageRequestBuilder =
            builder.listener(builder.onStart, onSuccess, onError)
    }
}

/** Loads posters and images into views (Glide underneath); a new load or [clear] cancels the view's last one. */
object ImageLoader {
    @JvmStatic
    @JvmOverloads
    fun load(imageView: ImageView, url: String?, configure: Function1<ImageRequestBuilder, Any?>? = null) {
        val builder = ImageRequestBuilder(url)
        configure?.invoke(builder)
        builder.onStart?.invoke(builder)
        var request = Glide.with(imageView).load(url)
        if (builder.memoryCachePolicy == CachePolicy.DISABLED || builder.memoryCachePolicy == CachePolicy.WRITE_ONLY) {
            request = request.skipMemoryCache(true)
        }
        if (builder.diskCachePolicy == CachePolicy.DISABLED) request = request.diskCacheStrategy(DiskCacheStrategy.NONE)
        if (builder.placeholderResId != 0) request = request.placeholder(builder.placeholderResId)
        request.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                builder.onError?.invoke(builder, e ?: IllegalStateException("image load failed: $url"))
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                builder.onSuccess?.invoke(builder, resource)
                return false
            }
        }).into(imageView)
    }

    /** Loads [url] into [imageView] and runs [onDone] once it is shown or failed. */
    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?, onDone: () -> Unit) {
        load(imageView, url) { builder ->
            builder.listener(null, { _, _ -> onDone() }, { _, _ -> onDone() })
        }
    }

    @JvmStatic
    fun clear(imageView: ImageView) {
        Glide.with(imageView).clear(imageView)
    }
}
