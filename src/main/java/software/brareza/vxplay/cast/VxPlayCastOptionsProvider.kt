package software.brareza.vxplay.cast

import android.content.Context
import castconfig.CastConfig
import castlaunch.CastLaunchConfig
import com.google.android.gms.internal.cast.e

/**
 * Supplies the Cast configuration for the app; only getCastOptions builds anything, and no extra
 * session providers are added.
 */
class VxPlayCastOptionsProvider {
    fun getCastOptions(appContext: Context): CastConfig {
        // The default media configuration must be present
        val mediaConfig = CastConfig.DEFAULT_MEDIA_CONFIG
            ?: throw NullPointerException("use Optional.orNull() instead of Optional.or(null)")
        // Arguments are positional, so their order must match the CastConfig constructor exactly;
        // the receiver id is passed as a literal.
        return CastConfig(
            "CC1AD845",
            ArrayList(),
            false,
            CastLaunchConfig(),
            true,
            mediaConfig,
            true,
            0.05000000074505806,
            false,
            false,
            false,
            ArrayList(),
            true,
            false,
            CastConfig.DEFAULT_EXTRA_CONFIG,
            CastConfig.DEFAULT_FEATURE_CONFIG,
        )
    }

    /**
     * Returning null means no additional session providers are registered.
     */
    fun getAdditionalSessionProviders(appContext: Context): List<e>? = null
}
