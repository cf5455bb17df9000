/*
 * A compact number pad popup that edits one effort value for the row popup that opened it.
 * setParam stores the stat index and the starting value, titles the pad and shows the value. Digit
 * buttons append to the value. The 0, 128 and 252 presets and OK push the value back through the
 * parent's setTextStatus and close the pad. Back closes without pushing, CLR shows 0, and CANCEL
 * restores the starting value. setParentPopupWindow must be called before any button that pushes a
 * value is pressed.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.quarazo.android.pokeraboXY.apis.R;

/**
 * 努力値入力ポップアップウィンドウ
 */
public class InputStatusPopupWindow extends AbstractPopupWindow {

    private InputStatusBasePopupWindow parentPopupWindow;

    /**
     * constructor
     *
     * @param activity
     * @param parent
     */
    public InputStatusPopupWindow(Activity activity, View parent, Integer status,
                                  Integer statusIdx) {
        super(activity, parent);
        // setupView must run first, because setParam looks up views in the layout that setupView
        // inflates.
        setupView();
        setParam(status, statusIdx);
    }

    public void setParam(Integer status, Integer statusIdx) {
        // Kept so that CANCEL can restore the value the pad opened with. Calling setParam again
        // while the pad is open resets it.
        this.backStatus = status;
        this.statusIdx = statusIdx;
        // The title names the stat being edited; the one set in setupView is fixed.
        TextView lblStatusTitle = (TextView) popUpContainer.findViewById(R.id.lbl_status_title);
        // statusIdx indexes this six-entry array in the order HP, ATK, DEF, TAT, TDF, SPD. An
        // index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        lblStatusTitle.setText(mContext.getString(R.string.lbl_ev_status) + "\n" + mContext.getString(new int[] {R.string.lbl_HP,
                R.string.lbl_ATK, R.string.lbl_DEF, R.string.lbl_TAT, R.string.lbl_TDF, R.string.lbl_SPD}[statusIdx]));
        setStatus(status);
    }

    @Override
    protected void setupView() {
        setAnimationStyle(R.style.AnimationStatusDialog);

        // Layout を inflate し、コンテンツとして設定する
        popUpContainer = mInflater.inflate(R.layout.input_status_dialog, null);
        setContentView(popUpContainer);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView lblStatusTitle = (TextView) popUpContainer.findViewById(R.id.lbl_status_title);
        lblStatusTitle.setText("\u52aa\u529b\u503c\n\u653b\u51fb");

        // 数字ボタン
        Button input0 = (Button) popUpContainer.findViewById(R.id.input_0);
        input0.setOnClickListener(mClickListener);

        Button input1 = (Button) popUpContainer.findViewById(R.id.input_1);
        input1.setOnClickListener(mClickListener);

        Button input2 = (Button) popUpContainer.findViewById(R.id.input_2);
        input2.setOnClickListener(mClickListener);

        Button input3 = (Button) popUpContainer.findViewById(R.id.input_3);
        input3.setOnClickListener(mClickListener);

        Button input4 = (Button) popUpContainer.findViewById(R.id.input_4);
        input4.setOnClickListener(mClickListener);

        Button input5 = (Button) popUpContainer.findViewById(R.id.input_5);
        input5.setOnClickListener(mClickListener);

        Button input6 = (Button) popUpContainer.findViewById(R.id.input_6);
        input6.setOnClickListener(mClickListener);

        Button input7 = (Button) popUpContainer.findViewById(R.id.input_7);
        input7.setOnClickListener(mClickListener);

        Button input8 = (Button) popUpContainer.findViewById(R.id.input_8);
        input8.setOnClickListener(mClickListener);

        Button input9 = (Button) popUpContainer.findViewById(R.id.input_9);
        input9.setOnClickListener(mClickListener);

        // デフォルト 0
        Button inputDirect0 = (Button) popUpContainer.findViewById(R.id.input_direct_0);
        // The three presets share one listener, which gets the value from the button id through
        // getStatus.
        inputDirect0.setOnClickListener(mClickDirectListener);

        // デフォルト 128
        Button inputDirect128 = (Button) popUpContainer.findViewById(R.id.input_direct_128);
        inputDirect128.setOnClickListener(mClickDirectListener);

        // デフォルト 252
        Button inputDirect252 = (Button) popUpContainer.findViewById(R.id.input_direct_252);
        inputDirect252.setOnClickListener(mClickDirectListener);

        // OK Button
        View okBtn = popUpContainer.findViewById(R.id.input_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the value currently shown; if no digits were pressed, that is the starting
                // value.
                getParentPopupWindow().setTextStatus(statusIdx, nowStatus);
                dismiss();
            }
        });

        // Back Button
        View backBtn = popUpContainer.findViewById(R.id.input_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // CLR Button
        View clrBtn = popUpContainer.findViewById(R.id.input_clr);
        clrBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the shown value, and nothing is sent until OK is pressed.
                setStatus(0);
            }
        });

        // CANCEL Button
        View cancelBtn = popUpContainer.findViewById(R.id.input_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the starting value and keeps the pad open.
                setStatus(backStatus);
            }
        });
    }

    /**
     * Replaces the shown value outright, whereas addStatus appends a digit.
     */
    public void setStatus(Integer status) {
        this.nowStatus = status;
        TextView statusBtn = (TextView) popUpContainer.findViewById(R.id.input_status);
        statusBtn.setText(nowStatus.toString());
    }

    public void addStatus(Integer addStatus) {
        String strStatus;
        // A leading zero is dropped: starting from 0, pressing 7 gives 7 rather than 07.
        if (null != nowStatus && 0 != nowStatus) {
            strStatus = nowStatus.toString() + addStatus.toString();
        } else {
            strStatus = addStatus.toString();
        }
        Integer intStatus = Integer.parseInt(strStatus);
        // A digit that would push the value past 255 is ignored. For example, 25 then 3 gives 253,
        // but a further 1 would make 2531, so the value stays 253.
        if (intStatus <= 255) {
            nowStatus = intStatus;
        }
        TextView statusBtn = (TextView) popUpContainer.findViewById(R.id.input_status);
        statusBtn.setText(nowStatus.toString());
    }

    @Override
    public void startParentAnimation() {
    }

    @Override
    public void endParentAnimation() {
    }

    /**
     * Each digit button appends its own digit through addStatus.
     */
    protected View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer value = getStatus(v);
            addStatus(value);
        }
    };

    protected View.OnClickListener mClickDirectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The preset is sent and the pad closes at once, with no need to press OK.
            nowStatus = getStatus(v);
            getParentPopupWindow().setTextStatus(statusIdx, nowStatus);
            dismiss();
        }
    };

    public void setParentPopupWindow(InputStatusBasePopupWindow parentPopupWindow) {
        this.parentPopupWindow = parentPopupWindow;
    }

    public InputStatusBasePopupWindow getParentPopupWindow() {
        return parentPopupWindow;
    }

    public Integer getStatus(View view) {
        Integer value = 0;
        // Maps a button id to its value. Any other id, including the 0 preset, falls through to 0.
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
        }
        return value;
    }

    /**
     * Index of the stat being edited, from 0 to 5, passed back on every push.
     */
    private Integer statusIdx;
    /**
     * Value currently shown in the pad, which OK and the presets send back.
     */
    private Integer nowStatus;
    private Integer backStatus;
}
