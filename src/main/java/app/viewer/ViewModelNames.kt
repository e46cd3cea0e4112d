package app.viewer

// The view model is known under these names too.
typealias ViewerPlayViewModel = MainViewModel
typealias LiveTvViewModel = MainViewModel
