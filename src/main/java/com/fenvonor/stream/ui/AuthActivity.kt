/*
 * Sign-in screen. The button switches the UI to loading and launches authLogin with this activity
 * and an ID token in the lifecycle scope. setLoading toggles the progress bar and the button, and
 * showError fills the error line.
 */
package com.fenvonor.stream.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.fenvonor.stream.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import kotlinx.coroutines.launch
import unnamed.BaseActivity
import unnamed.authLogin

/** Sign-in: takes an ID token from Google sign-in and runs authLogin with it. */
class AuthActivity : BaseActivity() {
    private lateinit var button: Button
    private lateinit var progress: ProgressBar
    private lateinit var errorText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        button = findViewById(R.id.btnGoogle)
        progress = findViewById(R.id.progress)
        errorText = findViewById(R.id.errorText)
        button.setOnClickListener {
            // The button is disabled before the coroutine starts, so repeated taps cannot start a
            // second login while this one is loading.
            setLoading(true)
            // lifecycleScope cancels the call if the activity is destroyed first.
            lifecycleScope.launch { authLogin(this@AuthActivity, GoogleSignIn.getIdToken()) }
        }
    }

    fun setLoading(loading: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        button.isEnabled = !loading
        // A new attempt hides the previous error; leaving the loading state keeps whatever error
        // is shown.
        if (loading) errorText.visibility = View.GONE
    }

    fun showError(message: String) {
        errorText.text = message
        errorText.visibility = View.VISIBLE
    }
}
