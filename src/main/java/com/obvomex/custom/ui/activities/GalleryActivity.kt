/*
 * Reads the image list and the start position from the intent, clamps the position into range, and
 * keeps selectedIndex, a Compose state, in step with the pager's page. The thumbnails are composed
 * from this activity: they read images and selectedIndex, and move the pager through viewPager().
 */
package com.obvomex.custom.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.ComposeView
import androidx.viewpager2.widget.ViewPager2
import app.detail.DetailAdapter
import app.ui.actions.GalleryScreenContent
import com.obvomex.custom.R

/**
 * A page's images ("images") one at a time, opened on the one tapped ("position"): the pager swipes
 * through them, and the row of thumbnails below follows it and moves it.
 */
class GalleryActivity : AppCompatActivity() {
    lateinit var images: List<String>
    var selectedIndex by mutableIntStateOf(0)
    private lateinit var pager: ViewPager2

    fun viewPager(): ViewPager2 = pager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        images = intent.getStringArrayListExtra("images").orEmpty()
        // With 5 images, a position of 9 becomes 4. With no images, the range is 0 to 0.
        selectedIndex = intent.getIntExtra("position", 0).coerceIn(0, (images.size - 1).coerceAtLeast(0))
        pager = findViewById(R.id.gallery_pager)
        pager.adapter = DetailAdapter(images, 0f, RectangleShape, true) { _, _ -> }
        // false opens on the tapped image without animating past the earlier ones.
        pager.setCurrentItem(selectedIndex, false)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectedIndex = position
            }
        })
        findViewById<ComposeView>(R.id.gallery_thumbnails).setContent { GalleryScreenContent(this)() }
    }
}
