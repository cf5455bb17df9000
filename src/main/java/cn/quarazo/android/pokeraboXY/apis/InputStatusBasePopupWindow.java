/*
 * Edits the six effort values of one battle entry in a full-screen popup, with one table row per
 * stat, indexed 0 for HP through 5 for SPD. Each row shows the current value and offers preset
 * buttons for 0, 128 and 252, a button that adds the remaining points, and a tap on the value that
 * opens a separate number pad popup. Every change goes through setStatus(Integer, Integer). That
 * method writes the stat into the shared PokeStatus, recomputes the remaining count shown on every
 * row, and asks the owning activity to redraw. The number pad reports back through setTextStatus,
 * and setParentActivity must be called before the first edit.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import cn.quarazo.android.pokeraboXY.apis.R;
import cn.quarazo.android.pokeraboXY.bean.PokeBattleInfo;
import cn.quarazo.android.pokeraboXY.bean.PokeStatus;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;

/**
 * 努力値入力ポップアップウィンドウ
 */
public class InputStatusBasePopupWindow extends AbstractPopupWindow {

    /**
     * Upper bound for the sum of the six stats. The remaining count is this value minus that sum,
     * for example 510 - 252 - 252 - 4 = 2.
     */
    private static Integer MAX_EV = 510;

    private AbstractPokeRabo parentActivity;

    private PokeBattleInfo pokeBattleInfo;

    private PokeStatus pokeStatus;

    /**
     * The row value button tapped last. Only this button stays highlighted, and setTextStatus
     * writes the number pad's result into it.
     */
    private Button selectedTextView;

    /**
     * Value and row index captured when a value button is tapped, then handed to the number pad
     * when it opens or is retargeted.
     */
    private Integer selectStatus;

    private Integer selectStatusIdx;

    // 残り努力値
    private Integer zanStatus;

    /**
     * The number pad, created on the first tap and reused while it is still showing.
     */
    private InputStatusPopupWindow inputStatusPopupWindow;

    /**
     * constructor
     *
     * @param activity
     * @param parent
     */
    public InputStatusBasePopupWindow(Activity activity, View parent, PokeBattleInfo pokeBattleInfo) {
        super(activity, parent);
        this.pokeBattleInfo = pokeBattleInfo;
        // Every edit goes to this PokeStatus. setupView reads it, so it must be set before the
        // view is built.
        this.pokeStatus = pokeBattleInfo.getEvs();
        setupView();
    }

    @Override
    protected void setupView() {
        // Layout を inflate し、コンテンツとして設定する
        popUpContainer = mInflater.inflate(R.layout.input_status_base_dialog, null);
        setContentView(popUpContainer);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Each row's index fixes which stat its buttons change. getLblStatus and
        // setStatus(Integer, Integer) use the same 0 to 5 order.
        TableRow row_hp = (TableRow) popUpContainer.findViewById(R.id.input_status_hp);
        setStatus(row_hp, pokeStatus.getHp(), 0);
        TableRow row_atk = (TableRow) popUpContainer.findViewById(R.id.input_status_atk);
        setStatus(row_atk, pokeStatus.getAtk(), 1);
        TableRow row_def = (TableRow) popUpContainer.findViewById(R.id.input_status_def);
        setStatus(row_def, pokeStatus.getDef(), 2);
        TableRow row_tat = (TableRow) popUpContainer.findViewById(R.id.input_status_tat);
        setStatus(row_tat, pokeStatus.getTat(), 3);
        TableRow row_tdf = (TableRow) popUpContainer.findViewById(R.id.input_status_tdf);
        setStatus(row_tdf, pokeStatus.getTdf(), 4);
        TableRow row_spd = (TableRow) popUpContainer.findViewById(R.id.input_status_spd);
        setStatus(row_spd, pokeStatus.getSpd(), 5);
        // The remaining count is computed only after all rows are wired, because it updates a
        // button inside each row.
        setZanText();

    }

    @Override
    public void startParentAnimation() {
    }

    @Override
    public void endParentAnimation() {
    }

