/*
 * A click handler for the MyEditText view. It turns focus back on, since the focus-change and
 * editor-action listeners turn it off, then requests focus and shows the soft keyboard.
 */
package lib.smart.frame.game;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class EditTextClickListener implements View.OnClickListener {
    final MyEditText owner;

    EditTextClickListener(MyEditText owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        GameLog.debug("MyEditText", "Hint = " + this.owner.view.getHint() + " : onClick = " + this.owner.view.isFocused() + "   : [" + this + "]");
        // Focusability must come back before requestFocus, because a view left non-focusable
        // cannot take focus.
        this.owner.view.setFocusable(true);
        this.owner.view.setFocusableInTouchMode(true);
        this.owner.view.requestFocus();
        ((InputMethodManager) this.owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.owner.view, 0);
    }
}
