/*
 * A Runnable that switches a MyEditText to all-capitals text input: it updates the owner's
 * inputType bits, then applies them to its view.
 */
package lib.smart.frame.game;

import android.text.InputType;

class SetCapCharactersInputTypeTask implements Runnable {
    final MyEditText owner;

    SetCapCharactersInputTypeTask(MyEditText owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Clears the class bits, sets the text class and adds the capitals flag.
        this.owner.removeInputType(InputType.TYPE_MASK_CLASS);
        this.owner.addInputType(InputType.TYPE_CLASS_TEXT);
        this.owner.addInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        this.owner.view.setInputType(this.owner.inputType);
    }
}
