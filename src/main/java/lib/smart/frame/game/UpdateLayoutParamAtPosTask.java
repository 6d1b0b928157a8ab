/*
 * A Runnable that asks the owner's activity to move the edit text's container to the given x and
 * y.
 */
package lib.smart.frame.game;

class UpdateLayoutParamAtPosTask implements Runnable {
    private final int x;
    private final int y;
    final MyEditText owner;

    UpdateLayoutParamAtPosTask(MyEditText owner, int x, int y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        this.owner.activity.updateViewLayoutParamAtPos(this.owner.container, this.x, this.y);
    }
}
