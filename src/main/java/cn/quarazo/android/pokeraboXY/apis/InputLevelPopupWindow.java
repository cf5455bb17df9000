/*
 * Edits a single level in a numeric popup: the constructor turns a null level into 1 and builds
 * one selected button bounded 1..100, with ±1, ±10 and direct 50/100 buttons and no next button.
 * Each digit or step input reads the button text back into nowLevel and enables OK only while that
 * value is in range. OK passes nowLevel to whichever of three parent activity types is set.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.quarazo.android.pokeraboXY.util.CmnUtil;

public class InputLevelPopupWindow extends AbstractNumericPopupWindow {
	
	/**
	 * Returned through getMaxValue.
	 */
	protected Integer MAX_VALUE = 100;
	private  Integer nowLevel;

	public InputLevelPopupWindow(Activity context, View parent,Integer level) {
		super(context, parent);
		this.nowLevel=level;
		if(this.nowLevel==null){
			this.nowLevel=1;
		}
		setupView();
		
	}
	
	@Override
	protected void setupInflate() {
		popUpContainer = mInflater.inflate(R.layout.input_level_dialog, null);
	}

	@Override
	protected void setupView() {
		super.setupView();
		//画面レイアウトの作成
		this.createInputAddView(R.id.input_sub1,R.drawable.btn_m1_indicator,-1);
		this.createInputAddView(R.id.input_sub2,R.drawable.btn_p1_indicator,1);
		this.createInputAddView(R.id.input_sub3,R.drawable.btn_m10_indicator,-10);
		this.createInputAddView(R.id.input_sub4,R.drawable.btn_p10_indicator,10);
		this.createInputDirectView(R.id.input_sub5,R.drawable.btn_direct_50_indicator,50);
		this.createInputDirectView(R.id.input_sub6,R.drawable.btn_direct_100_indicator,100);

		View view = 	popUpContainer.findViewById(R.id.input_next);
		view.setVisibility(View.GONE);
		Button btnLevel = (Button) popUpContainer.findViewById(R.id.input_level);
		btnLevel.setText(CmnUtil.NullToZero(this.nowLevel).toString());
		selectInputViewList.add(btnLevel);
		selectInputValue= Integer.parseInt(btnLevel.getText().toString()) ;
		// These bounds must be set before setInputTextColor below, since checkLevel compares
		// nowLevel against them.
		selectInputValueMin = 1;
		selectInputValueMax = 100;
		btnLevel.setSelected(true);
		setInputTextColor(btnLevel,true);
		this.selectedTextView = btnLevel;
		selectedFirst = true;
	}

	/**
	 * The colour depends on nowLevel, not on the text of the view passed in.
	 */
	public void setInputTextColor(TextView textView,boolean bolFocus){
		if(textView!=null){
			if (checkLevel()){
				textView.setTextColor(mContext.getResources().getColor(R.color.black));
			}else{
				textView.setTextColor(mContext.getResources().getColor(R.color.red));
			}
			if(bolFocus){
				textView.setTypeface(Typeface.DEFAULT_BOLD);
				textView.setShadowLayer(1,2,2,mContext.getResources().getColor(R.color.red));
			}else{
				textView.setTypeface(Typeface.DEFAULT);
				textView.setShadowLayer(0,0,0,mContext.getResources().getColor(R.color.black));
			}
		}
	}

	/**
	 * Inclusive: 1 and 100 pass, 0 and 101 fail.
	 */
	public boolean checkLevel (){
		if (this.nowLevel >= selectInputValueMin && this.nowLevel <= selectInputValueMax ){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	protected void putInputOk (){
		setParentLevel();
	}

	@Override
	protected void putInputClear (){
		super.putInputClear();
		
		// The text is emptied and OK is disabled, so an empty level cannot be confirmed. setLevel
		// enables it again once the input is a level from 1 to 100. nowLevel keeps its last value
		// meanwhile.
		this.selectedTextView.setText(null);
		View view = 	popUpContainer.findViewById(R.id.input_ok);
		view.setEnabled(false);
		selectedFirst = true;
	}
	
	//数字入力時の処理
	@Override
	protected void putInputValue(Integer inputValue) {
		super.putInputValue(inputValue);
		setLevel();
	}
	//+1/-1追加の処理
	@Override
	protected void addInputValue (Integer inputValue) {
		super.addInputValue(inputValue);
		setLevel();
	}
	
	/**
	 * Example: text 150 sets nowLevel to 150 and disables OK; later text 99 enables it again.
	 */
	public void setLevel(){
		Button btnLevel = (Button) popUpContainer.findViewById(R.id.input_level);
		this.nowLevel =  Integer.parseInt(btnLevel.getText().toString());
		View view = 	popUpContainer.findViewById(R.id.input_ok);
		view.setEnabled(checkLevel());
	}

	@Override
	protected int getMaxValue(){
		return MAX_VALUE;
	}

	/**
	 * Own parent field with its own getter and setter, so setParentLevel sees only what was passed
	 * to this class's setter.
	 */
	private AbstractPokeRabo parentActivity;

	@Override
	public void setParentActivity(AbstractPokeRabo parentActivity) {
		this.parentActivity = parentActivity;
	}
	@Override
	public AbstractPokeRabo getParentActivity() {
		return this.parentActivity;
	}
	
	/**
	 * Any other parent type receives nothing.
	 */
	public void setParentLevel(){
		if(parentActivity instanceof PokeRaboBattleCalc){
			((PokeRaboBattleCalc) getParentActivity()).setLevel(nowLevel);
		}else if(parentActivity instanceof PokeRaboIvCheck){
			((PokeRaboIvCheck) getParentActivity()).setLevel(nowLevel);
		}else if(parentActivity instanceof PokeRaboBattleboxEdit){
			((PokeRaboBattleboxEdit) getParentActivity()).setLevel(nowLevel);
		}
	}

}
