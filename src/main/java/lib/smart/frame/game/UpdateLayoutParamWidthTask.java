/*
 * A Runnable that asks the owner's activity to set the width of the edit text's container to the
 * given value.
 */
package lib.smart.frame.game;

class UpdateLayoutParamWidthTask implements Runnable {
    private final int width;
    final MyEditText owner;

    UpdateLayoutParamWidthTask(MyEditText owner, int width) {
        this.owner = owner;
        this.width = width;
    }

    @Override
    public void run() {
        this.owner.activity.updateViewLayoutParamAtWidth(this.owner.container, this.width);
    }
}
