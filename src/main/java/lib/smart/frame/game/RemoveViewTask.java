/*
 * Detaches the edit text's container from the activity, then removes the edit view from that
 * container.
 */
package lib.smart.frame.game;

class RemoveViewTask implements Runnable {
    final MyEditText owner;

    RemoveViewTask(MyEditText owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.removeViewLayout(this.owner.container);
        this.owner.container.removeView(this.owner.view);
    }
}
