/*
 * A Runnable that asks the owner's activity to set the width of the MyTextView's self view.
 */
package lib.smart.frame.game;

class UpdateViewLayoutWidthTask implements Runnable {
    private final int width;
    final MyTextView owner;

    UpdateViewLayoutWidthTask(MyTextView owner, int width) {
        this.owner = owner;
        this.width = width;
    }

    @Override
    public void run() {
        this.owner.activity.updateViewLayoutParamAtWidth(this.owner.self, this.width);
    }
}
