package app.epg

import androidx.lifecycle.viewmodel.CreationExtras
import app.helpers.AppUtils
import com.dralera.client.ui.epg.EpgActivity

/** The initializer of EpgActivity's EpgViewModel (kind 1): the view model over the container's live repository. */
class EpgViewModelInitializer(
    private val activity: EpgActivity,
    private val kind: Int,
) : (CreationExtras) -> EpgViewModel {
    override fun invoke(extras: CreationExtras): EpgViewModel =
        EpgViewModel(AppUtils.getAppContainer(activity).liveTvRepo)
}
