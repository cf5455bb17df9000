/*
 * Drives a full-screen popup that narrows a target's individual-value ranges step by step.
 * setInitStatusInfo turns the current level, EVs and IV ranges into minimum and maximum reachable
 * stats and the gain since the previous step. setupParmView writes those values into the table
 * rows and wires per-stat up and down buttons. The level button and the six doping buttons record
 * the current ranges in ivsMap, advance the level or add 10 EVs, and rebuild everything.
 * onClickCheckOk hands the result to the parent PokeRaboIvCheck and may open a result dialog whose
 * save button writes a Mypoke through MyPokeDAO. The bottom panels slide between item-selection
 * and confirm modes.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import cn.quarazo.android.common.ads.AdsView;
import cn.quarazo.android.common.apis.AnimationHelper;
import cn.quarazo.android.common.apis.GifView;
import cn.quarazo.android.common.util.Kubun;
import cn.quarazo.android.pokeraboXY.apis.R;
import cn.quarazo.android.pokeraboXY.bean.Mypoke;
import cn.quarazo.android.pokeraboXY.bean.PokeBattleInfo;
import cn.quarazo.android.pokeraboXY.bean.PokeStatus;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.bean.StatusInfo;
import cn.quarazo.android.pokeraboXY.dao.MyPokeDAO;
import cn.quarazo.android.pokeraboXY.util.CalcUtil;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;
import cn.quarazo.android.pokeraboXY.util.TypeUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Extends AbstractPopupWindow, from which it inherits mInflater, mContext, mParent, popUpContainer
 * and mKeyListener.
 */
public class IvCheckPopupWindow extends AbstractPopupWindow {

	private MyPokeDAO myPokeDAO;

	private AbstractPokeRabo parentActivity;

	/**
	 * Working battle info: setInitStatusInfo overwrites its level, EVs and nows on every step, and
	 * saveResult reads it.
	 */
	private PokeBattleInfo targetPokeBattleInfo;
	/**
	 * Stats as the user has adjusted them. It starts at the minimum-IV stats, setStatus writes
	 * into it, and button enabling compares bounds against it.
	 */
	private PokeStatus targetPokeStatus;
	private PokeStatus nowEv;
	/**
	 * Level and EVs of the previous step. The constructor sets them equal to the current ones, so
	 * the first gains are all zero.
	 */
	private Integer beforeLevel;
	private PokeStatus beforeEv;
	/**
	 * Stays true until the first level or item step, and keeps the gain row showing "-" instead of
	 * numbers.
	 */
	private boolean startFlg;

	/**
	 * Code of the last step's item, handed to the parent through setStatusUpItemCd.
	 */
	private Integer selectStatusUpItemCd = Kubun.STATUS_UP_LEVEL;

	/**
	 * Filled in stat order by setStatusRow for the now row. Readers map list position to stat
	 * index, and setStatus ignores positions past 5.
	 */
	private List<View> selectInputViewList = new ArrayList<View>();

	/**
	 * Stats reachable at the current level and EVs when every IV sits at its range minimum, or at
	 * its range maximum.
	 */
	private PokeStatus pokeNowStatusMax, pokeNowStatusMin;
	/**
	 * Per-stat gain from the previous step to the current one, computed separately for the minimum
	 * and maximum bounds.
	 */
	private PokeStatus pokeUpStatusMin, pokeUpStatusMax; // 累積
	private Integer nowLevel;
	/**
	 * Per-stat StatusInfo holding the min IV, the max IV and the IV map that getAddValue walks.
	 */
	private List<StatusInfo> nowIvs;

	private TableRow tableRowUp;
	private TableRow tableRowNow;
	private TableRow tableRowEvs;
	private TableRow tableRowBtnUp;
	private TableRow tableRowBtnDown;

	private AlertDialog ivCheckResultDialog;

	/**
	 * IV lists recorded per level. When a doping step re-puts the same level, the entry is
	 * overwritten but keeps its original insertion position.
	 */
	private Map<Integer, List<StatusInfo>> ivsMap = new LinkedHashMap<Integer, List<StatusInfo>>();

	/**
	 * Selects which label and which values setStatusRow writes into a row.
	 */
	public enum ROW_TYPE {
		NOW_STATUS, UP_STATUS, EVS, IVS
	};

	/**
	 * Fields are set before setInitStatusInfo because it reads beforeLevel, beforeEv and
	 * targetPokeBattleInfo. setupView runs last because it displays the derived stats.
	 */
	public IvCheckPopupWindow(Activity activity, View parent,
			PokeBattleInfo pokeBattleInfo, List<StatusInfo> nowIvs,
			Integer nowLevel) {
		super(activity, parent);

		this.targetPokeBattleInfo = CmnUtil
				.copyBean(pokeBattleInfo);
		this.nowLevel = nowLevel;
		this.nowEv = CmnUtil.copyBean(pokeBattleInfo.getEvs());
		this.beforeLevel = nowLevel;
		this.beforeEv = CmnUtil.copyBean(pokeBattleInfo.getEvs());
		startFlg = true;
		ivsMap.clear();
		setInitStatusInfo(nowIvs, nowLevel, nowEv);
		setupView();
	}

