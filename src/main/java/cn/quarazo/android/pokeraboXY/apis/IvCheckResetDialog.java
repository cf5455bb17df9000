/*
 * Extends View only to hold an AlertDialog that the constructor builds once. The dialog shows the
 * about_dialog layout, whose checkbox starts from CmnUtil.isAboutDisp. The checkbox state is saved
 * back with setAboutDisp only when the close button is pressed, so closing the dialog any other
 * way keeps the old setting. show() displays the same dialog each time, and the parent activity is
 * only stored and returned.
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

public class IvCheckResetDialog extends View
{
    private Context mContext;


    private CheckBox chkNoDisp;

    private AlertDialog.Builder dialogBuilder;

    private AlertDialog dialog = null;

    private PokeRaboIvCheck parentActivity = null;

    public IvCheckResetDialog(Context context) {
        super(context);

        mContext = context;

        // AlertDialog生成
        dialogBuilder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // This newly built view has no children, so the lookup returns null and inflate returns
        // the layout's own root without attaching it.
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.topinfo_dialog_layout);
        View layout = inflater.inflate(R.layout.about_dialog, viewGroup);
        // チェックボックス
        chkNoDisp = (CheckBox) layout.findViewById(R.id.chk_no_disp);
        chkNoDisp.setChecked(CmnUtil.isAboutDisp(mContext));
        // 閉じるボタン
        dialogBuilder.setPositiveButton(mContext.getString(R.string.btn_close),
            new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Saves the checkbox state only on this button.
                CmnUtil.setAboutDisp(mContext, chkNoDisp.isChecked());
            }
        });
        dialogBuilder.setIcon(R.drawable.ic_quarazo);
        dialogBuilder.setTitle(R.string.appName);
        dialogBuilder.setView(layout);
        // Created once here; show() reuses this instance.
        dialog = dialogBuilder.create();
    }


    public void show() {
        dialog.show();
    }


    public void setParentActivity(PokeRaboIvCheck parentActivity)
    {
        this.parentActivity = parentActivity;
    }

    public PokeRaboIvCheck getParentActivity()
    {
        return parentActivity;
    }
}
