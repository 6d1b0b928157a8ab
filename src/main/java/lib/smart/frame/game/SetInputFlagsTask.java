package lib.smart.frame.game;

/**
 * Toggles the password variation: 16 when class bit 2 is set, otherwise 128 for bit 1. Example:
 * 4097 becomes 4225.
 */
class SetInputFlagsTask implements Runnable {
    private final boolean enable;
    final MyEditText owner;

    SetInputFlagsTask(MyEditText owner, boolean enable) {
        this.owner = owner;
        this.enable = enable;
    }

    @Override
    public void run() {
        int flag = 0;
        int flags = this.owner.inputType & 15;
        if ((flags & 2) == 2) {
            flag = 16;
        } else if ((flags & 1) == 1) {
            flag = 128;
        }
        if (flag != 0) {
            if (this.enable) {
                this.owner.addInputType(flag);
            } else {
                this.owner.removeInputType(flag);
            }
            this.owner.view.setInputType(this.owner.inputType);
        }
    }
}
