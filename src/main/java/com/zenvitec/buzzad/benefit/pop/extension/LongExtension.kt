/*
 * Formats a Long with digit grouping, so 1234567 becomes "1,234,567" under default locale symbols.
 */
package com.zenvitec.buzzad.benefit.pop.extension

import java.text.DecimalFormat

fun Long.toFormattedNumberString(): String {
    return DecimalFormat("#,###,###").format(this)
}
