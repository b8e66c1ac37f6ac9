/*
 * The contract a recommended-bundle screen implements: it shows one bundle, a coupon price
 * breakdown that may be null, or a message when no bundle exists.
 */
package co.valmera.app.ui.common.recommendcourse

import co.valmera.app.data.model.bundlerecommendation.BaseBundleModel
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.valmera.app.ui.base.MvpView

interface RecommendBundleView : MvpView {
    fun showBundle(bundle: BaseBundleModel)

    fun showPriceDetails(priceDetails: ArrayList<CouponPriceDetail>?)

    fun showNoBundle(message: String)
}
