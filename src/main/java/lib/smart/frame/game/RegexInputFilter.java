/*
 * An input filter that accepts inserted text only when the text fully matches owner.filterStr;
 * when no pattern is set, everything passes.
 */
package lib.smart.frame.game;

import android.text.InputFilter;
import android.text.Spanned;

public class RegexInputFilter implements InputFilter {
    final MyEditText owner;

    public RegexInputFilter(MyEditText owner) {
        this.owner = owner;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (this.owner.filterStr == null) {
            return source;
        }
        // The whole source is tested at once, so pasting abc against [0-9]* is rejected entirely;
        // an empty source returns empty, so deletions still go through.
        if (source.length() <= 0 || !source.toString().matches(this.owner.filterStr)) {
            return "";
        }
        return source;
    }
}
