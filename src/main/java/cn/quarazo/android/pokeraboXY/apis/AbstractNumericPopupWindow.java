/*
 * Base for full-screen numeric keypad popups: a subclass inflates its layout into popUpContainer
 * through setupInflate, and setupView then wires the digit, OK, cancel, clear and next buttons.
 * Digit presses append a digit to selectInputValue and show the result in selectedTextView.
 * Buttons built by the createInput methods step the value or overwrite it with a fixed value, the
 * minimum or the maximum. selectedFirst marks that the next entry replaces the current value
 * instead of extending it. Subclasses must set selectedTextView, and for stepping also
 * selectInputValueMin and selectInputValueMax, before any button is pressed.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import cn.quarazo.android.pokeraboXY.util.CmnUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数値入力ウィンドウ基本クラス
 *
 *
 */
public abstract class AbstractNumericPopupWindow extends AbstractPopupWindow {

	/** 最大値 */
	protected Integer MAX_VALUE = 999;

	/** 入力項目クラス */
	protected TextView selectedTextView = null;

	/** 入力ビュー */
	protected List<View> selectInputViewList = null;

	/** 選択済み値 */
	protected Integer selectInputValue = null;

	/** 選択可能な最小値 */
	protected Integer selectInputValueMin;

	/** 選択可能な最大値 */
	protected Integer selectInputValueMax;

	/** 入力中に表示時の初回処理 */
	protected boolean selectedFirst = false;

	/** 選択位置 */
	protected int selectedIdx = 0;

	/** 親アクティビティー */
	protected AbstractPokeRabo parentActivity;

	/** 数値ボタン押下イベント */
	protected View.OnClickListener mInputValueClickListener = new View.OnClickListener() {
		// Digit keys leave selectedFirst as it is, so a digit extends the current value unless a
		// clear, direct, min or max press has asked for a restart.
		@Override
		public void onClick(View v) {

			Integer putValue = getInputValue(v);

			putInputValue(putValue);
		}
	};

	/**
	 * 数値のみ押下イベント<br>
	 * 基本選択状態の場合は数値のみ入力
	 */
	protected View.OnClickListener mInputDirectValueClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Direct-value buttons replace the current value rather than append to it: pressing
			// the 252 button while 12 is shown yields 252, not 12252.
			selectedFirst = true;
			Integer putValue = getInputValue(v);

