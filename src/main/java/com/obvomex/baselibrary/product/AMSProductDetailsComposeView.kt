/*
 * Builds a product details screen as a custom RelativeLayout. On construction it inflates the
 * ams_product_details layout into itself and keeps references to the child views it works with:
 * the title bar, swipe-to-refresh, price, discount, stock and SKU text, quantity controls,
 * description web views, product images with a pager and tabs, Compose-hosted sections, the
 * related products list and the add-to-cart button. All setup runs in the single init block in a
 * fixed order: it builds a font family and typography, marks the view to fit system windows,
 * inflates the layout, and only then looks up the views by id. The class also implements
 * PostCallbacks and PostListListener, so it can be passed wherever those types are expected.
 */
package com.obvomex.baselibrary.product

import melretec.PostCallbacks
import melretec.PostItem
import melretec.PostListListener

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.compose.material.Typography
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2

import com.obvomex.baselibrary.composeview.AmsComposeView
import com.obvomex.baselibrary.custompost.AMSPostListView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.custom.R
import com.google.android.material.tabs.TabLayout

import productcallbacks.ProductListener

/**
 * The (Context, AttributeSet?) constructor is the one the Android layout inflater calls when this
 * view is declared in XML, and attrs passes the XML attributes on to RelativeLayout; a null attrs
 * is accepted when the view is created from code.
 */
class AMSProductDetailsComposeView constructor(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs), PostCallbacks, PostListListener {

    /**
     * Every view field is a non-null val assigned exactly once in init after inflation. Kotlin
     * requires each one to be assigned before the constructor finishes, so a new field also needs
     * its own lookup in init below.
     */
    private val swipeRefresh: SwipeRefreshLayout
    private val amsTitleBar: AMSTitleBar
    private val rlFreePlan: RelativeLayout
    private val rlCartButtons: RelativeLayout
    private val cvDiscount: CardView
    private val cvBack: CardView
    private val cvCart: CardView
    private val cvWishList: CardView
    private val cvShare: CardView
    private val llReviewsRating: LinearLayout
    private val llSku: LinearLayout
    private val llRewards: LinearLayout
    private val llSubtractQuantity: LinearLayout
    private val llAddQuantity: LinearLayout
    private val llReviews: LinearLayout
    private val llWriteReview: LinearLayout
    private val llRelatedProducts: LinearLayout
    private val tvProductTitle: TextView
    private val tvRating: TextView
    private val tvReviews: TextView
    private val tvNewPrice: TextView
    private val tvOldPrice: TextView
    private val tvDiscountPercentage: TextView
    private val tvStockStatus: TextView
    private val tvSkuValue: TextView
    private val tvRewards: TextView
    private val tvCustomerReviews: TextView
    private val tvCartCount: TextView
    private val etProductQuantity: EditText
    private val viewShortDescription: View
    private val viewRewards: View
    private val viewVariations: View
    private val viewVariableDescription: View
    private val viewLongDescription: View
    private val viewAdditionalInfo: View
    private val viewProductImages: View
    private val viewReviews: View
    private val viewRelatedProducts: View
    private val webShortDescription: WebView
    private val webVariableDescription: WebView
    private val webLongDescription: WebView
    private val ivProductImage1: ImageView
    private val ivProductImage2: ImageView
    private val ivProductImage3: ImageView
    private val ivMoreReviews: ImageView
    private val ivEmptyDetails: ImageView
    private val ivWishList: ImageView
    private val rvVariations: RecyclerView
    /**
     * Unlike cvDiscount, cvBack, cvCart, cvWishList and cvShare, which are CardViews, this field
     * and cvAdditionalInfo are ComposeViews despite the shared prefix, so they hold Compose
     * content rather than child views.
     */
    private val cvReviews: ComposeView
    private val acvAddCartBackground: AmsComposeView
    private val cvAdditionalInfo: ComposeView
    private val productsView: AMSPostListView
    private val btnAddCart: Button
    private val nestedScrollView: NestedScrollView
    private val rlMainProductImage: RelativeLayout
    private val ivEmptyProduct: ImageView
    private val viewPager: ViewPager2
    private val tabLayout: TabLayout
    private val rlCartCount: RelativeLayout



