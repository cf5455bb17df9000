/*
 * Base for popup windows anchored to a parent view. Every overridden show method fades the
 * parent's top_layout with Kubun.fadeOutHarf, and dismiss reverses it with
 * Kubun.fadeOutHarfCancel. The constructor captures the activity, parent, context and an inflater,
 * and subclasses build popUpContainer in setupView. The prepared key, touch and close listeners
 * all route through dismiss, so the fade is undone whenever they close the popup.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import cn.quarazo.android.common.util.Kubun;

/**
 * ポップアップウィンドウ基本クラス
 *
 *
 */
public abstract class AbstractPopupWindow extends PopupWindow implements
		View.OnTouchListener {

	/** 要求識別値 */
	protected static final int REQUEST_NEXT = 99;

	/** アクティビティーインスタンス */
	protected final Activity mActivity;

	/** ポップアップ親要素 */
	protected final View mParent;

	/** コンテキストインスタンス. */
	protected final Context mContext;

	/** ポップアップ子要素インスタンス */
	protected View popUpContainer;

	/** Inflaterインスタンス. */
	protected final LayoutInflater mInflater;

	/**
	 * The Back or Home key closes the popup and consumes the event; other keys pass through. The
	 * action is not checked, so both the down and the up event match.
	 */
	protected View.OnKeyListener mKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			boolean ret = false;
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					|| event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
				dismiss();
				ret = true;
			}
			return ret;
		}
	};

	/**
	 * Returns false so the touch still reaches other handlers after closing, unlike onTouch below,
	 * which consumes it.
	 */
	protected View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			dismiss();
			return false;
		}
	};

	/**
	 * 閉じるボタン押下イベント
	 */
	protected View.OnClickListener mClickCloseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	/**
	 * コンストラクタ
	 *
	 * @param activity
	 * @param parent
	 */
	public AbstractPopupWindow(final Activity activity, View parent) {
		// PopupWindow's View constructor takes the parent as the initial content view; subclasses
		// replace it with setContentView.
		super(parent);

		mActivity = activity;
		mParent = parent;
		mContext = parent.getContext();
		mInflater = LayoutInflater.from(mContext);

	}

	protected abstract void setupView();

	/**
	 * 親ビューを基準に表示する
	 *
	 * @param gravity
	 * @param x
	 * @param y
	 */
	public void showAtLocation(int gravity, int x, int y) {
		// A y of 0 is treated as unset, which places the popup 100 pixels below the parent's top,
		// so an exact 0 offset cannot be requested.
		if (y == 0) {
			y = mParent.getTop() + 100;
		}

		super.showAtLocation(mParent, gravity, x, y);
		this.startParentAnimation();
	}

	/**
	 * 指定ビューを基準に表示する
	 *
	 * @param parent
	 * @param gravity
	 * @param x
	 * @param y
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Here the fallback for a y of 0 is the given view's top, with no extra offset.
		if (y == 0) {
			y = parent.getTop();
		}

		super.showAtLocation(parent, gravity, x, y);
		this.startParentAnimation();
	}

	/**
	 * 親ビューを基準にドロップダウン表示する
	 *
	 * @param x
	 * @param y
	 */
	public void showAsDropDown(int x, int y) {
		super.showAsDropDown(mParent, x, y);
		this.startParentAnimation();
	}

	/**
	 * 指定ビューを基準にドロップダウン表示する
	 */
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
		this.startParentAnimation();
	}

	/**
	 * 親ウィンドウをアニメーション
	 */
	public void startParentAnimation() {

		// mParent must contain a view with id top_layout; otherwise findViewById returns null and
		// this call throws.
		mParent.findViewById(R.id.top_layout).startAnimation(
				Kubun.fadeOutHarf);
	}

	/**
	 * アニメーションをキャンセル
	 */
	public void endParentAnimation() {
		mParent.findViewById(R.id.top_layout).startAnimation(
				Kubun.fadeOutHarfCancel);
	}

	/**
     * ポップアップを閉じる
     */
	@Override
	public void dismiss() {
		// The window is closed first, and then the parent fade is reversed.
		super.dismiss();
		endParentAnimation();
	}

	/**
	 * タッチで閉じる
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		dismiss();
		return true;
	}

	/**
	 * レイアウトルートを取得する。
	 *
	 * @return rootView
	 */
	public View getRootView() {
		return popUpContainer;
	}

	/**
	 * 画像IDを取得する
	 *
	 * @param image
	 * @return 画像リソースID
	 */
	public int getImgId(String image) {
		// Resolves a drawable by name and returns 0 when no matching resource exists.
		return mContext.getResources().getIdentifier(image, "drawable",
				"cn.quarazo.android.pokeraboXY.apis");
	}
}
