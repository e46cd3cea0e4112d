/*
 * Starts the given loader by calling load with a null argument.
 */
package app.viewer

import app.loader.Loader

internal suspend fun loaderCoroutine(loader: Loader) {
    loader.load(null)
}
