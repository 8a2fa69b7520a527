/*
 * Hosts the library's screen by inflating the activity_main layout when the activity is created.
 */
package com.obvomex.baselibrary

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.custom.R

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }

}
