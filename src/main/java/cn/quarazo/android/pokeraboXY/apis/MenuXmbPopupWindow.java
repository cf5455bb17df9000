/*
 * Popup whose content is the menu_xmb_dialog layout. It is set up once in the constructor, using
 * the inflater and listeners of AbstractPopupWindow.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * PopupWindow（XMBメニュー）
 *
 */
public class MenuXmbPopupWindow extends AbstractPopupWindow {

	public MenuXmbPopupWindow(Activity activity, View parent) {
		super(activity, parent);
		setupView();
	}

	@Override
	protected void setupView() {
		View popUpContainer = mInflater.inflate(R.layout.menu_xmb_dialog, null);
		popUpContainer.setOnKeyListener(mKeyListener);
		popUpContainer.setOnClickListener(mClickCloseListener);
		setContentView(popUpContainer);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the key listener set on the content receives key events.
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
	}
}
