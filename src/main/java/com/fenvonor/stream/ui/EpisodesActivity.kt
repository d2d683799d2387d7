package com.fenvonor.stream.ui

import unnamed.BaseActivity

/** Minimal form (helper B) so the detail screen and launchContent can open it; helper D completes it. */
class EpisodesActivity : BaseActivity()
