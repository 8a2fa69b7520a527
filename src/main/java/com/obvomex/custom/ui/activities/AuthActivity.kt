package com.obvomex.custom.ui.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.util.AppConstants
import com.obvomex.custom.MainActivity
import com.obvomex.custom.R

/**
 * Asks for the app's client id and secret when none are stored, and starts the app with them; the
 * server decides whether they are valid.
 */
class AuthActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        val clientId = findViewById<EditText>(R.id.edt_client_id)
        val clientSecret = findViewById<EditText>(R.id.edt_client_secret)
        findViewById<Button>(R.id.btn_continue).setOnClickListener {
            val id = clientId.text.toString().trim()
            val secret = clientSecret.text.toString().trim()
            if (id.isEmpty() || secret.isEmpty()) return@setOnClickListener
            startActivity(Intent(this, MainActivity::class.java)
                .putExtra("AmsClientID", id)
                .putExtra("AmsClientSecret", secret)
                .putExtra("AMSEnvironment", AppConstants.environment))
            finish()
        }
    }
}
