/*
 * A Runnable that sets the text size of the owner's edit view, so a value of 24 means 24 pixels on
 * every screen density.
 */
package lib.smart.frame.game;

import android.util.TypedValue;

class SetTextSizeTask implements Runnable {
    private final float size;
    final MyEditText owner;

    SetTextSizeTask(MyEditText owner, float size) {
        this.owner = owner;
        this.size = size;
    }

    @Override
    public void run() {
        // Pixels, so the size is applied without scaling.
        this.owner.view.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.size);
    }
}
