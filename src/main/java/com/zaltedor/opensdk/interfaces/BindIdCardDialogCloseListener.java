/*
 * Receives the result of a real-name dialog: finished or cancelled.
 */
package com.zaltedor.opensdk.interfaces;

public interface BindIdCardDialogCloseListener {

    void onFinish();

    void onCancel();
}