    /**
     * The number pad belongs to this popup and closes with it.
     */
    @Override
    public void dismiss() {
        if (inputStatusPopupWindow != null) {
            inputStatusPopupWindow.dismiss();
        }
        super.dismiss();
    }

    /**
     * Wires one row: the label, the current value with null shown as 0, and listeners that all
     * capture statusIdx, so a row only ever changes its own stat.
     */
    public void setStatus(TableRow tableRow, Integer evStatus, final Integer statusIdx) {
        // ステータス名
        TextView lblStatus = (TextView) tableRow.findViewById(R.id.lbl_status);
        lblStatus.setText(getLblStatus(statusIdx));

        // ステータス入力ラベル
        final Button txtEvStatus = (Button) tableRow.findViewById(R.id.input_status);
        txtEvStatus.setText(CmnUtil.NullToZero(evStatus).toString());
        txtEvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pad starts from the number shown on the button rather than from PokeStatus;
                // the two agree because every change updates both.
                selectStatus = Integer.parseInt(((Button) v).getText().toString());
                selectStatusIdx = statusIdx;
                createInputStatusPopupWindow(v);
                // Clears the previous highlight so that at most one value button is selected at a
                // time.
                if (null != selectedTextView) {
                    selectedTextView.setSelected(false);
                }
                v.setSelected(true);
                selectedTextView = ((Button) v);
            }
        });

        // デフォルト 0
        final Button input0 = (Button) tableRow.findViewById(R.id.input_direct_0);
        input0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer value = 0;
                // The row text and the stored value are updated together, and setStatus then
                // refreshes the remaining count on every row.
                txtEvStatus.setText(value.toString());
                setStatus(statusIdx, value);
            }
        });

        // デフォルト 128
        final Button input128 = (Button) tableRow.findViewById(R.id.input_direct_128);
        input128.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer value = 128;
                txtEvStatus.setText(value.toString());
                setStatus(statusIdx, value);
            }
        });

        // デフォルト 252
        final Button input252 = (Button) tableRow.findViewById(R.id.input_direct_252);
        input252.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer value = 252;
                txtEvStatus.setText(value.toString());
                setStatus(statusIdx, value);
            }
        });

        // 残りを入れる
        final Button inputZan = (Button) tableRow.findViewById(R.id.input_zan);
        inputZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds what remains to this stat, up to 252, and does nothing when nothing remains.
                // For example, with 100 left a stat of 4 becomes 104, and with 300 left it becomes 252.
                Integer value = zanStatus;
                if (value > 0) {
                    value += pokeStatus.getStatus(statusIdx);
                    if (value > 252) {
                        value = 252;
                    }
                    txtEvStatus.setText(value.toString());
                    setStatus(statusIdx, value);
                }
            }
        });

    }

    public void setZanText() {
        // Recomputed from all six stats rather than adjusted by the change, so it stays correct
        // whichever path changed a stat. It goes negative when the sum passes 510.
        zanStatus = MAX_EV - pokeStatus.getHp() - pokeStatus.getAtk() - pokeStatus.getDef()
                - pokeStatus.getTat() - pokeStatus.getTdf() - pokeStatus.getSpd();
        TableRow row_hp = (TableRow) popUpContainer.findViewById(R.id.input_status_hp);
        setZanButton(row_hp);
        TableRow row_atk = (TableRow) popUpContainer.findViewById(R.id.input_status_atk);
        setZanButton(row_atk);
        TableRow row_def = (TableRow) popUpContainer.findViewById(R.id.input_status_def);
        setZanButton(row_def);
        TableRow row_tat = (TableRow) popUpContainer.findViewById(R.id.input_status_tat);
        setZanButton(row_tat);
        TableRow row_tdf = (TableRow) popUpContainer.findViewById(R.id.input_status_tdf);
        setZanButton(row_tdf);
        TableRow row_spd = (TableRow) popUpContainer.findViewById(R.id.input_status_spd);
        setZanButton(row_spd);
    }

    public void setZanButton(TableRow tableRow) {
        // The remaining count is shown on each row's add-remaining button.
        Button zanBtn = (Button) tableRow.findViewById(R.id.input_zan);
        zanBtn.setText(zanStatus.toString());
        // Zero or below is drawn red on a gray background, which matches the add-remaining button
        // doing nothing in that case.
        if (zanStatus <= 0) {
            zanBtn.setTextColor(mContext.getResources().getColor(R.color.red));
            zanBtn.setBackgroundResource(R.drawable.btn_gray_on);
        } else {
            zanBtn.setTextColor(mContext.getResources().getColor(R.color.black));
            zanBtn.setBackgroundResource(R.drawable.btn_zan_indicator);
        }
        // Four or more characters, such as -100, get the smaller text size of 12 so they fit.
        if (zanStatus.toString().length() > 3) {
            zanBtn.setTextSize(12);
        } else {
            zanBtn.setTextSize(18);
        }
    }

    public String getLblStatus(Integer statusIdx) {
        // Any index outside 0 to 5 yields an empty label.
        return (0 == statusIdx) ? mContext.getString(R.string.lbl_HP)
                : (1 == statusIdx) ? mContext.getString(R.string.lbl_ATK)
                : (2 == statusIdx) ? mContext.getString(R.string.lbl_DEF)
                : (3 == statusIdx) ? mContext.getString(R.string.lbl_TAT)
                : (4 == statusIdx) ? mContext.getString(R.string.lbl_TDF)
                : (5 == statusIdx) ? mContext.getString(R.string.lbl_SPD) : "";
    }

    /**
     * An index outside 0 to 5 changes no stat, but the remaining count is still refreshed. The EVs
     * are written back to the battle info and the screen that opened the popup redraws it.
     */
    public void setStatus(Integer statusIdx, Integer value) {
        if (0 == statusIdx) {
            pokeStatus.setHp(value);
        } else if (1 == statusIdx) {
            pokeStatus.setAtk(value);
        } else if (2 == statusIdx) {
            pokeStatus.setDef(value);
        } else if (3 == statusIdx) {
            pokeStatus.setTat(value);
        } else if (4 == statusIdx) {
            pokeStatus.setTdf(value);
        } else if (5 == statusIdx) {
            pokeStatus.setSpd(value);
        }
        // Recomputed after the setter has run, so the new value is counted.
        setZanText();
        pokeBattleInfo.setEvs(pokeStatus);
        // Any parent that is not the battle box editor is treated as the battle calculator, so
        // parentActivity must be one of those two.
        if (parentActivity instanceof PokeRaboBattleboxEdit) {
            ((PokeRaboBattleboxEdit) parentActivity).createBaseViewPoke();
        } else {
            ((PokeRaboBattleCalc) parentActivity).dispTopPokeInfo(pokeBattleInfo);
        }
    }

    public void setTextStatus(Integer statusIdx, Integer value) {
        // Does nothing until some value button has been tapped. The pad's result then goes into
        // that button's text and into the stat at statusIdx.
        if (null != selectedTextView) {
            selectedTextView.setText(value.toString());
            setStatus(statusIdx, value);
        }
    }

    public boolean createInputStatusPopupWindow(View view) {

        // While the pad is open, tapping another row retargets it instead of opening a second pad.
        if (inputStatusPopupWindow != null && inputStatusPopupWindow.isShowing()) {
            inputStatusPopupWindow.setParam(selectStatus, selectStatusIdx);
        } else {

            inputStatusPopupWindow = new InputStatusPopupWindow(mActivity, mParent,
                    selectStatus, selectStatusIdx);
            inputStatusPopupWindow.setParentPopupWindow(this);
            // Anchored below the atk_top_info view inside the parent view and shifted 120 pixels
            // to the right.
            inputStatusPopupWindow.showAsDropDown(mParent.findViewById(R.id.atk_top_info), 120, 0);

        }
        return true;
    }

    public void setParentActivity(AbstractPokeRabo parentActivity) {
        this.parentActivity = parentActivity;
    }

    public AbstractPokeRabo getParentActivity() {
        return parentActivity;
    }

}
