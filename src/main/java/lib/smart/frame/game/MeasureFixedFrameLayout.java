/*
 * A FrameLayout that, after measuring normally, takes exactly the size given in the measure specs,
 * whatever their mode.
 */
package lib.smart.frame.game;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

class MeasureFixedFrameLayout extends FrameLayout {
    final MyEditText owner;

    public MeasureFixedFrameLayout(MyEditText owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Overrides the size that super measured; for example, an AT_MOST spec of 300 pixels gives
        // a width of 300 even when the children need less.
        setMeasuredDimension(width, height);
    }
}
