/*
 * Handles the Done action or an Enter key on the MyEditText view. For single-line input it hides
 * the keyboard and turns focusability off. For multi-line input it instead puts a newline at the
 * selection when the key is released.
 */
package lib.smart.frame.game;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final MyEditText owner;

    EditorActionListener(MyEditText owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Tests the multi-line flag in owner.inputType, not the input type the view itself
            // reports.
            if ((this.owner.inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != InputType.TYPE_TEXT_FLAG_MULTI_LINE) {
                InputMethodManager imm = (InputMethodManager) this.owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                this.owner.view.setFocusable(false);
                this.owner.view.setFocusableInTouchMode(false);
            } else if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                int start = this.owner.view.getSelectionStart();
                int end = this.owner.view.getSelectionEnd();
                // Replaces the selected range, or inserts at the cursor when start equals end; min
                // and max handle a backward selection, so start 7 and end 3 become replace(3, 7).
                this.owner.view.getText().replace(Math.min(start, end), Math.max(start, end), "\n");
            }
        }
        // Returns true in every case, so the action counts as handled even when neither branch
        // runs.
        return true;
    }
}
