package image

// The image loader stands once, in app.image; these names join the Kotlin callers that import it here.
typealias ImageLoader = app.image.ImageLoader
typealias ImageRequestBuilder = app.image.ImageRequestBuilder
