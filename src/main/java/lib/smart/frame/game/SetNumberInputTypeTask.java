package lib.smart.frame.game;

import android.text.InputType;

class SetNumberInputTypeTask implements Runnable {
    final MyEditText owner;

    SetNumberInputTypeTask(MyEditText owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Clears the class bits, sets the number class and drops the capitals flag.
        this.owner.removeInputType(InputType.TYPE_MASK_CLASS);
        this.owner.addInputType(InputType.TYPE_CLASS_NUMBER);
        this.owner.removeInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        this.owner.view.setInputType(this.owner.inputType);
    }
}
