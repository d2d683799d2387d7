/*
 * VIP screen. A two-view Binding is filled in onCreate. The activate button disables itself and
 * launches activateVip in the lifecycle scope. onActivated renders the status and button from
 * SessionManager.isVip.
 */
package com.fenvonor.stream.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.fenvonor.stream.R
import kotlinx.coroutines.launch
import unnamed.BaseActivity
import unnamed.ScreenClickListener
import unnamed.SessionManager
import unnamed.activateVip

/** The VIP screen: shows the VIP state and asks the server to activate VIP. */
class VipActivity : BaseActivity() {
    class Binding(val activateButton: Button, val status: TextView)

    lateinit var binding: Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip)
        binding = Binding(findViewById(R.id.activateButton), findViewById(R.id.vipStatus))
        findViewById<View>(R.id.btnBack).setOnClickListener(ScreenClickListener(this, 4))
        binding.activateButton.setOnClickListener {
            // Disabled at once so the request cannot be sent twice; onActivated never re-enables
            // it and only hides it when the user is VIP.
            it.isEnabled = false
            lifecycleScope.launch { activateVip() }
        }
        // Renders the state already known at launch, before any activation.
        onActivated()
    }

    /** Shows the current VIP state; the button stays only while the user is not VIP. */
    fun onActivated() {
        val vip = SessionManager.isVip()
        binding.status.text = if (vip) "Você é VIP: sem anúncios." else "Assista sem anúncios com o VIP."
        binding.activateButton.visibility = if (vip) View.GONE else View.VISIBLE
    }
}
