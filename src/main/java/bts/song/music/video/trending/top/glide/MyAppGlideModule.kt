package bts.song.music.video.trending.top.glide

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * Glide's annotation processor generates GlideApp in this package from this module.
 */
@GlideModule
class MyAppGlideModule : AppGlideModule() {
    // No modules are declared in the manifest, so Glide need not look there.
    override fun isManifestParsingEnabled() = false
}
