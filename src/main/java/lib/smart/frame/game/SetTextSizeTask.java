package lib.smart.frame.game;

class SetTextSizeTask implements Runnable {
    private final float size;
    final MyEditText owner;

    SetTextSizeTask(MyEditText owner, float size) {
        this.owner = owner;
        this.size = size;
    }

    @Override
    public void run() {
        // Unit 0 is pixels, so the size is applied without scaling.
        this.owner.view.setTextSize(0, this.size);
    }
}
