package unnamed

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

/** The app's dialogs. */
object DialogUtils {
    /** The answer of an input dialog. */
    interface Listener {
        fun onConfirm(editText: EditText?)
        fun onCancel()
    }

    /** A dialog with one text field; hint and text may be null. */
    @JvmStatic
    fun showInputDialog(context: Context, title: String?, hint: String?, message: String?, text: String?, inputType: Int,
                        positive: String?, negative: String?, listener: Listener): AlertDialog {
        val editText = EditText(context)
        editText.hint = hint
        editText.inputType = inputType
        editText.setText(text)
        return AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(editText)
            .setPositiveButton(positive) { _, _ -> listener.onConfirm(editText) }
            .setNegativeButton(negative) { _, _ -> listener.onCancel() }
            .show()
    }

    /** The items, one a row, with a single button. */
    @JvmStatic
    fun showItemList(context: Context, title: String?, items: List<*>, button: String?,
                     listener: DialogInterface.OnClickListener): AlertDialog =
        AlertDialog.Builder(context).setTitle(title)
            .setItems(items.map { it.toString() }.toTypedArray(), null)
            .setNegativeButton(button, listener)
            .show()

    /** A list to choose from; the listener gets the index of the row. */
    @JvmStatic
    fun createListDialog(context: Context, title: String?, items: Array<String?>,
                         listener: DialogInterface.OnClickListener): AlertDialog =
        AlertDialog.Builder(context).setTitle(title).setItems(items, listener).create()

    @JvmStatic
    fun createAlertDialog(context: Context, title: String?, message: String?, button: String?,
                          listener: DialogInterface.OnClickListener): AlertDialog =
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(button, listener).create()

    @JvmStatic
    fun showConfirmDialog(context: Context, title: String?, message: String?, positive: String?,
                          positiveListener: DialogInterface.OnClickListener, negative: String?,
                          negativeListener: DialogInterface.OnClickListener): AlertDialog =
        AlertDialog.Builder(context).setTitle(title).setMessage(message)
            .setPositiveButton(positive, positiveListener).setNegativeButton(negative, negativeListener).create()

    /** A spinning wheel that the user can't dismiss. */
    @JvmStatic
    fun showProgressDialog(context: Context): ProgressDialog =
        ProgressDialog(context).apply { setCancelable(false); isIndeterminate = true; show() }

    /** A message with one button; a null listener just closes it. */
    @JvmStatic
    fun createDialog(context: Context, title: String?, message: String?, button: String?,
                     listener: DialogInterface.OnClickListener?): AlertDialog =
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(button, listener).create()

    /** Closes a dialog that may be gone already. */
    @JvmStatic
    fun dismissDialog(dialog: android.app.Dialog?) {
        if (dialog != null && dialog.isShowing) dialog.dismiss()
    }

    /** An input dialog whose field takes the mask's shape ('9' a digit, placeholder for what is not typed yet). */
    @JvmStatic
    fun showMaskedInputDialog(context: Context, title: String?, message: String?, mask: String?, placeholder: Char,
                              text: String?, positive: String?, negative: String?, listener: Listener): AlertDialog {
        val editText = com.github.reinaldoarrosi.maskededittext.MaskedEditText(context)
        editText.setMask(mask)
        editText.setPlaceholder(placeholder)
        editText.hint = mask
        editText.setText(text)
        return AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(editText)
            .setPositiveButton(positive ?: context.getString(android.R.string.ok)) { _, _ -> listener.onConfirm(editText) }
            .setNegativeButton(negative ?: context.getString(android.R.string.cancel)) { _, _ -> listener.onCancel() }
            .show()
    }
}
