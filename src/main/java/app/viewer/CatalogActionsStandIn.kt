package app.viewer

// TEMPORARY: the catalog branch declares `object CatalogActions` (CatalogNames.kt); this file goes
// when that merges. The search's members are extensions in SearchScreen.kt / SearchScreenNames.kt.
object CatalogActions
