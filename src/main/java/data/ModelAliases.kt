package data

// The VOD models stand once, in package model; these names join the callers that import them here.
typealias VodBundle = model.BundleCategoriesSnapshot
typealias BundleCategoriesSnapshot = model.BundleCategoriesSnapshot
