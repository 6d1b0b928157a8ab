/*
 * A Runnable that sets the given hint text on the owner's edit view.
 */
package lib.smart.frame.game;

class SetHintTask implements Runnable {
    private final String hint;
    final MyEditText owner;

    SetHintTask(MyEditText owner, String text) {
        this.owner = owner;
        this.hint = text;
    }

    @Override
    public void run() {
        this.owner.view.setHint(this.hint);
    }
}
