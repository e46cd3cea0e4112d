package software.brareza.vxplay

import androidx.lifecycle.ViewModelProvider
import org.junit.rules.ExternalResource
import stubs.panel.PanelStandIn

/**
 * Runs the stand-in panel on the port of the app's host setting (BuildConfig.DEFAULT_HOST), and
 * drops the view-model factory that lifecycle keeps per process: Robolectric gives each test a new
 * Application, which the factory would otherwise not see.
 */
class PanelRule : ExternalResource() {
    lateinit var panel: PanelStandIn

    override fun before() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        panel = PanelStandIn().start(BuildConfig.DEFAULT_HOST.substringAfterLast(':').toInt())
    }

    override fun after() = panel.stop()
}
