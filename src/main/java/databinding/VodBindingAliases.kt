package databinding

// The VOD card binding stands once, in app.databinding; this name joins the Kotlin callers that import it here.
typealias ItemVodCardBinding = app.databinding.ItemVodCardBinding
typealias VodDetailBinding = app.databinding.ActivityVodDetailBinding
