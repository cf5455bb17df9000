/*
 * Shows a popup for entering six status values, one button per row in hp, atk, def, tat, tdf, spd
 * order, and checks each against a per-row min and max chosen by the input mode. The constructor
 * stores its inputs, computes the two bound statuses, then builds the rows. Each row button is
 * appended to selectInputViewList, so a button's list position is also its status index, and later
 * methods rely on that. Digit, +1/-1 and zan-button input all refresh the zan counter. OK copies
 * the row texts back into targetPokeStatus by position and hands it to a PokeRaboIvCheck parent.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.quarazo.android.pokeraboXY.bean.PokeBattleInfo;
import cn.quarazo.android.pokeraboXY.bean.PokeStatus;
import cn.quarazo.android.pokeraboXY.bean.StatusInfo;
import cn.quarazo.android.pokeraboXY.util.CalcUtil;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;

import java.util.List;

public class InputFinalStatusPopupWindow extends AbstractNumericPopupWindow {
	
	/**
	 * Status shown in the rows and written back on OK; in CHECK_ADD_FINAL mode the constructor
	 * replaces the passed one with the computed minimum.
	 */
	private  PokeBattleInfo targetPokeBattleInfo;
	private  PokeStatus targetPokeStatus;
	private  List<StatusInfo> nowIvs;
	private  Integer nowLevel;
	private INPUT_MODE inputMode;
	private int focusStatusIdx;

	/**
	 * Total from which setZanTextView subtracts the six row values.
	 */
	private static Integer MAX_EV = 510;
	/**
	 * Holds 510 minus the sum of the row values; it stays null until setZanTextView gets past its
	 * visibility check.
	 */
	private  Integer zanStatus;
	/**
	 * Per-status lower and upper bounds, read by index through getStatus for colouring, range
	 * checks and the range label under each row.
	 */
	private  PokeStatus pokeStatusMin;
	private  PokeStatus pokeStatusMax;

	public static enum INPUT_MODE { FINAL, EV, IV,CHECK_ADD_FINAL,CHECK_ROW_FINAL;}

	public InputFinalStatusPopupWindow(Activity context, View parent,PokeBattleInfo pokeBattleInfo,PokeStatus targetPokeStatus,List<StatusInfo> nowIvs ,Integer nowLevel,INPUT_MODE inputMode,int focusStatusIdx) {
		super(context, parent);
		this.targetPokeBattleInfo=pokeBattleInfo;
		this.targetPokeStatus=targetPokeStatus;
		this.nowIvs=nowIvs;
		this.nowLevel=nowLevel;
		this.inputMode=inputMode;
		this.focusStatusIdx=focusStatusIdx;
		// FINAL bounds are the statuses computed from the battle info with every IV at 0 and at
		// 31, at the battle info's own level; EV and IV use flat 0..255 and 0..31 bounds; the two
		// check modes compute from each status's IV range at nowLevel.
		if(INPUT_MODE.FINAL.equals(inputMode)){
			this.pokeStatusMin=createInitPokeStatus (0);
			this.pokeStatusMax=createInitPokeStatus (31);
		}else if(INPUT_MODE.EV.equals(inputMode)){
			this.pokeStatusMin=CalcUtil.createInitPokeStatus(0);
			this.pokeStatusMax=CalcUtil.createInitPokeStatus(255);
		}else if(INPUT_MODE.IV.equals(inputMode)){
			this.pokeStatusMin=CalcUtil.createInitPokeStatus(0);
			this.pokeStatusMax=CalcUtil.createInitPokeStatus(31);
		}else{
			this.pokeStatusMin=createInitPokeStatusMin (nowIvs,nowLevel);
			this.pokeStatusMax=createInitPokeStatusMax (nowIvs,nowLevel);
		}
		
		// Starting CHECK_ADD_FINAL from the minimum computed statuses makes every row open inside
		// its range.
		if(INPUT_MODE.CHECK_ADD_FINAL.equals(inputMode)){
			this.targetPokeStatus=createInitPokeStatusMin (nowIvs,nowLevel);
		}
		
		// Runs last because building the rows reads the bounds and targetPokeStatus set above.
		setupView();
	}

	/**
	 * Works on a copy so the caller's battle info keeps its IVs; the same value goes to all six
	 * IVs, e.g. 31 gives the highest statuses at the battle info's own level.
	 */
	public PokeStatus createInitPokeStatus(Integer value){
		PokeBattleInfo pokeBattleInfo = CmnUtil.copyBean(this.targetPokeBattleInfo);
		PokeStatus ivStatus = CalcUtil.createInitPokeStatus(value);
		pokeBattleInfo.setIvs(ivStatus);
		return CalcUtil.getNows(pokeBattleInfo);
	}

	/**
	 * Entry i of nowIvs sets status i, so the list must follow hp..spd order; unlike
	 * createInitPokeStatus, the level is overridden with nowLevel.
	 */
	public PokeStatus createInitPokeStatusMin(List<StatusInfo> nowIvs ,Integer nowLevel ){
		PokeBattleInfo pokeBattleInfo = CmnUtil.copyBean(this.targetPokeBattleInfo);
		PokeStatus ivStatus = new PokeStatus();
		for (int i=0;i<nowIvs.size();i++){
			ivStatus.setStatus(i, nowIvs.get(i).getMinIv());
		}
		pokeBattleInfo.setIvs(ivStatus);
		pokeBattleInfo.setLevel(nowLevel);
		return CalcUtil.getNows(pokeBattleInfo);
	}

	/**
	 * Same as createInitPokeStatusMin but with each status's maximum IV.
	 */
	public PokeStatus createInitPokeStatusMax(List<StatusInfo> nowIvs ,Integer nowLevel ){
		PokeBattleInfo pokeBattleInfo = CmnUtil.copyBean(this.targetPokeBattleInfo);
		PokeStatus ivStatus = new PokeStatus();
		for (int i=0;i<nowIvs.size();i++){
			ivStatus.setStatus(i, nowIvs.get(i).getMaxIv());
		}
		pokeBattleInfo.setIvs(ivStatus);
		pokeBattleInfo.setLevel(nowLevel);
		return CalcUtil.getNows(pokeBattleInfo);
	}


	@Override
	protected void setupInflate() {
		popUpContainer = mInflater.inflate(R.layout.input_final_status_dialog,null);
	}

	@Override
	protected void setupView() {
		super.setupView();
		//画面レイアウトの作成
		this.createInputAddView(R.id.input_sub1,R.drawable.btn_m1_indicator,-1);
		this.createInputAddView(R.id.input_sub2,R.drawable.btn_p1_indicator,1);
		this.createInputMinView(R.id.input_sub3,R.drawable.btn_min_indicator);
		this.createInputMaxView(R.id.input_sub4,R.drawable.btn_max_indicator);
		// The direct 0/128/252 buttons, the zan button and its title are set up only in EV mode.
		if(INPUT_MODE.EV.equals(inputMode)){
			this.createInputDirectView(R.id.input_sub5,R.drawable.btn_direct_0_indicator,0);
			this.createInputDirectView(R.id.input_sub6,R.drawable.btn_direct_128_indicator,128);
			this.createInputDirectView(R.id.input_sub7,R.drawable.btn_direct_252_indicator,252);
			this.createInputZanView(R.id.input_sub8,R.drawable.btn_zan_indicator);
			TextView lblZanTitle =(TextView)popUpContainer.findViewById(R.id.lbl_zan_titile);
			lblZanTitle.setText(R.string.lbl_zan);
		}
		// Rows are built in status-index order, which fixes the order of selectInputViewList that
		// putInputNext and setParentBaseStatus walk.
		View row_hp = 	popUpContainer.findViewById(R.id.input_status_hp);
		setStatus(row_hp,  targetPokeStatus.getHp(),0);
		View row_atk = 	popUpContainer.findViewById(R.id.input_status_atk);
		setStatus(row_atk, targetPokeStatus.getAtk(),1);
		View row_def = 	popUpContainer.findViewById(R.id.input_status_def);
		setStatus(row_def, targetPokeStatus.getDef(),2);
		View row_tat = 	popUpContainer.findViewById(R.id.input_status_tat);
		setStatus(row_tat, targetPokeStatus.getTat(),3);
		View row_tdf = 	popUpContainer.findViewById(R.id.input_status_tdf);
		setStatus(row_tdf, targetPokeStatus.getTdf(),4);
		View row_spd = 	popUpContainer.findViewById(R.id.input_status_spd);
		setStatus(row_spd, targetPokeStatus.getSpd(),5);
		// Runs after all six buttons are in the list, since it sums their texts.
		setZanTextView();
		
	}

	protected Button createInputZanView(int viewid,int bgResid) {
		Button button=createInputView(viewid,bgResid,MAX_EV);
		button.setTypeface(Typeface.DEFAULT_BOLD);
		button.setTextColor(mContext.getResources().getColor(R.color.black));
		button.setShadowLayer(1,1,1,mContext.getResources().getColor(R.color.white));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Puts the remainder capped at 252 into the selected row and does nothing when 0
				// or less remains. Example: with 300 left the row gets 252; with 40 left it gets
				// 40.
				Integer zan = zanStatus;
				if(zan>0){
					if(zan>252){
						zan=252;
					}
					selectedFirst = true;
					putInputValue(zan);
					setZanTextView();
				}
			}

		});
		return button;
	}
	public void setZanTextView(){
		Button btnZan= (Button)popUpContainer.findViewById(R.id.input_sub8);
		if(btnZan.getVisibility()==View.GONE){
			return ;
		}
		// Example: rows 252, 252, 4, 0, 0, 0 leave 510 − 508 = 2; at 0 or below the label turns
		// red and the button shows --- on a gray background.
		zanStatus= MAX_EV;
		for(View selectInputView:selectInputViewList){
			String value = ((TextView)selectInputView).getText().toString();
			zanStatus = zanStatus - Integer.parseInt(value);
		}
		TextView lblZan = (TextView)popUpContainer.findViewById(R.id.lbl_zan);
		lblZan.setText(zanStatus.toString());
		if(zanStatus<=0){
			lblZan.setTextColor(mContext.getResources().getColor(R.color.red));
			btnZan.setText("---");
			btnZan.setTextColor(mContext.getResources().getColor(R.color.red));
			btnZan.setBackgroundResource(R.drawable.btn_gray_on);
		}else{
			lblZan.setTextColor(mContext.getResources().getColor(R.color.white));
			btnZan.setText(zanStatus.toString());
			btnZan.setTextColor(mContext.getResources().getColor(R.color.black));
			btnZan.setBackgroundResource(R.drawable.btn_zan_indicator);
		}
	}
	
	@Override
	protected void putInputOk (){
		setParentBaseStatus();
	}
	
	@Override
	protected void putInputNext (){
		// Moves the selection to the next row. idx starts at 1 and counts the rows before the
		// match, so it ends at match index + 1: selected index 2 gives 3. From the last row (index
		// 5) idx becomes 6 and wraps to 0; a selected view not in the list also ends at 0.
		if(this.selectedTextView==null){
			return;
		}
		int idx=1;
		for(View selectInputView:selectInputViewList){
			if(this.selectedTextView==selectInputView){
				break;
			}
			idx++;
		}
		if(idx>=this.selectInputViewList.size()){
			idx=0;
		}
		
		selectInputText((TextView) selectInputViewList.get(idx),idx);
	}
	
	//数字入力時の処理
	@Override
	protected void putInputValue(Integer inputValue) {
		super.putInputValue(inputValue);
		setZanTextView();
	}
	//+1/-1追加の処理
	@Override
	protected void addInputValue (Integer inputValue) {
		super.addInputValue(inputValue);
		setZanTextView();
	}

	public void setStatus(View tableRow,Integer value,final int statusIdx){
		// The focused row is selected through selectInputText, the others are only coloured. The
		// info label shows the range as min, a newline, then ~max, with null shown as 0.
		final Integer min=getStatus(statusIdx,this.pokeStatusMin);
		final Integer max=getStatus(statusIdx,this.pokeStatusMax);
		TextView lblStatus = (TextView) tableRow.findViewById(R.id.lbl_status);
		lblStatus.setText(getLblStatus(statusIdx));
		Button txtStatus = (Button)tableRow.findViewById(R.id.input_status);
		txtStatus.setText(CmnUtil.NullToZero(value).toString());
		if(this.focusStatusIdx==statusIdx){
			selectInputText(txtStatus,statusIdx);
		}else{
			setInputTextColor(txtStatus,statusIdx,false);
		}
		txtStatus.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Button btn = (Button) v;
				selectInputText(btn,statusIdx);
			}
		});
		// Appending here gives the button its list position, so rows must be built in index order.
		selectInputViewList.add(txtStatus);
		
		TextView lblStatusInfo = (TextView) tableRow.findViewById(R.id.lbl_status_info);
		lblStatusInfo.setText(CmnUtil.NullToZero(min).toString()+"\n"+"~"+CmnUtil.NullToZero(max).toString());
	}
	
	/**
	 * Inclusive on both ends: with bounds 0..31, 31 passes and 32 fails.
	 */
	public boolean checkStatus (Integer value,Integer statusIdx){
		Integer min=getStatus(statusIdx,this.pokeStatusMin);
		Integer max=getStatus(statusIdx,this.pokeStatusMax);
		if (value>=min&&value<=max){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Maps index 0..5 to its label string; any other index gives an empty string.
	 */
	public String getLblStatus(Integer statusIdx){
		String lblStatus ="";
		if(statusIdx.intValue()==0){
			lblStatus =  mContext.getString(R.string.lbl_list_HP);
		}else if(statusIdx.intValue()==1){
			lblStatus =  mContext.getString(R.string.lbl_list_ATK);
		}else if(statusIdx.intValue()==2){
			lblStatus =  mContext.getString(R.string.lbl_list_DEF);
		}else if(statusIdx.intValue()==3){
			lblStatus =  mContext.getString(R.string.lbl_list_TAT);
		}else if(statusIdx.intValue()==4){
			lblStatus =  mContext.getString(R.string.lbl_list_TDF);
		}else if(statusIdx.intValue()==5){
			lblStatus =  mContext.getString(R.string.lbl_list_SPD);
		}
		return lblStatus;
	}

	/**
	 * Loads the row's current value and bounds into the inherited selection fields, unmarks and
	 * recolours the previous selection, then marks this one and sets selectedFirst again.
	 */
	public void selectInputText(TextView textView,Integer statusIdx ){
		selectInputValue= Integer.parseInt(textView.getText().toString()) ;
		selectInputValueMin = getStatus(statusIdx,this.pokeStatusMin);
		selectInputValueMax = getStatus(statusIdx,this.pokeStatusMax);
		if(this.selectedTextView!=null){
			this.selectedTextView.setSelected(false);
			setInputTextColor(this.selectedTextView,this.selectedIdx,false);
		}
		textView.setSelected(true);
		setInputTextColor(textView,statusIdx,true);
		this.selectedTextView = textView;
		this.selectedIdx = statusIdx;
		selectedFirst = true;
	}
	
	/**
	 * Red means the value is outside the row's bounds; the focused row is also bold with a red
	 * shadow, the others get a zero-radius shadow. The text must parse as an integer.
	 */
	public  void setInputTextColor(TextView textView,Integer statusIdx,boolean bolFocus){
		if(textView!=null){
			int value = Integer.parseInt(textView.getText().toString());
			
			if (checkStatus(value, statusIdx)){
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
	 * Same index-to-label mapping as getLblStatus, with an empty string outside 0..5.
	 */
	public  String getStatusView(Integer statusIdx){
		String lblStatus ="";
		if(statusIdx.intValue()==0){
			lblStatus =  mContext.getString(R.string.lbl_list_HP);
		}else if(statusIdx.intValue()==1){
			lblStatus =  mContext.getString(R.string.lbl_list_ATK);
		}else if(statusIdx.intValue()==2){
			lblStatus =  mContext.getString(R.string.lbl_list_DEF);
		}else if(statusIdx.intValue()==3){
			lblStatus =  mContext.getString(R.string.lbl_list_TAT);
		}else if(statusIdx.intValue()==4){
			lblStatus =  mContext.getString(R.string.lbl_list_TDF);
		}else if(statusIdx.intValue()==5){
			lblStatus =  mContext.getString(R.string.lbl_list_SPD);
		}
		return lblStatus;
	}
	
	public  Integer getStatus(Integer statusIdx,PokeStatus pokeStatus ){
		return pokeStatus.getStatus(statusIdx);
		
	}
	
	/**
	 * An index outside 0..5 changes nothing.
	 */
	public void setStatus(Integer statusIdx,Integer value){
		if(statusIdx.intValue()==0){
			targetPokeStatus.setHp(value);
		}else if(statusIdx.intValue()==1){
			targetPokeStatus.setAtk(value);
		}else if(statusIdx.intValue()==2){
			targetPokeStatus.setDef(value);
		}else if(statusIdx.intValue()==3){
			targetPokeStatus.setTat(value);
		}else if(statusIdx.intValue()==4){
			targetPokeStatus.setTdf(value);
		}else if(statusIdx.intValue()==5){
			targetPokeStatus.setSpd(value);
		}
	}

	/**
	 * Reads every row's text back into targetPokeStatus by list position, which works only while
	 * list position equals status index.
	 */
	public void setParentBaseStatus(){
		int idx = 0;
		for(View selectInputView:selectInputViewList){
			String value = ((TextView)selectInputView).getText().toString();
			setStatus(idx ,Integer.parseInt(value));
			idx++;
		}

		// Only a PokeRaboIvCheck parent receives the result; with any other parent OK just updates
		// targetPokeStatus.
		if(parentActivity instanceof PokeRaboIvCheck){
			((PokeRaboIvCheck) getParentActivity()).setInputStatus(this.targetPokeStatus);
		}
	}

}
