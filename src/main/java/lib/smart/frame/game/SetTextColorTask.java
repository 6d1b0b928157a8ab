/*
 * A Runnable that applies the given color to the text of the owner's edit view.
 */
package lib.smart.frame.game;

class SetTextColorTask implements Runnable {
    private final int color;
    final MyEditText owner;

    SetTextColorTask(MyEditText owner, int color) {
        this.owner = owner;
        this.color = color;
    }

    @Override
    public void run() {
        this.owner.view.setTextColor(this.color);
    }
}
