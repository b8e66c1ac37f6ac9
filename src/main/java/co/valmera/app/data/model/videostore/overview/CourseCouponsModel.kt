/*
 * inVisibleCouponCount is a nullable Int; label is the CouponLabelModel row, and each CouponsModel
 * in couponsList carries its own price breakdown.
 */
package co.valmera.app.data.model.videostore.overview

/** A course's coupons for the signed-in user: the assigned or applied coupon, a page of offers and the price. */
class CourseCouponsModel {
    var data: Data? = null

    class Data {
        var label: CouponLabelModel? = null
        var couponsList: ArrayList<CouponsModel>? = null
        var inVisibleCouponCount: Int? = null
        var couponText: String? = null
    }
}
