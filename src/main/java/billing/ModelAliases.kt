package billing

// The VOD models stand once, in package model; this name joins the callers that import it here.
typealias BundleCategoriesSnapshot = model.BundleCategoriesSnapshot
