/*
 * Switches the owner's edit view between multi-line and single-line input by adding or removing
 * the multi-line flag in owner.inputType and then applying it again.
 */
package lib.smart.frame.game;

import android.text.InputType;

/**
 * The scrollbar and single-line mode follow the same choice.
 */
class SetMultiLineTask implements Runnable {
    private final boolean multiLine;
    final MyEditText owner;

    SetMultiLineTask(MyEditText owner, boolean multiLine) {
        this.owner = owner;
        this.multiLine = multiLine;
    }

    @Override
    public void run() {
        if (this.multiLine) {
            this.owner.addInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            // The flag is stored on the owner first, so EditorActionListener, which reads
            // owner.inputType, sees the same mode the view has.
            this.owner.view.setInputType(this.owner.inputType);
            this.owner.view.setVerticalScrollBarEnabled(true);
            this.owner.view.setSingleLine(false);
            return;
        }
        this.owner.removeInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        this.owner.view.setInputType(this.owner.inputType);
        this.owner.view.setVerticalScrollBarEnabled(false);
        this.owner.view.setSingleLine(true);
    }
}
