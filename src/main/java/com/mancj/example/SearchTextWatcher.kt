/*
 * A TextWatcher whose three callbacks are all empty, so edits in MainActivity's search bar cause
 * no action at all.
 */
package com.mancj.example

import android.text.Editable
import android.text.TextWatcher

class SearchTextWatcher : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}


    override fun beforeTextChanged(
        charSequence: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun afterTextChanged(editable: Editable) {
    }
}
