/*
 * Defines a dialog fragment that shows DialogFragment's default dialog without any customization.
 */
package org.cydazo.barcodescannerforemployees

import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

class LoadingDialog: DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }
}
