/*
 * Lets native code create and control a text field. The constructor builds the view, wraps it in
 * its container, adds the container to the GameActivity layout and installs focus, click and
 * editor-action listeners plus the input filters. Native code then uses the setters, which pass
 * the work to task classes. inputType and filterStr are state that those helpers and
 * RegexInputFilter read.
 */
package lib.smart.frame.game;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

/**
 * Single-line text field driven by native code. It sits inside a MeasureFixedFrameLayout, which is what
 * gets added to and positioned in the layout. The setters post tasks to the UI thread, so they may
 * be called from any thread and take effect later.
 */
public class MyEditText extends EditText {
	GameActivity    activity;
	MyEditText		view;
	MeasureFixedFrameLayout	container;
	int				inputType;
	int				inputLimit;
	String			filterStr;

	/**
	 * These change only the inputType field, using bit flags: adding a flag ORs it in, and
	 * removing a flag clears just its bits.
	 */
	final void addInputType(int setType) {
		inputType |= setType;
	}

	final void removeInputType(int removeType) {
		inputType &= ~removeType;
	}
	
	public MyEditText(GameActivity _activity) {
		super(_activity);

		this.activity = _activity;
		this.view = this;
		
		// The view's background is made transparent and then set as the container's foreground,
		// and the container's own background is made transparent as well.
		this.setBackgroundColor(0);
		this.container = new MeasureFixedFrameLayout(this, activity);
		this.container.addView(this.view);
		this.container.setForeground(this.view.getBackground());
		this.container.setBackgroundColor(0);

		this.inputType = android.text.InputType.TYPE_CLASS_TEXT;
		this.filterStr = null;
		// The LengthFilter below is built from this value, so the field allows 1000 characters
		// until setViewInputLimitNum changes the limit.
		this.inputLimit = 1000;
		
		// The container, not the text view, is added to the layout, so it starts with zero size at
		// the bottom-left until a layout setter sizes and places it.
		this.activity.addViewLayout(this.container);

		// initialize
		this.view.setFocusable(false);
		this.view.setFocusableInTouchMode(false);
		this.view.setInputType(this.inputType);
		this.view.setBackgroundColor(0);
		this.view.setPadding(0, 0, 0, 0);
		this.view.setSingleLine(true);
		this.view.setEllipsize(TextUtils.TruncateAt.END);
		this.view.setGravity(Gravity.START);

		this.setOnFocusChangeListener(new EditTextFocusChangeListener(this));
		this.setOnClickListener(new EditTextClickListener(this));
		
		this.setOnEditorActionListener(new EditorActionListener(this));
		// Length is checked first, then RegexInputFilter, which reads this view's filterStr.
		this.setFilters(new InputFilter[] {new InputFilter.LengthFilter(this.inputLimit), new RegexInputFilter(this) });
	}
	
	/* for Native Code */

	public void Release() {
		// The view is removed later, on the UI thread, so it may still be visible just after this
		// call returns.
		activity.runOnUiThread(new RemoveViewTask(this));
	}
	
	/**
	 * Unlike the setters, this and setFilterStr change the field at once on the calling thread;
	 * RegexInputFilter reads the new value on its next call.
	 */
	public void clearFilterStr() {
		this.filterStr = null;
	}
	
	public CharSequence getViewInputStr() {
		// Reads the text directly on the calling thread instead of posting a task.
		return getText().toString();
	}
	
	public void setFilterStr(String str) {
		this.filterStr = str;
	}
	
	public void setViewDisp(boolean isVisible) {
		activity.runOnUiThread(new SetVisibilityTask(this, isVisible));
	}
	
	public void setViewHeight(int height) {
		activity.runOnUiThread(new UpdateLayoutParamHeightTask(this, height));
	}
	
	public void setViewHintColor(int color) {
		activity.runOnUiThread(new SetHintTextColorTask(this, color));
	}
	
	public void setViewHintText(String text) {
		activity.runOnUiThread(new SetHintTask(this, text));
	}
	
	public void setViewInputLimitNum(int num) {
		activity.runOnUiThread(new SetMaxLengthTask(this, num));
	}
	
	public void setViewInputLineMulti(boolean isMultiLine) {
		activity.runOnUiThread(new SetMultiLineTask(this, isMultiLine));
	}
	
	public void setViewInputTypeAlphabetBig() {
		activity.runOnUiThread(new SetCapCharactersInputTypeTask(this));
	}
	
	public void setViewInputTypeNone() {
		activity.runOnUiThread(new SetTextInputTypeTask(this));
	}
	
	public void setViewInputTypeNum() {
		activity.runOnUiThread(new SetNumberInputTypeTask(this));
	}
	
	public void setViewLayout(int posX, int posY, int width, int height) {
		activity.runOnUiThread(new UpdateLayoutParamsTask(this, posX, posY, width, height));
	}
	
	public void setViewPasswordMask(boolean isPasswordMask) {
		activity.runOnUiThread(new SetPasswordMaskTask(this, isPasswordMask));
	}
	
	public void setViewPos(int posX, int posY) {
		activity.runOnUiThread(new UpdateLayoutParamAtPosTask(this, posX, posY));
	}
	
	public void setViewText(String text) {
		activity.runOnUiThread(new SetTextTask(this, text));
	}
	
	public void setViewTextColor(int color) {
		activity.runOnUiThread(new SetTextColorTask(this, color));
	}
	
	public void setViewTextSize(float textSize) {
		activity.runOnUiThread(new SetTextSizeTask(this, textSize));
	}
	
	public void setViewWidth(int width) {
		activity.runOnUiThread(new UpdateLayoutParamWidthTask(this, width));
	}
}
