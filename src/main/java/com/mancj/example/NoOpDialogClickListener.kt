/*
 * Dialog click listener that does nothing; Cancel then just dismisses the dialog.
 */
package com.mancj.example

import android.content.DialogInterface

object NoOpDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
    }
}