	/**
	 * ステータス情報の設定
	 * 
	 * @param nowIvs
	 * @param nowLevel
	 * @param nowEv
	 */
	public void setInitStatusInfo(List<StatusInfo> nowIvs, Integer nowLevel,
			PokeStatus nowEv) {
		// The adjusted stats begin at the minimum bound, so down buttons start disabled, since
		// their bound equals the target.
		this.targetPokeStatus = createInitPokeStatusMin(nowIvs, nowLevel, nowEv);
		targetPokeBattleInfo.setLevel(nowLevel);
		PokeStatus tmpEv = CmnUtil.copyBean(nowEv);
		targetPokeBattleInfo.setEvs(tmpEv);
		targetPokeBattleInfo.setNows(targetPokeStatus);
		// Replaces the field with the result of CalcUtil.calcIvs. The calls below still use the
		// parameter nowIvs, which shadows the field.
		this.nowIvs = CalcUtil.calcIvs(targetPokeBattleInfo, nowIvs, true);

		pokeNowStatusMin = createInitPokeStatusMin(nowIvs, nowLevel, nowEv);
		pokeNowStatusMax = createInitPokeStatusMax(nowIvs, nowLevel, nowEv);

		PokeStatus pokeBeforeStatusMin = createInitPokeStatusMin(nowIvs,
				beforeLevel, beforeEv);
		PokeStatus pokeBeforeStatusMax = createInitPokeStatusMax(nowIvs,
				beforeLevel, beforeEv);
		// Gain equals the now bound minus the before bound, per stat. For example, a minimum of 52
		// now against 50 before gives 2.
		pokeUpStatusMin = createUpPokeStatus(pokeNowStatusMin,
				pokeBeforeStatusMin);
		pokeUpStatusMax = createUpPokeStatus(pokeNowStatusMax,
				pokeBeforeStatusMax);
	}

	/**
	 * Builds an IV status from each StatusInfo's minimum, sets it on a CmnUtil.copyBean of the
	 * target info together with the given level and EVs, and returns CalcUtil.getNows for that.
	 * Positions beyond nowIvs.size() keep the default of a new PokeStatus.
	 */
	public PokeStatus createInitPokeStatusMin(List<StatusInfo> nowIvs,
			Integer nowLevel, PokeStatus nowEv) {
		PokeBattleInfo pokeBattleInfo = CmnUtil
				.copyBean(targetPokeBattleInfo);
		PokeStatus ivStatus = new PokeStatus();
		for (int i = 0; i < nowIvs.size(); i++) {
			ivStatus.setStatus(i, nowIvs.get(i).getMinIv());
		}

		pokeBattleInfo.setIvs(ivStatus);
		pokeBattleInfo.setLevel(nowLevel);
		pokeBattleInfo.setEvs(nowEv);
		return CalcUtil.getNows(pokeBattleInfo);
	}

	/**
	 * Same as createInitPokeStatusMin, except it uses each StatusInfo's maximum IV.
	 */
	public PokeStatus createInitPokeStatusMax(List<StatusInfo> nowIvs,
			Integer nowLevel, PokeStatus nowEv) {
		PokeBattleInfo pokeBattleInfo = CmnUtil
				.copyBean(targetPokeBattleInfo);
		PokeStatus ivStatus = new PokeStatus();
		for (int i = 0; i < nowIvs.size(); i++) {
			ivStatus.setStatus(i, nowIvs.get(i).getMaxIv());
		}

		pokeBattleInfo.setIvs(ivStatus);
		pokeBattleInfo.setLevel(nowLevel);
		pokeBattleInfo.setEvs(nowEv);
		return CalcUtil.getNows(pokeBattleInfo);
	}

	/**
	 * Element-wise difference now minus before. The loop length comes from the field nowIvs, not
	 * from the two statuses.
	 */
	public PokeStatus createUpPokeStatus(PokeStatus nowStatus,
			PokeStatus beforeStatus) {
		PokeStatus upStatus = new PokeStatus();
		for (int i = 0; i < nowIvs.size(); i++) {
			Integer nowValue = nowStatus.getStatus(i);
			Integer beforeValue = beforeStatus.getStatus(i);
			upStatus.setStatus(i, nowValue - beforeValue);
		}
		return upStatus;
	}

	protected void setupInflate() {
		// Inflated with no parent; setupView then makes it the popup's content.
		popUpContainer = mInflater.inflate(R.layout.iv_check_dialog, null);
	}

	protected void setupAnimationStyle() {
	}

	/**
	 * Focusable and touchable, and touches outside the popup are not handled by it.
	 */
	protected void setupTouchable() {
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(false);
	}

