package software.brareza.vxplay.cast

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider

/**
 * Supplies the Cast configuration for the app; only getCastOptions builds anything, and no extra
 * session providers are added.
 */
class VxPlayCastOptionsProvider : OptionsProvider {
    override fun getCastOptions(appContext: Context): CastOptions {
        // The receiver id is passed as a literal: the default media receiver.
        return CastOptions.Builder()
            .setReceiverApplicationId("CC1AD845")
            .build()
    }

    /**
     * Returning null means no additional session providers are registered.
     */
    override fun getAdditionalSessionProviders(appContext: Context): List<SessionProvider>? = null
}
