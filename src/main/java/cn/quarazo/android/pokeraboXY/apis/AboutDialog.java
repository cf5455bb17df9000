/*
 * Builds a version-information AlertDialog once, in the constructor, and shows it on demand. The
 * inflated layout holds a "do not show" checkbox that starts as the inverse of the display flag
 * stored through CmnUtil. Pressing the close button writes the inverse of the checkbox back, so
 * the stored value stays a "show" flag.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import cn.quarazo.android.pokeraboXY.util.CmnUtil;

/**
 * バージョン情報ダイアログ
 */
public class AboutDialog extends View {

	/** アプリケーション・コンテキスト */
	private Context mContext;

	/** ダイアログビルダー */
	private AlertDialog.Builder dialogBuilder;

	/** 非表示チェックボックス */
	private CheckBox chkNoDisp;

	/** ダイアログ */
	private AlertDialog dialog;

	/**
	 * コンストラクタ<br>
	 * アプリケーション・コンテキストを受け取る。
	 *
	 * @param context
	 */
	public AboutDialog(Context context) {
		super(context);
		this.mContext = context;
		//ビルダー構築
		this.dialogBuilder = new AlertDialog.Builder(this.mContext);
		LayoutInflater inflater = LayoutInflater.from(this.mContext);
		ViewGroup viewGroup = (ViewGroup) this.findViewById(R.id.topinfo_dialog_layout);
		View layout = inflater.inflate(R.layout.about_dialog, viewGroup);
		chkNoDisp = (CheckBox) layout.findViewById(R.id.chk_no_disp);
		//非表示フラグ取得（表示フラグの反対）
		chkNoDisp.setChecked(!CmnUtil.isAboutDisp(this.mContext));
		//Positiveボタン押下
		dialogBuilder.setPositiveButton(this.mContext.getString(R.string.btn_close), new DialogInterface.OnClickListener() {
			// Only the close button saves the flag; closing the dialog any other way leaves the
			// stored value unchanged.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//非表示フラグを保持（表示フラグの反対）
				CmnUtil.setAboutDisp(mContext, !chkNoDisp.isChecked());
			}
		});
		dialogBuilder.setIcon(R.drawable.ic_quarazo);
		dialogBuilder.setTitle(R.string.appName);
		dialogBuilder.setView(layout);
		// The dialog is created once here, so show() redisplays the same instance and the checkbox
		// keeps its state between shows.
		dialog = dialogBuilder.create();
	}

	/**
	 * ダイアログ表示
	 */
	public void show() {
		dialog.show();
	}
}
