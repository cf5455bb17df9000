/*
 * Shows one already chosen bitmap for a `Pokemon` in a full-width popup and lets the user save it
 * as that entry's image or close the popup. The constructor stores the bitmap and builds the view
 * at once. `setParentActivity` must be called before saving, since the save and the screen refresh
 * go through the parent activity.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;

public class ImagePopupWindow extends AbstractPopupWindow {

	protected AbstractPokeRabo parentActivity;
	protected Pokemon pokemon;
	protected Bitmap bitmap;
	protected Button btnSave;
	protected TextView targetEntryno;
	protected ImageView targetImageView;



	public ImagePopupWindow(Activity activity, View parent,Pokemon pokemon, Bitmap bitmap) {
		super(activity, parent);
		this.pokemon = pokemon;
		this.bitmap = bitmap;

		setupView();
	}

	@Override
	protected void setupView() {

		popUpContainer = mInflater.inflate(R.layout.image_dialog, null);
		setContentView(popUpContainer);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(mParent.getHeight());

		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(false);

		targetImageView = (ImageView) popUpContainer.findViewById(R.id.targetImage);
		targetEntryno = (TextView) popUpContainer.findViewById(R.id.targetEntryno);
		targetEntryno.setText(pokemon.toString());

		Button btnClose = (Button) popUpContainer.findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				dismiss();
			}

		});

		btnSave = (Button) popUpContainer.findViewById(R.id.btn_save);
		btnSave.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The popup closes only after the parent reports a successful save.
				if (saveImageBitmap()){
					dismiss();
				}
			}

		});

		setPokeImg();

	}

	public void setPokeImg() {

		ImageView pokeImgView = (ImageView) popUpContainer.findViewById(R.id.targetImage);

		// A null bitmap shows the "m000" resource instead.
		if (bitmap != null) {
			pokeImgView.setImageBitmap(bitmap);

		} else {

			// 既定画像IDを取得
			pokeImgView.setImageResource(getImgId("m000"));
		}
	}

	public void setParentActivity(AbstractPokeRabo parentActivity) {
		this.parentActivity = parentActivity;
	}

	public AbstractPokeRabo getParentActivity() {
		return parentActivity;
	}

	/**
	 * Delegates to the parent activity, so `setParentActivity` must be called first.
	 */
	public boolean isConnected() {
		return getParentActivity().isConnected(mContext.getApplicationContext());
	}

	/**
	 * Returns false without saving when no bitmap was given; otherwise it returns the parent's
	 * save result and reloads the main screen's image, which requires the parent to be a
	 * `PokeRabo`.
	 */
	public boolean saveImageBitmap(){

		boolean result = false;

		if (bitmap == null) {

		} else {


			result = getParentActivity().saveImageBitmap(bitmap, CmnUtil.getStrEntryNo(pokemon.getEntryNo()), pokemon.getEntrySubno());

			// Image更新の為 PokeRaboの画像を再設定
			((PokeRabo)getParentActivity()).setPokeImg(null);
		}
		return result;
	}
}
