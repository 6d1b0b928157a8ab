/*
 * A Runnable that applies the given color to the hint text of the owner's edit view.
 */
package lib.smart.frame.game;

class SetHintTextColorTask implements Runnable {
    private final int color;
    final MyEditText owner;

    SetHintTextColorTask(MyEditText owner, int color) {
        this.owner = owner;
        this.color = color;
    }

    @Override
    public void run() {
        this.owner.view.setHintTextColor(this.color);
    }
}
