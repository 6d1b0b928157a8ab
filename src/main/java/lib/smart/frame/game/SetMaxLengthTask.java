/*
 * Stores the new limit on the owner, then rebuilds the view's filters as a length filter plus the
 * owner's second filter.
 */
package lib.smart.frame.game;

import android.text.InputFilter;

class SetMaxLengthTask implements Runnable {
    private final int maxLength;
    final MyEditText owner;

    SetMaxLengthTask(MyEditText owner, int maxLength) {
        this.owner = owner;
        this.maxLength = maxLength;
    }

    @Override
    public void run() {
        this.owner.inputLimit = this.maxLength;
        // Keeps index 1 of owner.getFilters(), so the owner must return at least two filters.
        this.owner.view.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.owner.inputLimit), this.owner.getFilters()[1]});
    }
}
