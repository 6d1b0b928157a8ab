package lib.smart.frame.game;

class SetTextInputTypeTask implements Runnable {
    final MyEditText owner;

    SetTextInputTypeTask(MyEditText owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Clears the class bits (mask 15), sets class 2 and drops flag 4096.
        this.owner.removeInputType(15);
        this.owner.addInputType(2);
        this.owner.removeInputType(4096);
        this.owner.view.setInputType(this.owner.inputType);
    }
}
