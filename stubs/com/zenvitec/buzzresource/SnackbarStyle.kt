package com.zenvitec.buzzresource

import android.content.Context
import com.google.android.material.snackbar.Snackbar
import com.zenvitec.buzzad.benefit.presentation.ZenvitecTheme

/**
 * Stand-in for the vendor UI resource library's snackbar styling (com.zenvitec.buzzresource, not
 * served): the snackbar's action takes the SDK theme's primary colour.
 */
fun materialStyle(snackbar: Snackbar, context: Context) {
    snackbar.setActionTextColor(ZenvitecTheme().getZenvitecColorPrimary(context))
}
