package lib.smart.frame.game;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final MyEditText owner;

    EditorActionListener(MyEditText owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Action 6 is IME Done and key code 66 is Enter.
        if (actionId == 6 || (event != null && event.getKeyCode() == 66)) {
            // Single-line fields hide the keyboard and drop focusability until the next click.
            if ((this.owner.inputType & 131072) != 131072) {
                InputMethodManager imm = (InputMethodManager) this.owner.activity.getSystemService("input_method");
                imm.hideSoftInputFromWindow(v.getWindowToken(), 1);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 2);
                this.owner.view.setFocusable(false);
                this.owner.view.setFocusableInTouchMode(false);
            } else if (event != null && event.getAction() == 1) {
                int start = this.owner.view.getSelectionStart();
                int end = this.owner.view.getSelectionEnd();
                this.owner.view.getText().replace(Math.min(start, end), Math.max(start, end), "\n");
            }
        }
        // Always consumes the action, so the default handling never runs.
        return true;
    }
}