	@Override
	protected void setupView() {
		// Inflation must come first, because every findViewById below reads popUpContainer.
		setupInflate();
		setupAnimationStyle();

		setContentView(popUpContainer);
		popUpContainer.setOnKeyListener(mKeyListener);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setupTouchable();

		Button btnAme = (Button) popUpContainer.findViewById(R.id.btn_ame_check);
		btnAme.setOnKeyListener(mKeyListener);
		btnAme.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				onClickAmeCheck();
			}
		});

		Button btnDopingHp = (Button) popUpContainer.findViewById(R.id.btn_doping_hp_check);
		btnDopingHp.setOnKeyListener(mKeyListener);
		btnDopingHp.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				onClickDopingCheck(Kubun.STATUS_UP_HP);
			}
		});

		Button btnDopingAtk = (Button) popUpContainer.findViewById(R.id.btn_doping_atk_check);
		btnDopingAtk.setOnKeyListener(mKeyListener);
		btnDopingAtk.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				onClickDopingCheck(Kubun.STATUS_UP_ATK);
			}
		});

		Button btnDopingDef = (Button) popUpContainer.findViewById(R.id.btn_doping_def_check);
		btnDopingDef.setOnKeyListener(mKeyListener);
		btnDopingDef.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				onClickDopingCheck(Kubun.STATUS_UP_DEF);
			}
		});

		Button btnDopingTat = (Button) popUpContainer.findViewById(R.id.btn_doping_tat_check);
		btnDopingTat.setOnKeyListener(mKeyListener);
		btnDopingTat.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				onClickDopingCheck(Kubun.STATUS_UP_TAT);
			}
		});

		Button btnDopingTdf = (Button) popUpContainer.findViewById(R.id.btn_doping_tdf_check);
		btnDopingTdf.setOnKeyListener(mKeyListener);
		btnDopingTdf.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				onClickDopingCheck(Kubun.STATUS_UP_TDF);
			}
		});

		Button btnDopingSpd = (Button) popUpContainer.findViewById(R.id.btn_doping_spd_check);
		btnDopingSpd.setOnKeyListener(mKeyListener);
		btnDopingSpd.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				onClickDopingCheck(Kubun.STATUS_UP_SPD);
			}
		});

		Button btnCheckOk = (Button) popUpContainer.findViewById(R.id.btn_check_ok);
		btnCheckOk.setOnKeyListener(mKeyListener);
		btnCheckOk.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				onClickCheckOk();
			}
		});

		Button btnRireki = (Button) popUpContainer.findViewById(R.id.btn_rireki);
		btnRireki.setOnKeyListener(mKeyListener);
		// The history button stays disabled until a step or OK stores an entry in ivsMap.
		btnRireki.setEnabled(false);

		GifView iconGif = (GifView) popUpContainer
				.findViewById(R.id.poke_icon_gif);
		Pokemon pokemon = targetPokeBattleInfo.getPokemon();
		// The same icon lookup by entry number and sub-number is used again in the result dialog.
		int intimgIcon = CmnUtil.getPokeIconImgId(mContext,
				pokemon.getEntryNo(), pokemon.getEntrySubno());
		iconGif.setGif(intimgIcon);

		setupParmView();
	}

	/**
	 * @return 増減ボタンが有効なステータスがあるか
	 */
	protected boolean setupParmView() {
		boolean enabled = false;
		// Stores the level and writes its label on the up-button row. setStatusRow writes the
		// other rows' labels.
		setLevel(nowLevel);

		tableRowNow = (TableRow) popUpContainer.findViewById(R.id.input_now_status);
		setStatusRow(pokeNowStatusMin, tableRowNow, ROW_TYPE.NOW_STATUS);

		tableRowUp = (TableRow) popUpContainer.findViewById(R.id.input_up_status);
		setStatusRow(pokeUpStatusMin, tableRowUp, ROW_TYPE.UP_STATUS);

		// ev獲得状況エリア
		tableRowEvs = (TableRow) popUpContainer.findViewById(R.id.input_ev_status);
		setStatusRow(nowEv, tableRowEvs, ROW_TYPE.EVS);

		// up status ボタン
		tableRowBtnUp = (TableRow) popUpContainer.findViewById(R.id.btn_up_status);
		enabled |= setBtnRow(pokeNowStatusMax, tableRowBtnUp, true); // up

		// down status ボタン
		tableRowBtnDown = (TableRow) popUpContainer.findViewById(R.id.btn_down_status);
		enabled |= setBtnRow(pokeNowStatusMin, tableRowBtnDown, false); // down

		// Recomputes the IV ranges from the adjusted stats and paints them into the popup's IV
		// row.
		List<StatusInfo> tmpIvs = CalcUtil.getNowIvs(nowIvs, targetPokeStatus);
		setNowIvs(mParent, targetPokeBattleInfo, tmpIvs);

		return enabled;
	}

	/**
	 * Fills the six cells of one display row. The now and EV rows show the values directly. The
	 * gain row shows "-" before the first step and "+n" after. Only the now row's cells are
	 * collected for later reading.
	 */
	public void setStatusRow(PokeStatus status, TableRow tableRow, ROW_TYPE rowType) {
		tableRow.setEnabled(false);

		TextView txtNowLevel = (TextView) tableRow.findViewById(R.id.nowLevel);
		if (txtNowLevel != null)
			txtNowLevel.setText("Lv." + nowLevel);

		TextView lblCount = (TextView) tableRow.findViewById(R.id.lbl_count);
		lblCount.setVisibility(View.VISIBLE);
		if (rowType.equals(ROW_TYPE.NOW_STATUS))
			lblCount.setText(R.string.lbl_final_status);
		else if (rowType.equals(ROW_TYPE.UP_STATUS))
			lblCount.setText(R.string.lbl_up_status);
		else if (rowType.equals(ROW_TYPE.EVS))
			lblCount.setText(R.string.lbl_ev_status);

		for (int i = 0; i < 6; i++) {
			TextView txtView = (TextView) tableRow.findViewById(getStatusViewId(i));

			if (rowType.equals(ROW_TYPE.UP_STATUS)) {
				if (startFlg)
					txtView.setText("-");
				else
					txtView.setText("+"
							+ status.getStatus(i).toString());
			}

			if (rowType.equals(ROW_TYPE.NOW_STATUS)) {
				txtView.setText(status.getStatus(i).toString());
				selectInputViewList.add(txtView);
			} else if (rowType.equals(ROW_TYPE.EVS)) {
				txtView.setText(status.getStatus(i).toString());
			}
			txtView.setVisibility(View.VISIBLE);
			txtView.setClickable(false);
		}
	}

	/**
	 * Disables all twelve up and down buttons after OK. They stay disabled until setupParmView
	 * re-evaluates them on the next step.
	 */
	public void setBtnRowLocked() {
		// up btn lock
		for (int i = 0; i < 6; i++) {
			tableRowBtnUp.findViewById(getStatusViewId(i)).setEnabled(false);
		}
		// down btn lock
		for (int i = 0; i < 6; i++) {
			tableRowBtnDown.findViewById(getStatusViewId(i)).setEnabled(false);
		}
	}

	/**
	 * Ors the result over the six stats, so the return is true if any button in the row was
	 * enabled.
	 */
	public boolean setBtnRow(PokeStatus status, TableRow tableRow, boolean upFlg) {
		boolean enabled = false;
		for (int i = 0; i < 6; i++) {
			Integer statusIdx = i;
			enabled |= setBtnRow(status, tableRow, statusIdx, upFlg);
		}
		return enabled;
	}

	/**
	 * Enables the button when the given bound differs from the adjusted stat, meaning there is
	 * still room in that direction. On a click, the listener reads the stat from the now row,
	 * steps it through getAddValue, stores it in targetPokeStatus, repaints the IV ranges and,
	 * after the first step, the gain. It then re-enables the opposite button, since the value has
	 * just moved away from that side.
	 */
	public boolean setBtnRow(PokeStatus status, TableRow tableRow,
			Integer statusIdx, boolean upFlg) {
		Button button = (Button) tableRow.findViewById(getStatusViewId(statusIdx));
		boolean enabled = status.getStatus(statusIdx).equals(
				targetPokeStatus.getStatus(statusIdx)) == false;
		button.setEnabled(enabled);
		button.setOnKeyListener(mKeyListener);

		button.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Button button = (Button) view;
				// The current value is read back from the now row's text, not from
				// targetPokeStatus.
				TextView txtNow = (TextView) tableRowNow.findViewById(getStatusViewId(statusIdx));
				Integer nowValue = Integer.parseInt(txtNow.getText()
						.toString());

				Integer addValue = getAddValue(statusIdx, nowValue, upFlg);
				// No reachable value lies that way: the value stays as it is.
				if (addValue == null) {
					Log.v("UpDown Key err", "poke:"
							+ targetPokeBattleInfo.getPokemon().getEntryName()
							+ " statusIdx:"
							+ String.valueOf(statusIdx) + " now:" + nowValue
							+ " add:" + addValue);
					return;
				}
				nowValue += addValue;
				txtNow.setText(nowValue.toString());
				setStatus(statusIdx, nowValue);

				List<StatusInfo> tmpIvs = CalcUtil.getNowIvs(nowIvs, targetPokeStatus);
				setNowIvs(mParent, targetPokeBattleInfo, tmpIvs);

				// Before any item is used the up row shows "-" and stays so.
				if (!startFlg) {
					TextView txtUp = (TextView) tableRowUp.findViewById(getStatusViewId(statusIdx));
					// Strips the "+" before parsing. For example, "+2" with an addValue of 1
					// becomes "+3". A "-" would not parse, which is why this only runs after the
					// first step.
					Integer upValue = Integer.parseInt(txtUp.getText().toString()
							.replace("+", ""));
					upValue += addValue;
					txtUp.setText("+" + upValue.toString());
				}

				if (upFlg) {
					// Up stays enabled while the maximum is still above the new value. For
					// example, with max 54, reaching 54 disables it.
					button.setEnabled(pokeNowStatusMax.getStatus(statusIdx)
							.compareTo(nowValue) > 0);

					tableRowBtnDown.findViewById(getStatusViewId(statusIdx)).setEnabled(true);
				} else {
					button.setEnabled(pokeNowStatusMin.getStatus(statusIdx)
							.compareTo(nowValue) < 0);

					tableRowBtnUp.findViewById(getStatusViewId(statusIdx)).setEnabled(true);
				}
			}
		});
		return enabled;
	}

	/**
	 * Walks the values of the stat's IV map and picks the nearest one strictly beyond nowValue in
	 * the chosen direction, using 9999 and -1 as starting sentinels. It returns the difference, or
	 * null when nothing lies that way. For example, with values {48, 50, 53} and a current value
	 * of 50, up gives 3 and down gives -2. At 53, up gives null.
	 */
	public Integer getAddValue(Integer statusIdx, Integer nowValue,
			boolean upFlg) {
		Integer addValue = null;
		boolean okFlg = false;
		Integer checkValue = null;

		if (upFlg)
			checkValue = 9999;
		else
			checkValue = -1;
		for (Entry<Integer, Integer> e : nowIvs.get(statusIdx).getIvMap()
				.entrySet()) {
			System.out.println(e.getKey() + " : " + e.getValue());
			if (upFlg) {
				if (nowValue.compareTo(e.getValue()) < 0) {
					if (checkValue.compareTo(e.getValue()) > 0) {
						checkValue = e.getValue();
						okFlg = true;
					}
				}
			} else {
				if (nowValue.compareTo(e.getValue()) > 0) {
					if (checkValue.compareTo(e.getValue()) < 0) {
						checkValue = e.getValue();
						okFlg = true;
					}
				}
			}
		}
		if (okFlg)
			addValue = checkValue - nowValue;

		return addValue;
	}

	/**
	 * Writes each StatusInfo's toStringIvs into the input_iv_status row found under the given
	 * view. That view is the popup's parent or the result dialog layout.
	 */
	public void setNowIvs(View view, PokeBattleInfo targetPokeBattleInfo,
			List<StatusInfo> nowIvs) {
		TableRow tableRow = (TableRow) view.findViewById(R.id.input_iv_status);
		TextView lblCount = (TextView) tableRow.findViewById(R.id.lbl_count);
		lblCount.setVisibility(View.VISIBLE);
		for (int i = 0; i < 6; i++) {
			TextView txtView = (TextView) tableRow
					.findViewById(getStatusViewId(i));
			txtView.setText(nowIvs.get(i).toStringIvs());
			txtView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void startParentAnimation() {
		// Kubun.inFromRight is a shared Animation object, so setting its listener here replaces
		// any listener set earlier on the same object.
		Animation animBottom = Kubun.inFromRight;
		animBottom.setAnimationListener(mSelectItemInAnimationListener);
		animBottom.setFillAfter(true);
		popUpContainer.findViewById(R.id.ivCheckDialogBottom).startAnimation(
				animBottom);

		Animation animTop = AnimationHelper.inFromLeftAnimation();
		popUpContainer.findViewById(R.id.ivCheckDialogTop).startAnimation(
				animTop);
	}

	@Override
	public void endParentAnimation() {
		popUpContainer.findViewById(R.id.ivCheckDialogBottom).startAnimation(
				Kubun.outToLeft);

		Animation animTop = AnimationHelper.outToRightAnimation();
		popUpContainer.findViewById(R.id.ivCheckDialogTop).startAnimation(
				animTop);
	}

	/**
	 * While the item panel slides in, every panel button is unclickable. When it ends, only
	 * item-mode buttons become clickable and the confirm panel is hidden.
	 */
	protected Animation.AnimationListener mSelectItemInAnimationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			popUpContainer.findViewById(R.id.ivCheckDialogBottom).setVisibility(View.VISIBLE);
			setBtnClickable(false, true);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			setBtnClickable(true, true);

			popUpContainer.findViewById(R.id.ivCheckDialogBottomComfilm).setVisibility(View.GONE);
		}
	};

	/**
	 * While the item panel slides out, all buttons are blocked. When it ends, the item panel is
	 * hidden and only the OK and confirm-reset buttons become clickable.
	 */
	protected Animation.AnimationListener mSelectItemOutAnimationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			popUpContainer.findViewById(R.id.ivCheckDialogBottomComfilm).setVisibility(View.VISIBLE);
			setBtnClickable(false, false);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			popUpContainer.findViewById(R.id.ivCheckDialogBottom).setVisibility(View.GONE);
			setBtnClickable(true, false);
		}
	};

	/**
	 * Item-mode buttons are clickable only for (true, true), and confirm-mode buttons only for
	 * (true, false). Passing false as the first argument blocks both groups.
	 */
	public void setBtnClickable(boolean clickable, boolean selectItem) {
		popUpContainer.findViewById(R.id.btn_ame_check).setClickable(clickable && selectItem);
		popUpContainer.findViewById(R.id.btn_doping_hp_check).setClickable(clickable && selectItem);
		popUpContainer.findViewById(R.id.btn_doping_atk_check).setClickable(clickable && selectItem);
		popUpContainer.findViewById(R.id.btn_doping_def_check).setClickable(clickable && selectItem);
		popUpContainer.findViewById(R.id.btn_doping_tat_check).setClickable(clickable && selectItem);
		popUpContainer.findViewById(R.id.btn_doping_tdf_check).setClickable(clickable && selectItem);
		popUpContainer.findViewById(R.id.btn_doping_spd_check).setClickable(clickable && selectItem);

		popUpContainer.findViewById(R.id.btn_reset).setClickable(clickable && selectItem);
		popUpContainer.findViewById(R.id.btn_rireki).setClickable(clickable && selectItem);

		popUpContainer.findViewById(R.id.btn_check_ok).setClickable(clickable && !selectItem);
		popUpContainer.findViewById(R.id.btn_comfilm_reset).setClickable(clickable && !selectItem);
	}

	/**
	 * Inclusive range check. With min 50 and max 54, the value 54 passes and 55 fails.
	 */
	public boolean checkStatus(Integer value, Integer statusIdx) {
		Integer min = pokeNowStatusMin.getStatus(statusIdx);
		Integer max = pokeNowStatusMax.getStatus(statusIdx);
		return value >= min && value <= max;
	}

	/**
	 * Maps stat index 0 to 5 to cell ids, and any other index to 0. Every row reuses the same ids,
	 * so a lookup on a row finds that row's cell.
	 */
	public int getStatusViewId(Integer statusIdx) {
		return statusIdx == 0 ? R.id.input_hp
				: 1 == statusIdx ? R.id.input_atk
						: 2 == statusIdx ? R.id.input_def
								: 3 == statusIdx ? R.id.input_tat
										: 4 == statusIdx ? R.id.input_tdf
												: 5 == statusIdx ? R.id.input_spd
														: 0;
	}

	/**
	 * Maps stat index 0 to 5 to the ids of the EV row's rise images, and any other index to 0.
	 */
	public int getStatusUpImageViewId(Integer statusIdx) {
		return statusIdx == 0 ? R.id.imgHpUp
				: 1 == statusIdx ? R.id.imgAtkUp
						: 2 == statusIdx ? R.id.imgDefUp
								: 3 == statusIdx ? R.id.imgTatUp
										: 4 == statusIdx ? R.id.imgTdfUp
												: 5 == statusIdx ? R.id.imgSpdUp
														: 0;
	}

	/**
	 * Writes one stat of targetPokeStatus by index. Indices outside 0 to 5 are ignored.
	 */
	public void setStatus(Integer statusIdx, Integer value) {
		if (statusIdx == 0) {
			targetPokeStatus.setHp(value);
		} else if (1 == statusIdx) {
			targetPokeStatus.setAtk(value);
		} else if (2 == statusIdx) {
			targetPokeStatus.setDef(value);
		} else if (3 == statusIdx) {
			targetPokeStatus.setTat(value);
		} else if (4 == statusIdx) {
			targetPokeStatus.setTdf(value);
		} else if (5 == statusIdx) {
			targetPokeStatus.setSpd(value);
		}
	}

	/**
	 * Copies the six now-row values into targetPokeStatus, recomputes the IVs and pushes them to
	 * the parent. The parent must be a PokeRaboIvCheck for the cast to succeed. It then stores the
	 * IVs under the current level. The result dialog opens only when CalcUtil.isStatusOK accepts
	 * the IVs. Either way, the buttons lock and the item panel slides back.
	 */
	public void onClickCheckOk() {
		int idx = 0;
		for (View view : selectInputViewList) {
			String value = ((TextView) view).getText().toString();
			setStatus(idx, Integer.parseInt(value));
			idx++;
		}

		List<StatusInfo> tmpIvs = CalcUtil.getNowIvs(nowIvs, targetPokeStatus);
		targetPokeBattleInfo.setStatusUpItemCd(selectStatusUpItemCd);
		((PokeRaboIvCheck) getParentActivity()).setInputStatus(
				targetPokeStatus, tmpIvs, targetPokeBattleInfo);

		// ステータスチェックの履歴
		ivsMap.put(nowLevel, tmpIvs);
		popUpContainer.findViewById(R.id.btn_rireki).setEnabled(true);

		PokeStatus iv = CalcUtil.changeIvs(tmpIvs);
		if (CalcUtil.isStatusOK(iv)) {
			showIvCheckResultDialog(); // 結果ダイアログを表示
		}
		setBtnRowLocked();
		showBottomSelectItem();
	}

	public void onClickAmeCheck() {
		// Refused at level 100 with a toast. The same bound is used by isSelectedAme.
		if (nowLevel < 100) {
			int idx = 0;
			for (View view : selectInputViewList) {
				String value = ((TextView) view).getText().toString();
				setStatus(idx, Integer.parseInt(value));
				idx++;
			}

			if (parentActivity instanceof PokeRaboIvCheck) {
				List<StatusInfo> tmpIvs = CalcUtil.getNowIvs(nowIvs,
						targetPokeStatus);
				// The IVs are recorded under the old level before it is advanced.
				ivsMap.put(nowLevel, tmpIvs);
				popUpContainer.findViewById(R.id.btn_rireki).setEnabled(true);

				startFlg = false;
				setLevelUpAnimation();
				// The previous values are captured before the level moves, so the gains compare
				// the old step with the new one. For example, level 50 becomes 51.
				beforeLevel = nowLevel;
				beforeEv = CmnUtil.copyBean(nowEv);
				nowLevel = ++nowLevel;
				// The narrowed ranges from this step become the input for the next step's bounds.
				nowIvs = tmpIvs;
				setInitStatusInfo(nowIvs, nowLevel, nowEv);
				boolean enabled = setupParmView();
				selectStatusUpItemCd = Kubun.STATUS_UP_LEVEL;
				// If some stat is still ambiguous, the confirm panel slides in so the user can
				// adjust it. Otherwise the result goes straight to the parent.
				if (enabled) {
					showBottomComfilm();
				} else {
					targetPokeBattleInfo
							.setStatusUpItemCd(selectStatusUpItemCd);
					((PokeRaboIvCheck) getParentActivity()).setInputStatus(
							targetPokeStatus, tmpIvs, targetPokeBattleInfo);
				}
			}
		} else {
			String msg = mContext.getString(R.string.msg_add_item_error);
			Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 60);
			toast.show();
		}
	}

	/**
	 * Same flow as onClickAmeCheck, but the level stays the same and 10 EVs are added to the stat
	 * chosen by the item code. The ivsMap entry for the current level is therefore overwritten.
	 */
	public void onClickDopingCheck(int statusUpItemCd) {
		if (!checkAddDoping(statusUpItemCd)) {
			int idx = 0;
			for (View view : selectInputViewList) {
				String value = ((TextView) view).getText().toString();
				setStatus(idx, Integer.parseInt(value));
				idx++;
			}

			if (parentActivity instanceof PokeRaboIvCheck) {
				List<StatusInfo> tmpIvs = CalcUtil.getNowIvs(nowIvs,
						targetPokeStatus);
				ivsMap.put(nowLevel, tmpIvs);
				popUpContainer.findViewById(R.id.btn_rireki).setEnabled(true);

				startFlg = false;
				setEvUpAnimation(statusUpItemCd);
				beforeLevel = nowLevel;
				beforeEv = CmnUtil.copyBean(nowEv);
				nowEv = getAddDopingEv(statusUpItemCd);
				nowIvs = tmpIvs;
				setInitStatusInfo(nowIvs, nowLevel, nowEv);
				boolean enabled = setupParmView();
				selectStatusUpItemCd = statusUpItemCd;
				if (enabled) {
					showBottomComfilm();
				} else {
					targetPokeBattleInfo
							.setStatusUpItemCd(selectStatusUpItemCd);
					((PokeRaboIvCheck) getParentActivity()).setInputStatus(
							targetPokeStatus, tmpIvs, targetPokeBattleInfo);
				}
			}
		} else {
			String msg = mContext.getString(R.string.msg_add_item_error);
			Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 60);
			toast.show();
		}
	}

	/**
	 * Returns true when adding 10 to the EV at the index given by the item code would pass 100.
	 * For example, 90 gives 100 and is allowed, while 95 gives 105 and is refused.
	 */
	public boolean checkAddDoping(int selectStatusUpItemCd) {
		PokeStatus beforeEv = CmnUtil.copyBean(nowEv);
		Integer addStatus = beforeEv.getStatus(selectStatusUpItemCd) + 10;
		return addStatus > 100;
	}

	/**
	 * Returns nowEv passed through CmnUtil.copyBean, with 10 added at the index equal to the item
	 * code. For example, {0, 0, 90, 0, 0, 0} with code 2 gives 100 at index 2.
	 */
	public PokeStatus getAddDopingEv(int selectStatusUpItemCd) {
		PokeStatus addedEv = CmnUtil.copyBean(nowEv);
		for (int i = 0; i < 6; i++) {
			if (selectStatusUpItemCd == i) {
				addedEv.setStatus(i, addedEv.getStatus(i) + 10);
			} else {
				addedEv.setStatus(i, addedEv.getStatus(i));
			}
		}
		return addedEv;
	}

	/**
	 * True below level 100, matching the guard in onClickAmeCheck.
	 */
	public boolean isSelectedAme() {
		boolean result = true;
		if (nowLevel >= 100) {
			result = false;
		}
		return result;
	}

	/**
	 * 選択したポケモンのレベルを更新する
	 * 
	 * @param level
	 */
	public void setLevel(Integer level) {
		nowLevel = level;

		TableRow upTableRow = (TableRow) popUpContainer.findViewById(R.id.btn_up_status);
		TextView upTxtView = (TextView) upTableRow.findViewById(R.id.nowLevel);
		upTxtView.setText("Lv." + level);
	}

	/**
	 * レベルアップのアニメーションを設定する
	 */
	public void setLevelUpAnimation() {
		TableRow upTableRow = (TableRow) popUpContainer.findViewById(R.id.btn_up_status);
		ImageView imgView = (ImageView) upTableRow.findViewById(R.id.imgLevelUp);

		setStatusUpImgViewAnimation(imgView);
	}

	/**
	 * 選択した努力値のアニメーションを設定する
	 * 
	 * @param selectStatusUpItemCd
	 */
	public void setEvUpAnimation(int selectStatusUpItemCd) {
		// The item code doubles as the stat index that picks the rise image in the EV row.
		ImageView imgView = (ImageView) tableRowEvs.findViewById(getStatusUpImageViewId(selectStatusUpItemCd));
		setStatusUpImgViewAnimation(imgView);
	}

	/**
	 * ステータス上昇のアニメーション
	 * 
	 * @param imgView
	 */
	public void setStatusUpImgViewAnimation(ImageView imgView) {
		if (imgView.getVisibility() == View.GONE) {
			imgView.setVisibility(View.VISIBLE);
			imgView.setAnimation(AnimationHelper.statusUpAnimation());
		}
		if (imgView.getAnimation() != null) {
			imgView.getAnimation().start();
		}
	}

	/**
	 * Builds the result dialog. The field is assigned only at the end, and the button listeners
	 * read it only on click, after show. Save writes the result, closes both windows and clears
	 * the parent table. Continue closes only the dialog. History closes both without clearing.
	 * Finish closes both and clears.
	 */
	private void showIvCheckResultDialog() {
		// ビルダを生成
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
		// ダイアログのタイトルを指定
		dialogBuilder.setTitle(R.string.msg_confilm_iv_ok);
		// ダイアログのアイコンを指定
		dialogBuilder.setIcon(R.drawable.info);

		// レイアウトからViewを生成
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View layout = inflater.inflate(
				R.layout.iv_check_result_dialog,
				(ViewGroup) popUpContainer
						.findViewById(R.id.iv_check_result_dialog_layout));

		Pokemon pokemon = targetPokeBattleInfo.getPokemon();

		TextView entryno = (TextView) layout.findViewById(R.id.entryno);
		entryno.setText(pokemon.toString(true));

		ImageView icon = (ImageView) layout.findViewById(R.id.poke_icon);
		int intimgIcon = CmnUtil.getPokeIconImgId(mContext,
				pokemon.getEntryNo(), pokemon.getEntrySubno());
		icon.setImageResource(intimgIcon);

		// IVs are recomputed from the adjusted stats, as in onClickCheckOk.
		List<StatusInfo> tmpIvs = CalcUtil.getNowIvs(nowIvs, targetPokeStatus);
		setNowIvs(layout, targetPokeBattleInfo, tmpIvs);

		// 結果画面では全て強調表示にする
		for (int i = 0; i < 6; i++) {
			TextView txtView = (TextView) layout.findViewById(getStatusViewId(i));
			txtView.setBackgroundResource(R.drawable.status_ok_background);
			txtView.setTextColor(mContext.getResources().getColor(R.color.white));
			txtView.setTextSize(24L);
		}

		// The type and power shown are derived from the same IV list as the cells.
		setMezapa(layout, tmpIvs);

		// ボタン処理
		Button btnSave = (Button) layout.findViewById(R.id.btn_result_save);
		btnSave.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				saveResult();
				ivCheckResultDialog.dismiss();
				dismiss();
				((PokeRaboIvCheck) getParentActivity()).clearIvCheckTable();
			}
		});

		Button btnContinue = (Button) layout.findViewById(R.id.btn_result_continue);
		btnContinue.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				ivCheckResultDialog.dismiss();
			}
		});

		Button btnRireki = (Button) layout.findViewById(R.id.btn_result_rireki);
		btnRireki.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				ivCheckResultDialog.dismiss();
				dismiss();
			}
		});

		Button btnFinish = (Button) layout.findViewById(R.id.btn_result_finish);
		btnFinish.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				ivCheckResultDialog.dismiss();
				dismiss();
				((PokeRaboIvCheck) getParentActivity()).clearIvCheckTable();
			}
		});

		// The parent activity is passed to AdsView together with the dialog layout.
		AdsView.setAds(getParentActivity(), layout);

		// ダイアログに対して、上記で生成した表示項目の設定
		dialogBuilder.setView(layout);
		ivCheckResultDialog = dialogBuilder.create();
		ivCheckResultDialog.show();
	}

	/**
	 * 今の個体値から、めざパのタイプと威力を表示する
	 * 
	 * @param view
	 * @param nowIvs
	 */
	public void setMezapa(View view, List<StatusInfo> nowIvs) {
		// The type code from CalcUtil.getMezapaType indexes TypeUtil.BIG_IMGID directly.
		PokeStatus status = CalcUtil.changeIvs(nowIvs);

		ImageView wazaType = (ImageView) view.findViewById(R.id.wazaType);
		Integer typecd = CalcUtil.getMezapaType(status);
		wazaType.setImageResource(TypeUtil.BIG_IMGID[typecd]);

		TextView wazaPowerText = (TextView) view.findViewById(R.id.wazaPower);
		Integer power = CalcUtil.getMezapaPow(status);
		wazaPowerText.setText(power.toString());
	}

	/**
	 * The item panel slides in from the right with the in-listener while the confirm panel slides
	 * out to the left. Both keep their end position because of setFillAfter.
	 */
	public void showBottomSelectItem() {
		Animation animBottomSelectItem = Kubun.inFromRight;
		animBottomSelectItem.setFillAfter(true);
		animBottomSelectItem
				.setAnimationListener(mSelectItemInAnimationListener);
		popUpContainer.findViewById(R.id.ivCheckDialogBottom).startAnimation(
				animBottomSelectItem);

		Animation animBottomComfilm = Kubun.outToLeft;
		animBottomComfilm.setFillAfter(true);
		popUpContainer.findViewById(R.id.ivCheckDialogBottomComfilm)
				.startAnimation(animBottomComfilm);
	}

	/**
	 * The reverse of showBottomSelectItem. The item panel leaves to the right with the
	 * out-listener and the confirm panel enters from the left.
	 */
	public void showBottomComfilm() {
		Animation animBottomSelectItem = Kubun.outToRight;
		animBottomSelectItem.setFillAfter(true);
		animBottomSelectItem
				.setAnimationListener(mSelectItemOutAnimationListener);
		popUpContainer.findViewById(R.id.ivCheckDialogBottom).startAnimation(
				animBottomSelectItem);

		Animation animBottomComfilm = Kubun.inFromLeft;
		animBottomComfilm.setFillAfter(true);
		popUpContainer.findViewById(R.id.ivCheckDialogBottomComfilm)
				.startAnimation(animBottomComfilm);
	}

	/**
	 * 結果を保存
	 */
	public void saveResult() {
		// Sequence number 0 is passed to the DAO. The stored IVs are derived from the adjusted
		// stats at save time.
		Mypoke mypoke = new Mypoke();
		mypoke.setEntryNo(targetPokeBattleInfo.getPokemon().getEntryNo());
		mypoke.setEntrySubno(targetPokeBattleInfo.getPokemon().getEntrySubno());
		mypoke.setLevel(targetPokeBattleInfo.getLevel());
		mypoke.setPersonalityCd(targetPokeBattleInfo.getPersonalityCd());
		mypoke.setSeqNo(0L);
		mypoke.setEvs(targetPokeBattleInfo.getEvs());
		mypoke.setNows(targetPokeStatus);
		List<StatusInfo> tmpIvs = CalcUtil.getNowIvs(nowIvs, targetPokeStatus);
		PokeStatus iv = CalcUtil.changeIvs(tmpIvs);
		mypoke.setIvs(iv);
		getMyPokeDAO().create(mypoke);
	}

	public void setParentActivity(AbstractPokeRabo parentActivity) {
		this.parentActivity = parentActivity;
	}

	public AbstractPokeRabo getParentActivity() {
		return this.parentActivity;
	}

	/**
	 * The DAO is created lazily on first use and reused afterwards.
	 */
	public MyPokeDAO getMyPokeDAO() {
		if (myPokeDAO == null)
			myPokeDAO = new MyPokeDAO(mContext);
		return myPokeDAO;
	}
}
