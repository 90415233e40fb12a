package app.data

// The VOD/live models stand once, in package model; these names join the callers that import them here.
typealias VodItem = model.VodItem
typealias EpgProgram = model.EpgProgram
typealias SecondCategory = model.SecondCategory
typealias BundleCategoriesSnapshot = model.BundleCategoriesSnapshot
