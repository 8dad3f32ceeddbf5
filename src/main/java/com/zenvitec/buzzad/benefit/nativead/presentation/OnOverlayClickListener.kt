package com.zenvitec.buzzad.benefit.nativead.presentation

interface OnOverlayClickListener {
    fun onOverlayClick()
}
