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

        activity.runOnUiThread(new MyTextViewRemoveLayout(this));
    }

    public void setViewDisp(boolean Vflg) {
        activity.runOnUiThread(new MyTextViewSetVisibility(this,Vflg));
    }
    public void setViewHeight(int hei) {
        activity.runOnUiThread(new MyTextViewUpdateHeight(this,hei));
    }
    public void setViewLayout(int left,int top,int width,int hei) {
        activity.runOnUiThread(new UpdateViewLayoutParamsTask(this,left,top,width,hei));
    }
    public void setViewPos(int left,int top) {
        activity.runOnUiThread(new UpdateViewLayoutPosTask(this,left,top));
    }
    public void setViewText(String Text) {
        activity.runOnUiThread(new MyTextViewSetText(this,Text));
    }
    public void setViewTextColor(int color) {
        activity.runOnUiThread(new MyTextViewSetTextColor(this,color));
    }
    public void setViewTextSize(float TextSize) {
        activity.runOnUiThread(new MyTextViewSetTextSize(this,TextSize));
    }
    public void setViewWidth(int width) {
        activity.runOnUiThread(new UpdateViewLayoutWidthTask(this,width));
    }
}
