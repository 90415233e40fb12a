package app.model

// The VOD/live models stand once, in package model; these names join the callers that import them here.
typealias VodItem = model.VodItem
typealias SectionItem = model.SectionItem
typealias VodSectionItem = model.VodSectionItem
typealias SecondCategory = model.SecondCategory
typealias BundleCategoriesSnapshot = model.BundleCategoriesSnapshot
typealias VodSection = model.VodSection
typealias VodDetail = model.VodDetail
typealias VodEpisode = model.VodEpisode
typealias EpgProgram = model.EpgProgram
typealias Channel = model.Channel
