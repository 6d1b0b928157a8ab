/*
 * A Runnable that passes position and size together to the activity for the MyTextView's self
 * view, in the order x, y, width, height, which matches the constructor.
 */
package lib.smart.frame.game;

class UpdateViewLayoutParamsTask implements Runnable {
    private final int height;
    private final int width;
    private final int x;
    private final int y;
    final MyTextView owner;

    UpdateViewLayoutParamsTask(MyTextView owner, int x, int y, int width, int height) {
        this.owner = owner;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        this.owner.activity.updateViewLayoutParam(this.owner.self, this.x, this.y, this.width, this.height);
    }
}
