package app.viewer

// Joins for the files of batch 16-6: names they call, pointed at the classes that are built.

/** The provider that SeriesHeaderContent draws is the Live screen's provider item. */
typealias ViewerLiveProviderChannel = LiveProviderUiItem

/** SeriesHeaderContent reads the provider's logo URL as `logo`. */
val LiveProviderUiItem.logo: String? get() = logoUrl

/** loadBackdropCoroutine names the image prefetch (app/image/ImageLoadCoroutine.kt) ImageLoaderCoroutine. */
internal typealias ImageLoaderCoroutine = app.image.ImageLoadCoroutine
