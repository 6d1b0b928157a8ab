package lib.smart.frame.game;

class SetNumberInputTypeTask implements Runnable {
    final MyEditText owner;

    SetNumberInputTypeTask(MyEditText owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Clears the class bits (mask 15), sets class 1 and drops flag 4096.
        this.owner.removeInputType(15);
        this.owner.addInputType(1);
        this.owner.removeInputType(4096);
        this.owner.view.setInputType(this.owner.inputType);
    }
}
