/*
 * Builds the cart screen by inflating its layout into this view and looking up its parts by id in
 * init. The parts include a title bar, top and bottom ad banners, a themed checkout button,
 * rewards and coupon rows, a price breakdown, an empty-cart state and lists for products and
 * applied coupons. Every lookup is stored in a local value, so no reference outlives init. To
 * change any of these views, look it up again by the same id.
 */
package com.obvomex.baselibrary.cart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.baselibrary.button.AMSButtonView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.custom.R

class AMSCartView(context: Context, attrs: AttributeSet?): RelativeLayout(context, attrs) {

    init {
        // Setting fitsSystemWindows lets this view take the system window insets as padding, so
        // the content is not drawn under the status or navigation bars.
        fitsSystemWindows = true
        val mInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Inflating with attachToRoot true makes the cart layout a child of this view. That is why
        // each findViewById call below can resolve ids from ams_cart_view.
        mInflater.inflate(R.layout.ams_cart_view, this, true)
        val cartTitleBar = findViewById<AMSTitleBar>(R.id.ams_title_bar)
        val adTopBanner = findViewById<LinearLayout>(R.id.ll_ad_top)
        val adBottomBanner = findViewById<LinearLayout>(R.id.ll_ad_bottom)
        // Because the checkout button is an AMSButtonView, it has already applied its text color,
        // size, font and gradient from global theme settings during its own init, before it is
        // found here.
        val btnCheckout = findViewById<AMSButtonView>(R.id.btn_checkout)
        // A ConstraintLayout Group shows or hides every view it references at once. The subtotal,
        // coupon and tax rows can therefore each be toggled as a unit.
        val groupSubtotal = findViewById<Group>(R.id.group_subtotal)
        val groupCoupon = findViewById<Group>(R.id.apply_coupon)
        val groupCartTax = findViewById<Group>(R.id.group_cart_tax)
        val rlRedeemRewards = findViewById<RelativeLayout>(R.id.rl_redeem_rewards)
        val cvRedeemRewards = findViewById<RelativeLayout>(R.id.cv_redeem_rewards)
        val cvRedeemRewards1 = findViewById<RelativeLayout>(R.id.cv_redeem_rewards1)
        val rlCoupons = findViewById<RelativeLayout>(R.id.rl_coupons)
        val cvApplyCoupon = findViewById<RelativeLayout>(R.id.cv_apply_coupon)
        val cvPriceDetails = findViewById<RelativeLayout>(R.id.cv_price_details)
        val cvRewardPoints = findViewById<RelativeLayout>(R.id.cv_reward_points)
        // This holds the empty-cart state, which sits in the same layout as the product list and
        // price details.
        val rlEmptyCart = findViewById<RelativeLayout>(R.id.rl_empty_cart)
        val tvRedeemRewards = findViewById<TextView>(R.id.tv_rewards_label)
        val tvAppliedRewards = findViewById<TextView>(R.id.tv_applied_rewards)
        val tvApplyCoupon = findViewById<TextView>(R.id.tv_apply_coupon)
        val tvPriceDetails = findViewById<TextView>(R.id.tv_price_heading)
        val tvSubtotalHeading = findViewById<TextView>(R.id.tv_subtotal_heading)
        val tvSubtotalAmount = findViewById<TextView>(R.id.tv_subtotal_amount)
        val tvRewardHeading = findViewById<TextView>(R.id.tv_rewards_heading)
        val tvRewardAmount = findViewById<TextView>(R.id.tv_rewards_amount)
        val tvCouponsHeading = findViewById<TextView>(R.id.tv_coupon_heading)
        val tvCouponAmount = findViewById<TextView>(R.id.tv_coupon_discount_amount)
        val tvTaxHeading = findViewById<TextView>(R.id.tv_cart_tax_head)
        val tvTaxAmount = findViewById<TextView>(R.id.tv_cart_tax_amount)
        val tvTotalHeading = findViewById<TextView>(R.id.tv_total_heading)
        val tvTotalAmount = findViewById<TextView>(R.id.tv_total_amount)
        val tvRewardPoints = findViewById<TextView>(R.id.tv_reward_points)
        val ivRedeemRewards = findViewById<ImageView>(R.id.iv_redeem_rewards1)
        val ivCancelRewards = findViewById<ImageView>(R.id.iv_applied_rewards_cross)
        val ivAppliedRewards = findViewById<ImageView>(R.id.iv_rewards_next)
        val ivApplyCoupon = findViewById<ImageView>(R.id.iv_apply_coupon)
        val ivRewardsCancel = findViewById<ImageView>(R.id.iv_rewards_cancel)
        val ivCouponsCancel = findViewById<ImageView>(R.id.iv_coupon_discount)
        val ivRewardPoints = findViewById<ImageView>(R.id.iv_reward_points)
        val ivEmptyCart = findViewById<ImageView>(R.id.iv_empty_cart)
        val scrollView = findViewById<NestedScrollView>(R.id.nested_scroll_view)
        // The product and applied-coupon lists are found here, but no adapter or layout manager is
        // set on either one in this code.
        val rvCartProducts = findViewById<RecyclerView>(R.id.rv_cart_products)
        val rvAppliedCoupons = findViewById<RecyclerView>(R.id.rv_applied_coupons)
    }
}
