/*
 * A Runnable that shows or hides the owner's edit view; it leaves the container and its layout
 * params unchanged.
 */
package lib.smart.frame.game;

import android.view.View;

class SetVisibilityTask implements Runnable {
    private final boolean visible;
    final MyEditText owner;

    SetVisibilityTask(MyEditText owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (this.visible) {
            this.owner.view.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the view but keeps its layout space.
            this.owner.view.setVisibility(View.INVISIBLE);
        }
    }
}
