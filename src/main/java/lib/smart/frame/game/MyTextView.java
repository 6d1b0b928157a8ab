/*
 * A single-line black TextView that adds itself to the GameActivity layout when constructed. Each
 * setter wraps its change in a task passed to runOnUiThread. Callers on other threads can
 * therefore change text, color, size, visibility and layout, while the view itself is only touched
 * on the UI thread.
 */
package lib.smart.frame.game;

import android.graphics.Color;
import android.widget.TextView;

public class MyTextView extends TextView {
    GameActivity    activity;
    MyTextView self;

    public MyTextView(GameActivity activ) {
        super(activ);
        activity = activ;
        self = this;

        // レイアウトにTextViewを追加
        activity.addViewLayout(self);
        self.setTextColor(Color.BLACK);
        self.setSingleLine(true);


    }
    public void Release() {

        // Removal is posted like the setters, so from a non-UI thread it runs after tasks posted
        // before it.
        activity.runOnUiThread(new MyTextViewRemoveLayout(this));
    }

    public void setViewDisp(boolean isVisible) {
        activity.runOnUiThread(new MyTextViewSetVisibility(this,isVisible));
    }
    public void setViewHeight(int height) {
        activity.runOnUiThread(new MyTextViewUpdateHeight(this,height));
    }
    public void setViewLayout(int left,int top,int width,int height) {
        activity.runOnUiThread(new UpdateViewLayoutParamsTask(this,left,top,width,height));
    }
    public void setViewPos(int left,int top) {
        activity.runOnUiThread(new UpdateViewLayoutPosTask(this,left,top));
    }
    public void setViewText(String text) {
        activity.runOnUiThread(new MyTextViewSetText(this,text));
    }
    public void setViewTextColor(int color) {
        activity.runOnUiThread(new MyTextViewSetTextColor(this,color));
    }
    public void setViewTextSize(float textSize) {
        activity.runOnUiThread(new MyTextViewSetTextSize(this,textSize));
    }
    public void setViewWidth(int width) {
        activity.runOnUiThread(new UpdateViewLayoutWidthTask(this,width));
    }
}
