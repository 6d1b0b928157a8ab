/*
 * When the MyEditText view loses focus, hides the soft keyboard and makes the view non-focusable
 * again; gaining focus is only logged.
 */
package lib.smart.frame.game;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class EditTextFocusChangeListener implements View.OnFocusChangeListener {
    final MyEditText owner;

    EditTextFocusChangeListener(MyEditText owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        GameLog.debug("MyEditText", "Hint = " + this.owner.view.getHint() + " : onFocusChange = " + hasFocus + "   : [" + this + "]");
        if (!hasFocus) {
            ((InputMethodManager) this.owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            // With focus off, the next tap must pass through the click listener, which turns focus
            // back on.
            this.owner.view.setFocusable(false);
            this.owner.view.setFocusableInTouchMode(false);
        }
    }
}
