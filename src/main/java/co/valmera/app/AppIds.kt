/*
 * Copies view ids from the R class of co.lynde.uknip into nested objects, one field per id, each
 * with the same name and value as its R.id field. Because of @JvmField, every value is a plain
 * static field of its nested object, so Java reads AppIds.ViewIds.tv_title directly rather than
 * through a getter or INSTANCE. Each nested object reads its R values when it is first used,
 * independently of the other.
 */
package co.valmera.app

import co.lynde.uknip.R

/**
 * View ids that code looks up by name, as constants. Every value is the matching `R.id`, declared in
 * `res/values/ids_shared.xml` so that it exists whatever layout defines the view.
 */
object AppIds {

    /**
     * Names repeat the R.id names exactly, mixed camelCase and snake_case alike, e.g.
     * swipeRefreshLayout and swipe_refresh_layout copy two separate R.id fields.
     */
    object ViewIds {
        @JvmField val bt_done = R.id.bt_done
        @JvmField val courses_empty_view = R.id.courses_empty_view
        @JvmField val cvTabContainer = R.id.cvTabContainer
        @JvmField val info_rv = R.id.info_rv
        @JvmField val ivAccept = R.id.ivAccept
        @JvmField val ivCrossIcon = R.id.ivCrossIcon
        @JvmField val ivImage = R.id.ivImage
        @JvmField val ivMic = R.id.ivMic
        @JvmField val ivReject = R.id.ivReject
        @JvmField val iv_close = R.id.iv_close
        @JvmField val iv_delete = R.id.iv_delete
        @JvmField val iv_details1 = R.id.iv_details1
        @JvmField val iv_details2 = R.id.iv_details2
        @JvmField val iv_dot = R.id.iv_dot
        @JvmField val iv_icon = R.id.iv_icon
        @JvmField val iv_thumbnail = R.id.iv_thumbnail
        @JvmField val llAcceptReject = R.id.llAcceptReject
        @JvmField val llLabel = R.id.llLabel
        @JvmField val ll_details1 = R.id.ll_details1
        @JvmField val ll_details2 = R.id.ll_details2
        @JvmField val recyclerView = R.id.recyclerView
        @JvmField val room_list = R.id.room_list
        @JvmField val rvAttachmentList = R.id.rvAttachmentList
        @JvmField val rv_course = R.id.rv_course
        @JvmField val rv_courses = R.id.rv_courses
        @JvmField val rv_filters = R.id.rv_filters
        @JvmField val swipeRefreshLayout = R.id.swipeRefreshLayout
        @JvmField val swipe_refresh_layout = R.id.swipe_refresh_layout
        @JvmField val tabs = R.id.tabs
        @JvmField val title_tv = R.id.title_tv
        @JvmField val tvAdmin = R.id.tvAdmin
        @JvmField val tvName = R.id.tvName
        @JvmField val tvUserHintMessage = R.id.tvUserHintMessage
        @JvmField val tv_apply = R.id.tv_apply
        @JvmField val tv_batch_name = R.id.tv_batch_name
        @JvmField val tv_details1 = R.id.tv_details1
        @JvmField val tv_details2 = R.id.tv_details2
        @JvmField val tv_duration = R.id.tv_duration
        @JvmField val tv_header = R.id.tv_header
        @JvmField val tv_label = R.id.tv_label
        @JvmField val tv_name = R.id.tv_name
        @JvmField val tv_option_header_below = R.id.tv_option_header_below
        @JvmField val tv_option_header_right = R.id.tv_option_header_right
        @JvmField val tv_sub_details1 = R.id.tv_sub_details1
        @JvmField val tv_subtitle1 = R.id.tv_subtitle1
        @JvmField val tv_subtitle2 = R.id.tv_subtitle2
        @JvmField val tv_title = R.id.tv_title
        @JvmField val tv_view_all = R.id.tv_view_all
        @JvmField val viewPagerPerformanceTabs = R.id.viewPagerPerformanceTabs
    }

    /**
     * A second group, for the installment and price views, kept under the name id; it follows the
     * same rule as ViewIds.
     */
    object id {
        @JvmField val tvDownpayment = R.id.tvDownpayment
        @JvmField val tvEffectiveTenure = R.id.tvEffectiveTenure
        @JvmField val tvInstallmentName = R.id.tvInstallmentName
        @JvmField val tvMaxPrice = R.id.tvMaxPrice
        @JvmField val tvMinPrice = R.id.tvMinPrice
        @JvmField val tvProcessingFee = R.id.tvProcessingFee
        @JvmField val tvScheme = R.id.tvScheme
        @JvmField val tvSubventionCharges = R.id.tvSubventionCharges
        @JvmField val tvTotalEmi = R.id.tvTotalEmi
    }
}
