// Stand-in for the verification code library's BlockPuzzleDialog (the maker's captcha widget, not served): a
// dialog with one field; the typed answer is the captcha result.
package com.cs.verificationcode.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

public class BlockPuzzleDialog extends Dialog {
    private OnResultsListener listener;

    public interface OnResultsListener {
        void onResultsClick(String result);
    }

    public BlockPuzzleDialog(Context context) {
        super(context);
        final EditText answer = new EditText(context);
        answer.setSingleLine(true);
        answer.setOnEditorActionListener((v, actionId, event) -> {
            if (listener != null) listener.onResultsClick(answer.getText().toString());
            dismiss();
            return true;
        });
        setContentView(answer);
    }

    public void setOnResultsListener(OnResultsListener listener) {
        this.listener = listener;
    }
}
