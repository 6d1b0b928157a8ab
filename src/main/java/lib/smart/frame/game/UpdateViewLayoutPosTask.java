/*
 * A Runnable that asks the owner's activity to move the MyTextView's self view to the given x and
 * y.
 */
package lib.smart.frame.game;

class UpdateViewLayoutPosTask implements Runnable {
    private final int x;
    private final int y;
    final MyTextView owner;

    UpdateViewLayoutPosTask(MyTextView owner, int x, int y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        this.owner.activity.updateViewLayoutParamAtPos(this.owner.self, this.x, this.y);
    }
}
