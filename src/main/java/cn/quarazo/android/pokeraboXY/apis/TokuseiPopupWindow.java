/*
 * Shows one ability's spec, wrapped in 【】, and its comment in a popup that fills the width and
 * matches the parent view's height. The search button starts PokeRaboTokusei with the spec under
 * "selectTokusei" and then closes the popup. When the host activity is PokeRaboBattleboxEdit,
 * search is hidden and an OK button appears instead. OK writes the spec into the
 * InputTokuseiPopupWindow that opened this popup, closes that input popup, then closes this one.
 * If an input popup was passed in, the parent start and end animations are skipped.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quarazo.android.pokeraboXY.bean.Tokusei;

public class TokuseiPopupWindow extends AbstractPopupWindow implements View.OnTouchListener {

	private final Tokusei mtokusei;
	/**
	 * Stays null with the three-argument constructor; the OK listener and both animation overrides
	 * check it.
	 */
	protected InputTokuseiPopupWindow inputTokuseiPopupWindow= null;

	public TokuseiPopupWindow(Activity activity, View parent, final Tokusei tokusei) {
		super(activity, parent);

		mtokusei = tokusei;
		// setupView reads mtokusei, so the field has to be assigned before this call.
		setupView();
	}

	public TokuseiPopupWindow(Activity activity, View parent, final Tokusei tokusei, InputTokuseiPopupWindow popupWindow) {
		super(activity, parent);

		mtokusei = tokusei;
		inputTokuseiPopupWindow = popupWindow;
		setupView();
	}

	@Override
	protected void setupView() {
		final View popUpContainer = mInflater.inflate(R.layout.tokusei_dialog, null);
		popUpContainer.setOnKeyListener(mKeyListener);
		popUpContainer.setOnClickListener(mClickCloseListener);

		setContentView(popUpContainer);
		setWidth(LayoutParams.FILL_PARENT);
		// The height is read once here, so the popup keeps the parent's height from when it was
		// built.
		setHeight(mParent.getHeight());
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		TextView name = (TextView)popUpContainer.findViewById(R.id.dialog_spec);
		name.setText("【"+mtokusei.getSpec()+"】");

		TextView comment = (TextView)popUpContainer.findViewById(R.id.dialog_comment);
		comment.setText(mtokusei.getComment());

		ImageView btnClose = (ImageView)popUpContainer.findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		Button searchBtn = (Button)popUpContainer.findViewById(R.id.dialog_search);
		searchBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				intentTokusei(mtokusei);
				dismiss();
			}
		});

		if (mActivity instanceof PokeRaboBattleboxEdit) {
			searchBtn.setVisibility(View.GONE);

			Button btnOK = (Button)popUpContainer.findViewById(R.id.dialog_ok);
			btnOK.setVisibility(View.VISIBLE);
			btnOK.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// With no input popup, OK just closes this popup and the chosen spec goes
					// nowhere.
					if (inputTokuseiPopupWindow != null) {
						inputTokuseiPopupWindow.setSpec(mtokusei.getSpec());
						inputTokuseiPopupWindow.dismiss();
					}
					// This popup is closed last, after the input popup below it has taken the spec
					// and been dismissed.
					dismiss();
				}
			});
		}

	}

	public void startParentAnimation() {
		// The base animation on the parent runs only when this popup was not stacked on an input
		// popup.
		if (inputTokuseiPopupWindow == null) {
			super.startParentAnimation();
		}
	}

	public void endParentAnimation() {
		if (inputTokuseiPopupWindow == null) {
			super.endParentAnimation();
		}
	}

	public void intentTokusei(Tokusei tokusei) {
		final Intent intent = new Intent();
		// Only the spec string is passed, so the receiving screen gets the ability's name and not
		// the whole bean.
		intent.putExtra("selectTokusei", tokusei.getSpec());
		intent.setClassName("cn.quarazo.android.pokeraboXY.apis" , "cn.quarazo.android.pokeraboXY.apis.PokeRaboTokusei");
		// Uses REQUEST_NEXT from the base class, so the host activity gets the result through its
		// onActivityResult.
		mActivity.startActivityForResult(intent, REQUEST_NEXT);
	}

}
