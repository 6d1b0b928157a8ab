/*
 * A Runnable that replaces the content of the owner's edit view with the given text.
 */
package lib.smart.frame.game;

class SetTextTask implements Runnable {
    private final String text;
    final MyEditText owner;

    SetTextTask(MyEditText owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        this.owner.view.setText(this.text);
    }
}
