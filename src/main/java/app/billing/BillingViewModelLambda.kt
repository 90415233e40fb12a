package app.billing

import androidx.lifecycle.viewmodel.CreationExtras
import app.helpers.AppUtils
import com.dralera.client.ui.me.MeFragment

/** The initializer of MeFragment's AuthViewModel (kind 2): the view model over the container's API. */
class BillingViewModelLambda(
    private val fragment: MeFragment,
    private val kind: Int,
) : (CreationExtras) -> AuthViewModel {
    override fun invoke(extras: CreationExtras): AuthViewModel =
        AuthViewModel(AppUtils.getAppContainer(fragment.requireContext()).apiService)
}
