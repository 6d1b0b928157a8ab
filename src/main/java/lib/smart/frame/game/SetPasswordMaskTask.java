/*
 * A Runnable that adds or removes the password variation on a MyEditText's inputType and applies
 * the result to its view; a field with neither a number nor a text class is left untouched.
 */
package lib.smart.frame.game;

import android.text.InputType;

/**
 * Toggles the password variation: the number one when the number class bit is set, otherwise the
 * text one when the text class bit is set.
 */
class SetPasswordMaskTask implements Runnable {
    private final boolean enable;
    final MyEditText owner;

    SetPasswordMaskTask(MyEditText owner, boolean enable) {
        this.owner = owner;
        this.enable = enable;
    }

    @Override
    public void run() {
        int flag = 0;
        int flags = this.owner.inputType & InputType.TYPE_MASK_CLASS;
        // With the class values 1 for text, 2 for number and 3 for phone, this bitwise test also
        // matches phone (3), which then takes the number variation. Datetime (4) matches neither
        // test, so flag stays 0.
        if ((flags & InputType.TYPE_CLASS_NUMBER) == InputType.TYPE_CLASS_NUMBER) {
            flag = InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        } else if ((flags & InputType.TYPE_CLASS_TEXT) == InputType.TYPE_CLASS_TEXT) {
            flag = InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        if (flag != 0) {
            if (this.enable) {
                this.owner.addInputType(flag);
            } else {
                this.owner.removeInputType(flag);
            }
            this.owner.view.setInputType(this.owner.inputType);
        }
    }
}
