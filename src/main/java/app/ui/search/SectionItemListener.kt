package app.ui.search

/** A callback given each section item a content list binds (ContentAdapter's decorator). */
interface SectionItemListener : (Any?) -> Unit