    init {
        // Three weights (Normal, Light and Medium) point at the same regular font file, and only
        // SemiBold points at the bold file. Bold, which h1 and h6 below request, has no entry of
        // its own and is resolved by Compose's weight matching among these four entries.
        val customFontFamily = FontFamily(
            Font(
                R.font.axiforma_regular,
                FontWeight.Normal
            ),
            Font(
                R.font.axiforma_regular,
                FontWeight.Light
            ),
            Font(
                R.font.axiforma_regular,
                FontWeight.Medium
            ),
            Font(
                R.font.axiforma_bold,
                FontWeight.SemiBold
            ),
        )

        // Typography with the custom font family for the heading styles; the result is not kept
        Typography(
            h1 = TextStyle(
                fontFamily = customFontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 10.sp,
            ),
            h2 = TextStyle(
                fontFamily = customFontFamily,
                fontWeight = FontWeight.Medium,
                fontSize = 10.sp,
            ),
            h3 = TextStyle(
                fontFamily = customFontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 12.sp,
            ),
            h4 = TextStyle(
                fontFamily = customFontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 9.sp,
            ),
            h5 = TextStyle(
                fontFamily = customFontFamily,
                fontWeight = FontWeight.SemiBold,
                fontSize = 10.sp,
            ),
            h6 = TextStyle(
                fontFamily = customFontFamily,
                fontWeight = FontWeight.Bold,
                fontSize = 12.sp,
            ),
        )

        // Makes this view apply system window insets, such as the status bar area, as its padding;
        // it is set on this root before the layout is inflated into it.
        fitsSystemWindows = true
        // The inflater comes from the context's system service, so inflated views pick up the
        // theme and configuration of that context.
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot true, the inflated layout becomes a child of this RelativeLayout at
        // once. This call must come before the findViewById calls below, which search only this
        // view's own hierarchy and would find nothing before inflation.
        inflater.inflate(R.layout.ams_product_details, this, true)

        // Each lookup depends on the id existing in the layout just inflated and on the XML
        // element having the field's declared type. A missing id gives null, which these non-null
        // fields reject, and a mismatched type fails with a ClassCastException; either way the
        // failure happens during construction.
        swipeRefresh = findViewById(R.id.swipe_refresh)
        amsTitleBar = findViewById(R.id.ams_title_bar)
        rlFreePlan = findViewById(R.id.rl_free_plan)
        rlCartButtons = findViewById(R.id.rl_cart_buttons)
        cvDiscount = findViewById(R.id.cv_discount)
        cvBack = findViewById(R.id.cv_back)
        cvCart = findViewById(R.id.cv_cart)
        cvWishList = findViewById(R.id.cv_wishlist)
        cvShare = findViewById(R.id.cv_share)
        llReviewsRating = findViewById(R.id.ll_reviews_rating)
        llSku = findViewById(R.id.ll_sku)
        llRewards = findViewById(R.id.ll_rewards)
        llSubtractQuantity = findViewById(R.id.ll_subtract_quantity)
        llAddQuantity = findViewById(R.id.ll_add_quantity)
        llReviews = findViewById(R.id.ll_reviews)
        llWriteReview = findViewById(R.id.ll_write_review)
        llRelatedProducts = findViewById(R.id.ll_related_products)
        tvProductTitle = findViewById(R.id.tv_product_title)
        tvRating = findViewById(R.id.tv_rating)
        tvReviews = findViewById(R.id.tv_reviews)
        tvNewPrice = findViewById(R.id.tv_new_price)
        tvOldPrice = findViewById(R.id.tv_old_price)
        tvDiscountPercentage = findViewById(R.id.tv_discount_percentage)
        tvStockStatus = findViewById(R.id.tv_stock_status)
        tvSkuValue = findViewById(R.id.tv_sku_value)
        tvRewards = findViewById(R.id.tv_rewards)
        tvCustomerReviews = findViewById(R.id.tv_customer_reviews)
        tvCartCount = findViewById(R.id.tv_cart_count)
        etProductQuantity = findViewById(R.id.et_product_quantity)
        viewShortDescription = findViewById(R.id.view_short_description)
        viewRewards = findViewById(R.id.view_rewards)
        viewVariations = findViewById(R.id.view_variations)
        viewVariableDescription = findViewById(R.id.view_variable_description)
        viewLongDescription = findViewById(R.id.view_long_description)
        viewAdditionalInfo = findViewById(R.id.view_additional_info)
        viewProductImages = findViewById(R.id.view_product_images)
        viewReviews = findViewById(R.id.view_reviews)
        viewRelatedProducts = findViewById(R.id.view_related_products)
        webShortDescription = findViewById(R.id.web_short_description)
        webVariableDescription = findViewById(R.id.web_variable_description)
        webLongDescription = findViewById(R.id.web_long_description)
        ivProductImage1 = findViewById(R.id.iv_product_image_1)
        ivProductImage2 = findViewById(R.id.iv_product_image_2)
        ivProductImage3 = findViewById(R.id.iv_product_image_3)
        ivMoreReviews = findViewById(R.id.iv_more_reviews)
        ivEmptyDetails = findViewById(R.id.iv_empty_details)
        ivWishList = findViewById(R.id.iv_wishlist)
        rvVariations = findViewById(R.id.rv_variations)
        cvReviews = findViewById(R.id.cv_reviews)
        acvAddCartBackground = findViewById(R.id.acv_add_cart_background)
        cvAdditionalInfo = findViewById(R.id.cv_additional_info)
        productsView = findViewById(R.id.products_view)
        btnAddCart = findViewById(R.id.btn_add_cart)
        nestedScrollView = findViewById(R.id.nested_scroll_view)
        rlMainProductImage = findViewById(R.id.rl_main_product_image)
        ivEmptyProduct = findViewById(R.id.iv_empty_product)
        viewPager = findViewById(R.id.view_pager)
        tabLayout = findViewById(R.id.tab_layout)
        rlCartCount = findViewById(R.id.rl_cart_count)



    }



    override fun onPostItemSelected(itemId: PostItem) {

    }

    override fun getPostResponse() {

    }



    override fun onPostListLoaded() {

    }

    fun setListener(listener: ProductListener) {

    }



    override fun onPostListRefresh() {

    }

    override fun onPostItemAction(itemId: PostItem) {

    }

    override fun onPostListAction() {


    }
}
