package co.valmera.app.ui.common.videostore.batchdetail.overview.permissions

/** A coupon offer as the coupon sheet lists it. */
data class CouponItem(val title: String, val description: String, val validity: String, val code: String, val action: String)

/** A coupon a reseller may give: what it is worth and its code. */
data class ResellerCoupon(val text: String, val code: String)
