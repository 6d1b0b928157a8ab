package lib.smart.frame.game;

class SetPasswordInputTypeTask implements Runnable {
    final MyEditText owner;

    SetPasswordInputTypeTask(MyEditText owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Clears the class bits and sets class 1 with flag 4096 added.
        this.owner.removeInputType(15);
        this.owner.addInputType(1);
        this.owner.addInputType(4096);
        this.owner.view.setInputType(this.owner.inputType);
    }
}
