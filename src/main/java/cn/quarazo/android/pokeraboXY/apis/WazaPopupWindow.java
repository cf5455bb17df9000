/*
 * Shows full details of one move in a popup that fills the width and matches the parent's height.
 * It shows the name, type and category icons, item number, power, hit, PP, direct, priority,
 * target and comment. Search starts PokeRaboWaza with the move under "selectWaza". Group search
 * appears only when the target Pokemon has a non-empty group1, and sends a PokewazaEx holding the
 * move number and both groups. In PokeRaboBattleboxEdit both searches are hidden; OK and Delete
 * buttons pass the move, or an empty PokewazaEx, to the activity's setWaza through setParentWaza.
 * setParentWaza also closes the list popup that opened this one. When such a list popup was given,
 * the parent animations are skipped.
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

import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.bean.PokewazaEx;
import cn.quarazo.android.pokeraboXY.bean.Waza;
import cn.quarazo.android.pokeraboXY.util.BunruiUtil;
import cn.quarazo.android.pokeraboXY.util.TypeUtil;

public class WazaPopupWindow extends AbstractPopupWindow {

	private final Waza selectWaza;
	private final Pokemon targetPkemon;
	/**
	 * One shared instance that each group-search click overwrites with the current move number and
	 * groups before sending it.
	 */
	private final PokewazaEx selectWazaEx = new PokewazaEx();
	/**
	 * Null with the four-argument constructor; setParentWaza and both animation overrides check
	 * it.
	 */
	protected PokewazaListPopupWindow pokewazaListPopupWindow = null;

	public WazaPopupWindow(Activity activity, View parent, final Waza selectWaza, final Pokemon targetPkemon) {
		super(activity, parent);

		this.selectWaza = selectWaza;
		this.targetPkemon = targetPkemon;
		// setupView reads both fields, so they must be set before this call.
		setupView();
	}

	public WazaPopupWindow(Activity activity, View parent, final Waza selectWaza, final Pokemon targetPkemon, PokewazaListPopupWindow popupWindow) {
		super(activity, parent);

		this.selectWaza = selectWaza;
		this.targetPkemon = targetPkemon;
		pokewazaListPopupWindow = popupWindow;
		setupView();
	}

	@Override
	protected void setupView() {
		final View popUpContainer = mInflater.inflate(R.layout.waza_dialog, null);
		popUpContainer.setOnKeyListener(mKeyListener);
		popUpContainer.setOnClickListener(mClickCloseListener);

		setContentView(popUpContainer);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(mParent.getHeight());
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		//技名
		TextView name = (TextView)popUpContainer.findViewById(R.id.dialog_waza_name);
		name.setText("【"+selectWaza.getWazaName()+"】");

		//タイプ画像
		ImageView imgType = (ImageView)popUpContainer.findViewById(R.id.dialog_wazaType);
		// As in the list adapter, a type name that matches no drawable resolves to 0 and falls
		// back to "type0".
		int inttype = getImgId(TypeUtil.ID(selectWaza.getType()));
		if (inttype == 0) {
			inttype = getImgId("type0");
		}
		imgType.setImageResource(inttype);

		//分類画像
		ImageView imgBunrui = (ImageView)popUpContainer.findViewById(R.id.dialog_wazaBunrui);
		int intBunrui = getImgId(BunruiUtil.ID(selectWaza.getBunrui()));
		if (intBunrui == 0) {
			intBunrui = getImgId("bunrui");
		}
		imgBunrui.setImageResource(intBunrui);

		//技番号
		TextView textItemNo = (TextView)popUpContainer.findViewById(R.id.waza_itemno);
		// The number label comes from toStringByItemNo, a different format from the toString the
		// list rows use.
		textItemNo.setText(selectWaza.toStringByItemNo());

		//威力
		TextView textPower = (TextView)popUpContainer.findViewById(R.id.waza_power);
		textPower.setText(selectWaza.getPower());

		//命中
		TextView textHit = (TextView)popUpContainer.findViewById(R.id.waza_hit);
		textHit.setText(selectWaza.getHit());

		//PP
		TextView textPP = (TextView)popUpContainer.findViewById(R.id.waza_pp);
		textPP.setText(selectWaza.getPp());

		TextView textDirect = (TextView)popUpContainer.findViewById(R.id.waza_direct);
		textDirect.setText(selectWaza.getDirect());

		//優先度
		TextView textPriority = (TextView)popUpContainer.findViewById(R.id.waza_priority);
		textPriority.setText(selectWaza.getPriority());

		//対象
		TextView textTarget = (TextView)popUpContainer.findViewById(R.id.waza_target);
		textTarget.setText(selectWaza.getTarget());

		//説明
		TextView comment = (TextView)popUpContainer.findViewById(R.id.dialog_comment);
		comment.setText(selectWaza.getComment());

		//閉じる
		ImageView btnClose = (ImageView)popUpContainer.findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		//同じ技を検索ボタン
		Button btnSearch = (Button)popUpContainer.findViewById(R.id.dialog_search);
		btnSearch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				intentWaza(selectWaza);
				dismiss();
			}
		});

		//同技者ボタン
		Button btnSearchGroup = (Button)popUpContainer.findViewById(R.id.dialog_search_Group);
		// Group search is shown only when there is a target Pokemon and its group1 is neither null
		// nor empty; otherwise the button is hidden.
		if (targetPkemon != null) {
			if (targetPkemon.getGroup1() != null && !targetPkemon.getGroup1().equals("")) {
				btnSearchGroup.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						selectWazaEx.setWazaNo(selectWaza.getWazaNo());
						selectWazaEx.setGroup1(targetPkemon.getGroup1());
						// group2 is copied as is, so it may be null or empty even when group1 is
						// set.
						selectWazaEx.setGroup2(targetPkemon.getGroup2());
						// The extended bean goes through the same intentWaza, so PokeRaboWaza
						// receives a PokewazaEx under the same "selectWaza" key.
						intentWaza(selectWazaEx);
						dismiss();
					}
				});
			} else {
				btnSearchGroup.setVisibility(View.GONE);
			}
		} else {
			btnSearchGroup.setVisibility(View.GONE);
		}

		//技選択ボタン
		if (mActivity instanceof PokeRaboBattleboxEdit) {
			btnSearch.setVisibility(View.GONE);
			// This hides group search again even if the check above left it visible, because the
			// editing screen offers no searching.
			btnSearchGroup.setVisibility(View.GONE);

			Button btnOK = (Button)popUpContainer.findViewById(R.id.dialog_ok);
			btnOK.setVisibility(View.VISIBLE);
			btnOK.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					setParentWaza(selectWaza);
				}
			});

			Button btnDel = (Button)popUpContainer.findViewById(R.id.dialog_del);
			btnDel.setVisibility(View.VISIBLE);
			btnDel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Delete passes a new, empty PokewazaEx, which setWaza receives the same way
					// as a chosen move.
					setParentWaza(new PokewazaEx());
				}
			});
		}
	}

	/**
	 * mActivity is cast to PokeRaboBattleboxEdit without a check; the OK and Delete buttons that
	 * call this exist only when the host is that activity. The list popup is closed first, then
	 * this one.
	 */
	public void setParentWaza(Waza waza) {
		if (pokewazaListPopupWindow != null) {
			pokewazaListPopupWindow.dismiss();
		}
	    ((PokeRaboBattleboxEdit) mActivity).setWaza(waza);
		dismiss();
	}


	public void startParentAnimation() {
		// The base animation on the parent runs only when this popup was not opened from a move
		// list popup.
		if (pokewazaListPopupWindow == null) {
			super.startParentAnimation();
		}
	}

	public void endParentAnimation() {
		if (pokewazaListPopupWindow == null) {
			super.endParentAnimation();
		}
	}

	public void intentWaza(Waza selectWaza) {
		final Intent intent = new Intent();
		// The whole move object goes into the intent, unlike the ability popup, which sends only
		// its spec string.
		intent.putExtra("selectWaza", selectWaza);
		intent.setClassName("cn.quarazo.android.pokeraboXY.apis" , "cn.quarazo.android.pokeraboXY.apis.PokeRaboWaza");
		mActivity.startActivityForResult(intent, REQUEST_NEXT);
	}
}