			putInputValue(putValue);
		}
	};

	/** 加算減算値ボタン押下イベント */
	protected View.OnClickListener mInputAddValueClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Stepping always builds on the current value, so any restart left pending by an
			// earlier direct or clear press is cancelled.
			selectedFirst = false;

			Integer putValue = getInputValue(v);

			addInputValue(putValue);
		}
	};

	/** 最小値ボタン押下イベント */
	protected View.OnClickListener mInputMinValueClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// selectInputValueMin must be set before this button is pressed. It is written into
			// the button text because getInputValue parses the text of buttons it does not
			// recognize, and the button was created showing 0.
			selectedFirst = true;

			//表示
			((Button) v).setText(selectInputValueMin.toString());

			Integer putValue = getInputValue(v);

			putInputValue(putValue);
		}
	};

	/** 最大値ボタン押下イベント */
	protected View.OnClickListener mInputMaxValueClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same as the min button, using selectInputValueMax; putInputValue still rejects the
			// value if it exceeds getMaxValue().
			selectedFirst = true;

			//表示
			((Button) v).setText(selectInputValueMax.toString());

			Integer putValue = getInputValue(v);

			putInputValue(putValue);
		}
	};

	/**
	 * コンストラクタ。
	 *
	 * @param activity
	 * @param parent
	 */
	public AbstractNumericPopupWindow(final Activity activity, View parent) {
		super(activity, parent);
	}

	/**
	 * アニメーションを割り当てる
	 */
	protected void setupAnimationStyle() {
	}

	/**
	 * タッチイベントを割り当てる
	 */
	protected void setupTouchable() {
		// Focusable lets the popup take key input ahead of the activity, and
		// setOutsideTouchable(false) keeps touches outside the window from closing it.
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(false);
	}

	/**
	 * Subclasses inflate their layout into popUpContainer here. setupView calls this before
	 * setContentView and before any findViewById, and the layout must contain input_0 to input_9
	 * because those lookups are used without null checks.
	 */
	protected abstract void setupInflate();

	/**
	 * ボタンにイベントリスナを割り当てる
	 */
	@Override
	protected void setupView() {
		//アニメーションを割り当てる
		setupAnimationStyle();
		//レイアウト割り当て（抽象メソッド）
		setupInflate();
		//ポップアップに割り当てる
		this.setContentView(popUpContainer);
		//レイアウト調整
		this.setWidth(LayoutParams.FILL_PARENT);
		// FILL_PARENT for both width and height makes the keypad cover the whole parent window.
		this.setHeight(LayoutParams.FILL_PARENT);
		//タッチイベントを割り当てる
		setupTouchable();
		//数値登録ボタン
		Button input0 = (Button) popUpContainer.findViewById(R.id.input_0);
		// The ten digit buttons are required, while the OK, cancel, clear and next buttons below
		// are wired only if the layout contains them.
		input0.setOnClickListener(mInputValueClickListener);

		Button input1 = (Button) popUpContainer.findViewById(R.id.input_1);
		input1.setOnClickListener(mInputValueClickListener);

		Button input2 = (Button) popUpContainer.findViewById(R.id.input_2);
		input2.setOnClickListener(mInputValueClickListener);

		Button input3 = (Button) popUpContainer.findViewById(R.id.input_3);
		input3.setOnClickListener(mInputValueClickListener);

		Button input4 = (Button) popUpContainer.findViewById(R.id.input_4);
		input4.setOnClickListener(mInputValueClickListener);

		Button input5 = (Button) popUpContainer.findViewById(R.id.input_5);
		input5.setOnClickListener(mInputValueClickListener);

		Button input6 = (Button) popUpContainer.findViewById(R.id.input_6);
		input6.setOnClickListener(mInputValueClickListener);

		Button input7 = (Button) popUpContainer.findViewById(R.id.input_7);
		input7.setOnClickListener(mInputValueClickListener);

		Button input8 = (Button) popUpContainer.findViewById(R.id.input_8);
		input8.setOnClickListener(mInputValueClickListener);

		Button input9 = (Button) popUpContainer.findViewById(R.id.input_9);
		input9.setOnClickListener(mInputValueClickListener);

		View okBtn = popUpContainer.findViewById(R.id.input_ok);
		if (okBtn != null) {
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// putInputOk runs before dismiss so a subclass can read selectInputValue while
					// the popup is still showing; dismiss also undoes the parent fade.
					putInputOk();
					//ダイアログを終了
					dismiss();
				}
			});
		}

		//キャンセルボタン押下
		View cancelBtn = popUpContainer.findViewById(R.id.input_cancel);
		if (cancelBtn != null) {
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//ダイアログを終了
					dismiss();
				}
			});
		}

		//クリアボタン（0クリア）
		View clrBtn = popUpContainer.findViewById(R.id.input_clr);
		if (clrBtn != null) {
			clrBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//クリア処理
					putInputClear();
				}
			});
		}

		//次へボタン
		View nextBtn = popUpContainer.findViewById(R.id.input_next);
		if (nextBtn != null) {
			nextBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//次へ処理
					putInputNext();
				}
			});
		}

		//List型生成
		selectInputViewList = new ArrayList<View>();
	}

	/**
	 * 決定ボタン押下処理
	 */
	protected void putInputOk() {

	}

	/**
	 * 値を０にする
	 */
	protected void putInputClear() {
		//現在の表示をクリア
		this.selectedFirst = true;

		//クリアする
		this.putInputValue(0);

	}

	/**
	 * 次へクリア
	 */
	protected void putInputNext() {

	}

	/**
	 * 入力値を設定し対象のビューを設定する
	 *
	 * @param putValue
	 */
	protected void putInputValue(Integer putValue) {

		//初回選択の場合、初期化
		if (selectedFirst) {
			// A pending restart discards the old value so that the digit starts a new number.
			selectInputValue = null;
		}

		//入力中の文字へ追記
		String strValue = "";
		// Zero and null both count as empty, which prevents leading zeros: with 0 shown, pressing
		// 5 gives 5, and with 12 shown, pressing 5 gives 125.
		if (selectInputValue != null && selectInputValue != 0) {
			strValue = selectInputValue.toString() + putValue.toString();
		} else {
			//0の場合は文字をリセットする
			strValue = putValue.toString();
		}

		//int値化しておく
		Integer intStatus = Integer.parseInt(strValue);

		//最大値より大きい場合は代入しない
		if (intStatus <= getMaxValue()) {
			// A value above getMaxValue() is dropped and the old value is kept. For example, with
			// max 999 and 999 shown, pressing 1 parses 9991 and leaves 999.
			selectInputValue = intStatus;
		}

		//null以外の場合は表示する
		if (selectInputValue != null) {
			// The value stays null when a restart meets a value above the maximum, and in that
			// case the displayed text is left unchanged.
			selectedTextView.setText(selectInputValue.toString());
		}

		//第一選択を無効化
		selectedFirst = false;
	}

	/**
	 * Subclasses can override this limit for digit entry; it also seeds the text of the max button
	 * created by createInputMaxView.
	 */
	protected int getMaxValue() {
		return MAX_VALUE;
	}

	/**
	 * 押下したボタンの値を取得する
	 * @param view 押下したViewオブジェクト
	 * @return
	 */
	protected Integer getInputValue(View view) {
		// Known button ids map to fixed values, and any other TextView is parsed from its text,
		// which is how the created add, direct, min and max buttons report their values.
		// Non-numeric text, or a view that is not a TextView, yields 0.
		Integer value = 0;

		if (view.getId() == R.id.input_0) {
			value = 0;
		} else if (view.getId() == R.id.input_1) {
			value = 1;
		} else if (view.getId() == R.id.input_2) {
			value = 2;
		} else if (view.getId() == R.id.input_3) {
			value = 3;
		} else if (view.getId() == R.id.input_4) {
			value = 4;
		} else if (view.getId() == R.id.input_5) {
			value = 5;
		} else if (view.getId() == R.id.input_6) {
			value = 6;
		} else if (view.getId() == R.id.input_7) {
			value = 7;
		} else if (view.getId() == R.id.input_8) {
			value = 8;
		} else if (view.getId() == R.id.input_9) {
			value = 9;
		} else if (view.getId() == R.id.input_direct_128) {
			value = 128;
		} else if (view.getId() == R.id.input_direct_252) {
			value = 252;
		} else if (view instanceof TextView) {
			String strValue = ((TextView) view).getText().toString();
			if (CmnUtil.isNumeric(strValue)) {
				value = Integer.valueOf(strValue);
			}
		}
		return value;
	}

	/**
	 * 加算減算処理
	 * @param addValue
	 */
	protected void addInputValue(Integer addValue) {
		//初回選択の場合、初期化
		if (selectedFirst) {
			selectInputValue = null;
		}

		Integer intStatus;
		// Zero and null act as empty here too, so stepping from 0 by +5 gives 5 and stepping by -5
		// gives -5 before clamping.
		if (selectInputValue != null && selectInputValue != 0) {
			intStatus = selectInputValue + addValue;
		} else {
			//0の場合は文字をリセットする
			intStatus = addValue;
		}

		//最小値以下、最大値以上の場合は丸める
		if((intStatus <= selectInputValueMin) && (addValue < 0)){
			// Clamping applies only in the direction of the step. With min 0 and max 252, 250 + 4
			// becomes 252 and 3 - 10 becomes 0. Both bounds must be non-null, and this limit does
			// not consult getMaxValue().
			selectInputValue = selectInputValueMin;
		} else if((intStatus >= selectInputValueMax) && (addValue > 0)){
			selectInputValue = selectInputValueMax;
		} else {
			selectInputValue = intStatus;
		}

		//null以外の場合は表示する
		if (selectInputValue != null) {
			selectedTextView.setText(selectInputValue.toString());
		}

		//第一選択を無効化
		selectedFirst = false;

	}

	public void setTitle(String value) {
		TextView title = (TextView) popUpContainer.findViewById(R.id.lbl_title);
		// The title text is wrapped in full-width bracket characters.
		title.setText("\u3010" + value + "\u3011");

	}

	/**
	 * インプットボタンを追加＋イベントリスナー登録する（汎用的に使用。
	 * @param viewid
	 * @param viewBg
	 * @param btnValue
	 * @return value
	 */
	protected Button createInputAddView(int viewid, int viewBg, Integer btnValue) {
		// The button text holds btnValue, which getInputValue parses on press because this id is
		// not one of the digit ids.
		Button button = createInputView(viewid, viewBg,btnValue);

		button.setOnClickListener(mInputAddValueClickListener);
		return button;
	}

	/**
	 * インプットボタンを追加＋イベントリスナー登録する
	 * @param viewid
	 * @param viewBg
	 * @param btnValue
	 * @return value
	 */
	protected Button createInputDirectView(int viewid, int viewBg, Integer btnValue) {
		Button button = createInputView(viewid, viewBg,btnValue);

		button.setOnClickListener(mInputDirectValueClickListener);
		return button;
	}

	/**
	 * インプット最小値ボタンを追加＋イベントリスナー登録する
	 * @param viewid
	 * @param viewBg
	 * @return value
	 */
	protected Button createInputMinView(int viewid, int viewBg) {
		// The button is created showing 0, and the real minimum is written into its text when it
		// is pressed.
		Button button = createInputView(viewid, viewBg,0);

		button.setOnClickListener(mInputMinValueClickListener);
		return button;
	}

	/**
	 * インプット最大値ボタンを追加＋イベントリスナー登録する
	 * @param viewid
	 * @param viewBg
	 * @return value
	 */
	protected Button createInputMaxView(int viewid, int viewBg) {
		// The button starts out showing getMaxValue(), but a press overwrites that with
		// selectInputValueMax.
		Button button = createInputView(viewid, viewBg,getMaxValue());

		button.setOnClickListener(mInputMaxValueClickListener);
		return button;
	}

	/**
	 * インプットボタンを追加する
	 * @param viewid
	 * @param viewBg
	 * @param btnValue
	 * @return value
	 */
	protected Button createInputView(int viewid, int viewBg, Integer btnValue) {
		//ボタンを取得
		Button button = ((Button) popUpContainer.findViewById(viewid));
		//暫定可視化
		button.setVisibility(View.VISIBLE);
		//背景を設定
		button.setBackgroundResource(viewBg);
		//ボタンの文字を設定
		button.setText(btnValue.toString());
		//文字色を透明にする
		button.setTextColor(Color.argb(0, 0, 0, 0));
		// The returned button carries its value as transparent text, while its background resource
		// is what the user sees.
		return button;
	}

	/**
	 * 親Activityインスタンスを割り当てる。
	 * @param parentActivity
	 */
	public void setParentActivity(AbstractPokeRabo parentActivity) {
		this.parentActivity = parentActivity;
	}

	/**
	 * 親Activityインスタンスを取得する。
	 * @return
	 */
	public AbstractPokeRabo getParentActivity() {
		return parentActivity;
	}
}
