/*
 * A Runnable that asks the owner's activity to set the height of the edit text's container to the
 * given value.
 */
package lib.smart.frame.game;

class UpdateLayoutParamHeightTask implements Runnable {
    private final int height;
    final MyEditText owner;

    UpdateLayoutParamHeightTask(MyEditText owner, int height) {
        this.owner = owner;
        this.height = height;
    }

    @Override
    public void run() {
        this.owner.activity.updateViewLayoutParamAtHeight(this.owner.container, this.height);
    }
}
