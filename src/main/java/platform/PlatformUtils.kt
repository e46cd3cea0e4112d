package platform

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import device.DeviceType

/** TV when the system runs in television mode or has the leanback feature; else by screen width. */
fun detectDeviceType(context: Context): DeviceType {
    // The cast is nullable because the service lookup can return null; a null service falls
    // through to the leanback check.
    val uiMode = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
    if (uiMode?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
        context.packageManager.hasSystemFeature("android.software.leanback")
    ) {
        return DeviceType.Tv
    }
    // The smallest width doesn't change when the screen rotates, so a 960 × 600 dp screen is a
    // tablet in either orientation.
    return if (context.resources.configuration.smallestScreenWidthDp >= 600) DeviceType.Tablet else DeviceType.Phone
}

object PlatformUtils {
    fun deviceType(context: Context): DeviceType = detectDeviceType(context)
}
