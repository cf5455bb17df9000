/*
 * Drives a screen that works out individual values (IVs): the user picks an entry, level and
 * personality, enters final stats and EVs, and each change ends in setIvStatus, which refreshes
 * the IV row, the type and power display and the start button. The visibility of the message label
 * in the base-status row doubles as a flag: setStatusRowError shows it whenever the entry, level
 * or personality changes, and setNowIvs then resets IVs instead of computing them until fresh
 * final stats are entered. Check results fill checkStatusList and checkTableList in step, and
 * inputMode and selectedTableRow, set when a popup opens, decide in setInputStatus whether a
 * result appends a row or overwrites one. Once check rows exist, the editing controls stay
 * disabled until clearIvCheckTable, and onClickOk writes the settled IVs back into the caller's
 * data.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import cn.quarazo.android.common.ads.AdsView;
import cn.quarazo.android.common.util.Kubun;
import cn.quarazo.android.pokeraboXY.apis.R;
import cn.quarazo.android.pokeraboXY.bean.PokeBattleInfo;
import cn.quarazo.android.pokeraboXY.bean.PokeStatus;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.bean.StatusInfo;
import cn.quarazo.android.pokeraboXY.util.CalcUtil;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;
import cn.quarazo.android.pokeraboXY.util.PersonalityUtil;
import cn.quarazo.android.pokeraboXY.util.TypeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 個体値算出アクティビティ
 *
 */
public class PokeRaboIvCheck extends AbstractPokeRabo {

    /** デフォルトレベル */
    private static final int DEFAULT_LEVEL = 25;

    /** デフォルト性格コード */
    private static final int DEFAULT_PERSONALITY_CD = 20;

    /** 呼び出し元に返すポケモン情報 */
    protected PokeBattleInfo backPokeBattleInfo;

    /** 現在の個体値 */
    private List<StatusInfo> nowIvs;

    /** 選択済みレベル */
    private Integer selectLevel;

    /** 現在レベル */
    private Integer nowLevel;

    /** 選択されたステータスのIndex */
    private Integer selectedStatusIdx;

    /**
     * Mode of the status popup last opened, set by createInputStatusPopupWindow,
     * createIvCheckPopupWindow and onClickReturn; setInputStatus reads it later to choose whether
     * a result replaces nows, EVs or IVs, appends a check row or overwrites one.
     */
    InputFinalStatusPopupWindow.INPUT_MODE inputMode;

    /** 選択済みのテーブル行 */
    protected TableRow selectedTableRow;

    /** 選択済みのテーブル行Index */
    protected int selectedTableRowIndex;

    /** ステータス情報のリスト */
    protected List<PokeStatus> checkStatusList = new ArrayList<PokeStatus>();

    /** テーブル行リスト */
    protected List<TableRow> checkTableList = new ArrayList<TableRow>();

    /**
     * リセット確認ダイアログ
     */
    private AlertDialog ivCheckResetDialog;

    /*
     * (非 Javadoc) <p>オーバーライドメソッド。</p>
     * 
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainivcheck);

        // The extra may carry a full PokeBattleInfo or a plain Pokemon; anything that is not a
        // PokeBattleInfo is treated as a Pokemon, and a missing extra starts from an empty Pokemon
        // whose null entry number means nothing is selected yet.
        dispMode = DISP_MODE.IV_CHECK;
        Serializable obj = getIntent().getSerializableExtra("selectPokeBattleInfo");

        if (obj == null || !(obj instanceof PokeBattleInfo)) {
            Pokemon pokemon = (Pokemon) obj;
            if (pokemon == null) {
                pokemon = new Pokemon();
            }
            createInitPokeBattleInfo(pokemon, null);
        } else {
            // backPokeBattleInfo is set only on this path, and onClickOk puts data into the result
            // intent only when it is non-null.
            selectPokeBattleInfo = (PokeBattleInfo) obj;
            if (selectPokeBattleInfo != null) {
                backPokeBattleInfo = CmnUtil.copyBean(selectPokeBattleInfo);
            }
        }

        // 表示の基本部分のみ作成。
        createBaseView(nowView);
        createInitView();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        AdsView.setAds(this);
        super.onCreateAfter(savedInstanceState);
    }

    /**
     * 
     * 初期表示を作成します。
     * 
     */
    public void createInitView() {

        // ラベルを再設定。
        TableRow baseStatusRow = (TableRow) findViewById(R.id.input_base_status);
        // The base-status row is relabelled for final stats, and its message label gets the
        // not-selected text; that label's visibility is what setNowIvs checks before computing
        // IVs.
        TextView lblCount = (TextView) baseStatusRow.findViewById(R.id.lbl_count);
        lblCount.setText(R.string.lbl_final_status);
        TextView lblMassage = (TextView) baseStatusRow.findViewById(R.id.lbl_massage);
        lblMassage.setText(R.string.msg_not_selected_base_status);

        TableRow evStatusRow = (TableRow) findViewById(R.id.input_ev_status);
        lblCount = (TextView) evStatusRow.findViewById(R.id.lbl_count);
        lblCount.setText(R.string.lbl_ev_status);

        // EVラベルを再設定。
        setEvStatus(selectPokeBattleInfo);

        // 個体値ラベルを再設定。
        setIvStatus(selectPokeBattleInfo, null);
    }

    /**
     * ----------------------------------------------------
     * ＜内部処理定義＞個別処理
     * ----------------------------------------------------
     */

    /**
     * ポケモン照会ダイアログ作成
     * 
     * @param view
     * 
     */
    public void onClickSearchPokeDialog(View view) {
        createPokeListPopupWindow();
    }

    /**
     * ポケモン一覧ポップアップウインドウを表示します。
     * 
     * @return 実行結果
     */
    public boolean createPokeListPopupWindow() {

        // 表示中のポップアップウインドウを閉じます。
        dismissPopupWindow();

        // A new list popup is built on each call, after any open popup has been closed.
        pokeListPopupWindow = new PokeListPopupWindow(this, topView);
        pokeListPopupWindow.setParentActivity(this);

        pokeListPopupWindow.showAsDropDown(0, displayHeight * -1);
        return true;
    }

    /**
     * 「キャンセル」ボタン押下時のイベントです。 PokeListPopupWindow用です。
     * 
     * @param view
     */
    public void onClickCancel(View view) {
        dismissPopupWindow();
    }

    /**
     * 
     * 検索初期化時のイベントです。 PokeListPopupWindow用です。
     * 
     * @param view
     *            該当のview
     */
    @Override
    public void initSearch(View view) {

        // Clears the inherited selection and sort state; onClickSearch calls this before every
        // lookup so results never mix with an earlier search.
        selectPokemon = null;
        sortKey = null;
        sortDESC = false;

    }

    /**
     * 「検索」ボタン押下時のイベントです。</br> 検索実行判定をします。</br> PokeListPopupWindow用です。
     * 
     * @param view
     *            該当のview
     */
    @Override
    public void onClickSearch(View view) {

        LinearLayout linearLayout = null;
        // The entry text is read only while the list popup is open; otherwise the inherited search
        // handling runs instead.
        if (null != pokeListPopupWindow && pokeListPopupWindow.isShowing()) {
            linearLayout = (LinearLayout) pokeListPopupWindow.getRootView().findViewById(R.id.dialog_layout);
        }

        if (linearLayout != null) {

            TextView entry = (TextView) linearLayout.findViewById(R.id.entry);

            // 該当エントリを検索するアクションを起動する。
            initSearch(view);

            // On success selectSearchAction shows the entry and closes the popup itself; a failure
            // is reported only by the toast below.
            boolean result = selectSearchAction(entry.getText().toString());

            if (!result) {

                // 該当なしのメッセージを表示
                Toast toast = Toast.makeText(PokeRaboIvCheck.this, getString(R.string.msg_not_found_speach),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 60);
                toast.show();
            }

            // The entry is cleared and the keyboard hidden whether or not a match was found.
            entry.setText("");

            // キーボードを非表示化する
            InputMethodManager inputMethodManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        } else {

            super.onClickSearch(view);
        }
    }

    /**
     * 入力補完から選択時ポケモンアクションメソッドです。<br>
     * 
     * @param value
     *            検索文字列
     * @return 検索処理の結果
     */
    @Override
    public boolean selectSearchAction(String value) {
        boolean result = true;

        // Numeric input is tried as an entry number first, formatted by CmnUtil.getStrEntryNo; a
        // lookup without a match is recognised by a null entry number and falls through to the
        // name searches. For example "25" tries entry 25, then the name "25".
        if (CmnUtil.isNumeric(value)) {
            Pokemon bean = getPokemonDAO().select((CmnUtil.getStrEntryNo(Integer.parseInt(value))));
            if (bean.getEntryNo() != null) {
                dispPokeRabo(bean);
                dismissPopupWindow();
                return result;
            }
        }

        // Names are tried with the second argument false, then true; the result is false only when
        // the number lookup and both name lookups all fail.
        Pokemon bean = getPokemonDAO().selectByName(value, false);
        if (bean.getEntryNo() != null) {
            dispPokeRabo(bean);
            dismissPopupWindow();
        } else {
            bean = getPokemonDAO().selectByName(value, true);
            if (bean.getEntryNo() != null) {
                dispPokeRabo(bean);
                dismissPopupWindow();
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * ----------------------------------------------------
     * ＜内部処理定義＞メイン処理
     * ----------------------------------------------------
     */

    /**
     * 選択されたポケモンを表示します。<br>
     * 
     * @param bean
     *            該当ポケモン
     */
    @Override
    public void dispPokeRabo(Pokemon bean) {
        // 選択しているポケモンと異なる場合
        if (!(null != selectPokeBattleInfo && null != selectPokeBattleInfo.getPokemon()
                && bean.getEntryNo().equals(selectPokeBattleInfo.getPokemon().getEntryNo())
                && bean.getEntrySubno().equals(selectPokeBattleInfo.getPokemon().getEntrySubno()))) {
            // Reached when nothing was selected before or when the entry number or sub-number
            // differs, e.g. moving from sub-number 0 to 1 of the same entry; the visible message
            // then makes setNowIvs reset IVs until final stats are entered again.
            setStatusRowError((TableRow) findViewById(R.id.input_base_status));
        }

        // The current level is carried over, but IVs, EVs and final stats return to zero for the
        // new selection, even when the same entry is chosen again.
        createInitPokeBattleInfo(bean, selectLevel);
        // 表示の基本部分のみ作成。
        if (null != selectPokeBattleInfo.getPokemon().getEntryNo()) {
            // Derived stats are computed only for a real selection; an empty Pokemon has a null
            // entry number.
            CalcUtil.setPokemonStatus(selectPokeBattleInfo);
        }
        createBaseView(nowView);
    }

    /**
     * 
     * 引数で指定されたポケモンの初期状態を生成します。<br>
     * 
     * @param bean
     *            該当ポケモン情報
     * @param level
     *            該当レベル
     * @return selectPokeBattleInfo
     * @see
     */
    @SuppressWarnings("boxing")
    public PokeBattleInfo createInitPokeBattleInfo(Pokemon bean, Integer level) {

        // An existing object is reused, so a personality chosen earlier survives a change of
        // entry.
        if (null == selectPokeBattleInfo) {
            selectPokeBattleInfo = new PokeBattleInfo();
        }

        selectPokeBattleInfo.setPokemon(bean);

        // selectLevel follows the argument, so passing null shows Lv.??? and makes isSelectedLevel
        // fail; the level stored in the battle info itself is not touched here.
        selectLevel = level;

        // IV・EVを0で初期化する。
        selectPokeBattleInfo.setIvs(CalcUtil.createInitPokeStatus(0));
        selectPokeBattleInfo.setEvs(CalcUtil.createInitPokeStatus(0));

        // 性格未設定の場合はデフォルトの性格コードを設定する。
        if (null == selectPokeBattleInfo.getPersonalityCd()) {
            // The default is applied only when no personality is set; createBaseView repeats the
            // same fallback for battle info passed in by the caller.
            selectPokeBattleInfo.setPersonalityCd(DEFAULT_PERSONALITY_CD);
        }

        selectPokeBattleInfo.setNows(CalcUtil.createInitPokeStatus(0));

        // The spec is overwritten with the new bean's spec1 on every call.
        selectPokeBattleInfo.setSpec(bean.getSpec1());

        return selectPokeBattleInfo;
    }

    /*
     * (非 Javadoc) <p>オーバーライドメソッド。</p>
     * 
     * @see cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo#createBaseView(android.view.View)
     */
    @SuppressWarnings("boxing")
    @Override
    public boolean createBaseView(View view) {

        // Everything below tolerates an empty selection: a null entry number skips the info reset
        // and warning, shows the n000 icon and blanks both personality labels.
        Pokemon bean = selectPokeBattleInfo.getPokemon();

        if (null != bean.getEntryNo()) {

            TextView otherInfo = (TextView) findViewById(R.id.lbl_pokemon_info);
            otherInfo.setText("");

            // Entry number 292 gets a long warning toast every time the view is rebuilt for it.
            if (292 == selectPokeBattleInfo.getPokemon().getEntryNo()) {
                Toast toast = Toast.makeText(PokeRaboIvCheck.this, getString(R.string.msg_no292_evcheck_worning),
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 0, 60);
                toast.show();
            }
        }

        // ポケモン名設定
        TextView entryNo = (TextView) findViewById(R.id.entryno);
        entryNo.setText(bean.toString(true));

        // ポケモンアイコン設定

        ImageView icon = (ImageView) findViewById(R.id.poke_icon);
        int imgId = 0;
        if (null != bean.getEntryNo()) {
            if (bean.getEntrySubno() > 0) {

                // フォルムポケモンの画像が存在しない場合があるので
                String strImgId = "n" + CmnUtil.getStrEntryNo(bean.getEntryNo()) + "f" + bean.getEntrySubno();

                imgId = getImgId(strImgId);
            } else {
                imgId = getImgId("n" + CmnUtil.getStrEntryNo(bean.getEntryNo()));
            }
        }

        // A result of 0 falls back to n000, which covers both a form without its own image and no
        // selection at all.
        if (imgId == 0) {

            imgId = getImgId("n000");
        }

        icon.setImageResource(imgId);

        // レベルヘッダー設定
        Button level = (Button) findViewById(R.id.btn_level);

        // Lv.??? stays on the button until a level has been chosen.
        if (null == selectLevel) {
            level.setText("Lv.???");
        } else {
            level.setText("Lv." + CmnUtil.NullToEmpty(selectLevel));
        }

        // 性格未選択の場合は、EV計算が出来ないのでデフォルトとして適当性の性格コードを入れておく。
        if (null == selectPokeBattleInfo.getPersonalityCd()) {
            selectPokeBattleInfo.setPersonalityCd(DEFAULT_PERSONALITY_CD);
        }

        // 性格設定。
        TextView personal = (TextView) findViewById(R.id.lbl_personal);

        // 性格説明設定
        TextView personalInfo = (TextView) findViewById(R.id.lbl_personal_info);

        // 未選択時は、性格項目を空に変更。
        if (null != bean.getEntryNo()) {
            personal.setText(PersonalityUtil.getName(this, selectPokeBattleInfo.getPersonalityCd()));

            String personalInfoText = PersonalityUtil.getPersonalInfo(this, selectPokeBattleInfo.getPersonalityCd());
            // Parentheses are added only around a non-empty description, so an empty text leaves
            // the label blank.
            if (!"".equals(personalInfoText)) {
                personalInfoText = "(" + personalInfoText + ")";
            }
            personalInfo.setText(personalInfoText);
        } else {
            personal.setText("");
            personalInfo.setText("");
        }

        // 個体値設定
        setIvStatus(selectPokeBattleInfo, null);

        return true;
    }

    /**
     * 「レベル」ボタン押下時のイベントです。
     * 
     * @param view
     *            該当のview
     */
    public void onClickLevelDialog(View view) {

        // isSelectedPokemon shows its own toast when nothing is selected, so the handler simply
        // does nothing then.
        if (isSelectedPokemon()) {
            createInputLevelPopupWindow(view);
        }
    }

    /**
     * ポケモン選択済みか否か
     * 
     * @return 選択済み：true 未選択：false
     */
    public boolean isSelectedPokemon() {

        boolean result = true;

        // Any missing link among the battle info, its Pokemon or the entry number counts as
        // unselected.
        if (null == selectPokeBattleInfo || null == selectPokeBattleInfo.getPokemon()
                || null == selectPokeBattleInfo.getPokemon().getEntryNo()) {
            result = false;
        }

        if (!result) {
            Toast toast = Toast.makeText(this, getString(R.string.msg_not_selected_pokemon),
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 60);
            toast.show();
        }
        return result;
    }

    /**
     * レベル選択済みか否か
     * 
     * @return 選択済み：true 未選択：false
     */
    @SuppressWarnings("boxing")
    public boolean isSelectedLevel() {

        // The checks chain: isSelectedLevel, isSelectedStatus and isSelectedAme each begin with
        // the previous one, so only the first failing check shows its toast.
        boolean result = isSelectedPokemon();
        if (result) {
            if (null == selectLevel) {
                result = false;
            }

            if (!result) {
                Toast toast = Toast.makeText(PokeRaboIvCheck.this, getString(R.string.msg_not_selected_level),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 60);
                toast.show();
            }
        }
        return result;
    }

    /**
     * 表示ステータス選択済み判定。
     * 
     * @return 選択済み：true 未選択：false
     */
    @SuppressWarnings("boxing")
    public boolean isSelectedStatus() {
        // レベル選択済み判定を対応。
        boolean result = isSelectedLevel();
        if (result) {
            // isCheckStatus itself is silent; the toast for incomplete IVs is raised here.
            result = isCheckStatus();

            if (!result) {
                Toast toast = Toast.makeText(PokeRaboIvCheck.this, getString(R.string.msg_input_status_error),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 60);
                toast.show();
            }
        }
        return result;

    }

    /**
     * 個体値に全てセットされている場合のみTrue。<br>
     * 
     * @return 選択済み：true 未選択：false
     */
    public boolean isCheckStatus() {

        boolean result = true;

        // An IV entry whose minimum is null has no candidate yet; a single such entry makes the
        // whole result false.
        if (null == nowIvs || nowIvs.size() == 0) {
            result = false;
        }

        for (StatusInfo statusInfo : nowIvs) {
            if (null == statusInfo.getMinIv()) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 限界までチェック済み
     * 
     * @return 選択済み：true 未選択：false
     */
    @SuppressWarnings("boxing")
    public boolean isSelectedAme() {
        // ステータス選択済み判定を対応。
        boolean result = isSelectedStatus();
        if (result) {

            // nowLevel, which setLevel and clearIvCheckTable set to selectLevel and row editing
            // moves above it, must stay below 100 for a check to start.
            if (nowLevel >= 100) {
                result = false;
            }

            if (!result) {
                Toast toast = Toast.makeText(PokeRaboIvCheck.this, getString(R.string.msg_add_item_error),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 60);
                toast.show();
            }
        }
        return result;
    }

    /**
     * レベル入力ポップアップウインドウを表示します。
     * 
     * @param view
     *            対象view
     * @return 実行結果
     */
    public boolean createInputLevelPopupWindow(View view) {

        // 表示中のポップアップウインドウを閉じます。
        dismissPopupWindow();

        // The popup gets the current level, or null when none has been chosen yet.
        Integer level = null;
        if (null != selectLevel) {
            level = selectLevel;
        }

        inputLevelPopupWindow = new InputLevelPopupWindow(this, topView, level);
        inputLevelPopupWindow.setParentActivity(this);
        inputLevelPopupWindow.setTitle(getResources().getString(R.string.lbl_level_setting));
        inputLevelPopupWindow.showAsDropDown(view, 0, 0);
        return true;
    }

    /**
     * 表示するレベルを設定します。
     * 
     * @param level
     *            表示設定値
     */
    public void setLevel(Integer level) {

        // 前回設定値と異なる場合
        if (!level.equals(selectLevel)) {

            // 基本ステータスにエラーを設定する。
            setStatusRowError((TableRow) findViewById(R.id.input_base_status));

            // level must be non-null; re-entering the same level changes nothing, so entered final
            // stats stay valid, while a new level moves selectLevel and nowLevel together.
            selectLevel = level;
            nowLevel = selectLevel;
            selectPokeBattleInfo.setLevel(level);

            if (null != selectPokeBattleInfo.getPokemon().getEntryNo()) {
                // Stats are recomputed for the new level before createBaseView, whose IV refresh
                // then sees the error message and resets IVs.
                CalcUtil.setPokemonStatus(selectPokeBattleInfo);
            }

            createBaseView(nowView);
        }
    }

    /**
     * 「性格」ボタン押下時のイベントです。
     * 
     * @param view
     *            対象view
     */
    public void onClickPersonalDialog(View view) {

        if (isSelectedPokemon()) {
            createInputPersonalPopupWindow(view);
        }
    }

    /**
     * 性格入力ポップアップウインドウを表示します。
     * 
     * @param view
     *            対象view
     * @return 実行結果
     */
    public boolean createInputPersonalPopupWindow(View view) {

        // 表示中のポップアップウインドウを閉じます。
        dismissPopupWindow();

        Integer personalityCd = selectPokeBattleInfo.getPersonalityCd();

        // The popup starts from the current personality code, which has already been defaulted
        // when none was set.
        inputPersonalPopupWindow = new InputPersonalPopupWindow(this, topView, personalityCd);
        inputPersonalPopupWindow.setParentActivity(this);
        inputPersonalPopupWindow.showAsDropDown(view, 0, 0);

        return true;
    }

    /**
     * 表示する性格を設定します。
     * 
     * @param personalityCd
     *            表示する性格コード
     */
    public void setPersonalityCd(Integer personalityCd) {

        // Same pattern as setLevel: only a different code flags the final stats, recomputes stats
        // and rebuilds the view; personalityCd must be non-null.
        if (!personalityCd.equals(selectPokeBattleInfo.getPersonalityCd())) {

            setStatusRowError((TableRow) findViewById(R.id.input_base_status));

            selectPokeBattleInfo.setPersonalityCd(personalityCd);

            if (null != selectPokeBattleInfo.getPokemon().getEntryNo()) {
                CalcUtil.setPokemonStatus(selectPokeBattleInfo);
            }

            createBaseView(nowView);
        }
    }

    /**
     * 「HP現在値」パラメータボタン押下時のイベントです。
     * 
     * @param view
     *            該当のview
     */
    public void onClickSettingStatusHp(View view) {

        // Each stat button records which stat was tapped before delegating, and that index is
        // handed on to the status popup.
        selectedStatusIdx = Kubun.STATUS_IDX_HP;
        onClickSettingStatusParm(view);
    }

    /**
     * 「攻撃現在値」パラメータボタン押下時のイベントです。
     * 
     * @param view
     *            該当のview
     */
    public void onClickSettingStatusAtk(View view) {

        selectedStatusIdx = Kubun.STATUS_IDX_ATK;
        onClickSettingStatusParm(view);
    }

    /**
     * 「防御現在値」パラメータボタン押下時のイベントです。
     * 
     * @param view
     *            該当のview
     */
    public void onClickSettingStatusDef(View view) {

        selectedStatusIdx = Kubun.STATUS_IDX_DEF;
        onClickSettingStatusParm(view);
    }

    /**
     * 「特攻現在値」パラメータボタン押下時のイベントです。
     * 
     * @param view
     *            該当のview
     */
    public void onClickSettingStatusTat(View view) {

        selectedStatusIdx = Kubun.STATUS_IDX_TAT;
        onClickSettingStatusParm(view);
    }

    /**
     * 「特防現在値」パラメータボタン押下時のイベントです。
     * 
     * @param view
     *            該当のview
     */
    public void onClickSettingStatusTdf(View view) {

        selectedStatusIdx = Kubun.STATUS_IDX_TDF;
        onClickSettingStatusParm(view);
    }

    /**
     * 「素早さ現在値」パラメータボタン押下時のイベントです。
     * 
     * @param view
     *            該当のview
     */
    public void onClickSettingStatusSpd(View view) {

        selectedStatusIdx = Kubun.STATUS_IDX_SPD;
        onClickSettingStatusParm(view);
    }

    /**
     * パラメータボタンの親行に対してステータス設定を行います。
     * 
     * @param view
     *            該当のview
     */
    public void onClickSettingStatusParm(View view) {

        // The button's parent row decides the input mode in getInputMode, so the button must sit
        // directly inside a TableRow.
        TableRow tableRow = (TableRow) view.getParent();
        onClickSettingStatus(tableRow);
    }

    /**
     * ステータス情報の行を押下時のイベントです。
     * 
     * @param view
     *            該当のview
     */
    public void onClickSettingStatusRow(View view) {
        // 現在値設定画面配置。

        selectedStatusIdx = 0;
        // A tap on the row itself passes index 0 to the popup instead of a specific stat's index.
        onClickSettingStatus(view);
    }

    /**
     * ステータス情報の行を押下時のイベントです。
     * 
     * @param view
     *            該当のview
     */
    public void onClickSettingStatus(View view) {

        // Nothing happens beyond the toast until both an entry and a level are chosen.
        if (isSelectedLevel()) {

            TextView txtTitle = (TextView) view.findViewById(R.id.lbl_count);

            // The tapped view must be a TableRow; it stays remembered after the popup closes, and
            // setInputStatus writes the result into it.
            selectedTableRow = (TableRow) view;

            if (InputFinalStatusPopupWindow.INPUT_MODE.CHECK_ROW_FINAL.equals(getInputMode(view))) {
                // For a check row, nowLevel becomes the level after that row: with selectLevel 50,
                // the first row (index 0) gives 51 and the third gives 53.
                selectedTableRowIndex = getSelectedTableRowIndex();
                nowLevel = selectLevel + selectedTableRowIndex + 1;
            }

            createInputStatusPopupWindow(view, txtTitle.getText().toString());
        }
    }

    /**
     * 選択済みのテーブル行Indexを返します。
     * 
     * @return selectedTableRowIndex
     */
    public int getSelectedTableRowIndex() {
        // Rows are matched by identity; a row that is not in the list falls back to index 0.
        int i = 0;
        for (; i < checkTableList.size(); i++) {
            if (selectedTableRow == checkTableList.get(i)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * ステータス入力ポップアップウインドウを表示します。
     * 
     * @param txtTitle
     *            ポップアップウインドウタイトル文字列
     * @return 実行結果
     */
    public boolean createInputStatusPopupWindow(View view, String txtTitle) {

        // 表示中のポップアップウインドウを閉じます。
        dismissPopupWindow();

        // The mode is kept in the field so setInputStatus, called later from the popup, knows
        // where the result goes.
        inputMode = getInputMode(view);

        PokeStatus status = getInputStatus(inputMode);

        List<StatusInfo> nowTempIvs = null;
        // Only check modes hand the current IV ranges to the popup; base, EV and IV edits get
        // null.
        if (inputMode.equals(InputFinalStatusPopupWindow.INPUT_MODE.CHECK_ADD_FINAL)
                || inputMode.equals(InputFinalStatusPopupWindow.INPUT_MODE.CHECK_ROW_FINAL)) {
            nowTempIvs = nowIvs;
        }

        View dialogTopView = findViewById(R.id.dialogTopView);

        inputFinalStatusPopupWindow = new InputFinalStatusPopupWindow(this, topView, selectPokeBattleInfo,
                status, nowTempIvs, nowLevel, inputMode, selectedStatusIdx);
        inputFinalStatusPopupWindow.setParentActivity(this);
        inputFinalStatusPopupWindow.setTitle(txtTitle);
        inputFinalStatusPopupWindow.showAsDropDown(dialogTopView, 0, -80);

        return true;
    }

    /**
     * ステータス入力画面の表示モードから取得元のポケモン情報を返します。
     * 
     * @param inputMode
     *            入力モード
     * @see #inputMode
     * @see #selectPokeBattleInfo
     * @return 入力画面のステータス情報
     */
    public PokeStatus getInputStatus(InputFinalStatusPopupWindow.INPUT_MODE inputMode) {

        // CHECK_ADD_FINAL starts from a new empty PokeStatus, and any other mode, that is
        // CHECK_ROW_FINAL, returns the stored status at selectedTableRowIndex, which must be a
        // valid index into checkStatusList.
        return InputFinalStatusPopupWindow.INPUT_MODE.FINAL.equals(inputMode) ? selectPokeBattleInfo
                .getNows() : InputFinalStatusPopupWindow.INPUT_MODE.EV.equals(inputMode) ? selectPokeBattleInfo
                .getEvs() : InputFinalStatusPopupWindow.INPUT_MODE.IV.equals(inputMode) ? selectPokeBattleInfo
                .getIvs() : InputFinalStatusPopupWindow.INPUT_MODE.CHECK_ADD_FINAL.equals(inputMode) ? new PokeStatus()
                : checkStatusList.get(selectedTableRowIndex);
    }

    /**
     * ステータス入力画面の表示モードに対応した設定先へステータスを設定します。
     * 
     * @param inputStatus
     *            入力されたステータスの設定値
     */
    public void setInputStatus(PokeStatus inputStatus) {
        // Null IVs make setIvStatus recalculate from selectPokeBattleInfo, and createCheckTable
        // needs non-null check info, so this overload relies on selectedTableRow already being
        // set.
        setInputStatus(inputStatus, null, null);
    }

    /**
     * ステータス入力画面の表示モードに対応した設定先へステータスを設定します。
     * 
     * @param inputStatus
     *            入力されたステータスの設定値
     * @param ivs
     *            個体値
     */
    public void setInputStatus(PokeStatus inputStatus, List<StatusInfo> ivs, PokeBattleInfo checkPokeBattleInfo) {

        // This mirrors getInputStatus, using the inputMode recorded when the popup opened. Adding
        // appends to checkStatusList; modes other than FINAL, EV, IV and CHECK_ADD_FINAL replace
        // the entry at selectedTableRowIndex.
        if (InputFinalStatusPopupWindow.INPUT_MODE.FINAL.equals(inputMode)) {
            selectPokeBattleInfo.setNows(inputStatus);
        } else if (InputFinalStatusPopupWindow.INPUT_MODE.EV.equals(inputMode)) {
            selectPokeBattleInfo.setEvs(inputStatus);
        } else if (InputFinalStatusPopupWindow.INPUT_MODE.IV.equals(inputMode)) {
            selectPokeBattleInfo.setIvs(inputStatus);
        } else if (InputFinalStatusPopupWindow.INPUT_MODE.CHECK_ADD_FINAL.equals(inputMode)) {
            // Appending here and in createCheckTable, both in add order, keeps checkStatusList and
            // checkTableList index-aligned.
            checkStatusList.add(inputStatus);
        } else {
            checkStatusList.set(selectedTableRowIndex, inputStatus);
        }

        // Once any check row exists, the start button gives way to reset and return; with none,
        // the check info label is hidden as well.
        if (checkStatusList.size() > 0) {

            findViewById(R.id.btn_check_start).setVisibility(View.GONE);
            findViewById(R.id.btn_reset).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_return).setVisibility(View.VISIBLE);

        } else {

            findViewById(R.id.btn_check_start).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_reset).setVisibility(View.GONE);
            findViewById(R.id.btn_return).setVisibility(View.GONE);
            findViewById(R.id.lbl_check_info).setVisibility(View.GONE);
        }

        // A null selectedTableRow, as set by onClickCheckStart and onClickReturn, gets a freshly
        // inflated check row; the new row is not stored back, so each later add creates another
        // one.
        TableRow tableRow = selectedTableRow;
        if (null == tableRow) {
            tableRow = createCheckTable(checkPokeBattleInfo);
        }

        // The row is redrawn when no IV list came with the result or any check row exists;
        // redrawing hides its message label, so after a base-status entry setNowIvs computes IVs
        // instead of resetting them.
        if (null == ivs || checkStatusList.size() > 0) {
            setStatusRow(inputStatus, tableRow);
        }

        // With a non-null list and an unflagged base row, the given ranges replace the computed
        // IVs.
        setIvStatus(selectPokeBattleInfo, ivs);

    }

    /**
     * テーブル行を作成します。
     * 
     * @return 作成したテーブル行
     */
    public TableRow createCheckTable(PokeBattleInfo checkPokeBattleInfo) {

        ViewGroup layout;
        layout = (ViewGroup) findViewById(R.id.ivCheckTable);
        // Inflating with a root attaches the row to the table, so the new row is the table's last
        // child.
        getLayoutInflater().inflate(R.layout.iv_check_pram_disp_row, layout);
        Integer count = layout.getChildCount();

        TableRow tableRow = (TableRow) layout.getChildAt(count - 1);
        checkTableList.add(tableRow);

        tableRow.setBackgroundResource(R.drawable.list_skyblue_indicator);

        // LayoutParams heights are in pixels, so 40 is not scaled by screen density.
        tableRow.getLayoutParams().height = 40;

        TextView lblCount = (TextView) tableRow.findViewById(R.id.lbl_count);
        lblCount.setText("Lv." + checkPokeBattleInfo.getLevel());

        ImageView imgItem = (ImageView) tableRow.findViewById(R.id.img_item);
        // getStatusUpItemCd must be a valid index into Kubun.STATUS_UP_ID.
        imgItem.setBackgroundResource(Kubun.STATUS_UP_ID[checkPokeBattleInfo.getStatusUpItemCd()]);

        return tableRow;
    }

    /**
     * EVステータスを設定する。
     * 
     * @param targetPokeBattleInfo
     *            表示対象のバトルポケモン情報
     */
    public void setEvStatus(PokeBattleInfo targetPokeBattleInfo) {
        // 入力されているものをそのまま表示にする。
        selectPokeBattleInfo = targetPokeBattleInfo;
        // The argument becomes the screen's battle info, and its EVs are shown as entered, without
        // any recalculation.
        PokeStatus status = selectPokeBattleInfo.getEvs();

        TableRow tableRow = (TableRow) findViewById(R.id.input_ev_status);
        setStatusRow(status, tableRow);
    }

    /**
     * 個体値ステータスを設定する。
     * 
     * @param info
     *            設定を行うポケモン情報
     * @param nowIvs
     *            IVの数値
     */
    public void setIvStatus(PokeBattleInfo info, List<StatusInfo> nowIvs) {

        // setNowIvs must run first: the type and power display and the start button below all read
        // the nowIvs field it sets.
        setNowIvs(info, nowIvs);

        setMezapa();

        // IV計測ボタン制御。
        Button button = (Button) findViewById(R.id.btn_check_start);
        // Comparing with the current clickable state keeps the fade animations from replaying on
        // every refresh; only a change of state animates.
        if (isCheckStatus()) {
            // 押下可能ボタン表示
            if (!button.isClickable()) {
                button.startAnimation(Kubun.fadeInScale);
                button.setClickable(true);
            }

        } else {

            // 押下不可ボタン表示
            if (button.isClickable()) {
                button.startAnimation(Kubun.fadeOutScale);
                button.setClickable(false);
            }
        }

    }

    /**
     * めざめるパワーを設定します。
     */
    public void setMezapa() {
        // めざパ制御開始。
        if (null != nowIvs) {
            // Nothing changes while nowIvs is null. The ranges are converted to a PokeStatus, and
            // type and power are shown only when CalcUtil.isStatusOK accepts it; otherwise the NG
            // type image and the unknown text appear.
            PokeStatus iv = CalcUtil.changeIvs(nowIvs);
            if (CalcUtil.isStatusOK(iv)) {
                ImageView imgType = (ImageView) findViewById(R.id.wazaType);
                Integer typeid = CalcUtil.getMezapaType(iv);
                // getMezapaType must return a valid index into TypeUtil.BIG_IMGID.
                imgType.setImageResource(TypeUtil.BIG_IMGID[typeid]);

                TextView wazaPower = (TextView) findViewById(R.id.wazaPower);
                Integer power = CalcUtil.getMezapaPow(iv);
                wazaPower.setText(power.toString());
            } else {
                ((ImageView) findViewById(R.id.wazaType)).setImageResource(R.drawable.typeng);
                ((TextView) findViewById(R.id.wazaPower)).setText(R.string.unknown);
            }
        }
        // めざパ制御終了。
    }

    /**
     * ステータス行をエラー表示します。
     * 
     * @param tableRow
     *            該当TableRow
     */
    public void setStatusRowError(TableRow tableRow) {
        // The visible message label is the flag setNowIvs reads; while it shows, IVs are reset
        // rather than computed.
        TextView txtMsg = (TextView) tableRow.findViewById(R.id.lbl_massage);
        txtMsg.setVisibility(View.VISIBLE);

        TextView txtHp = (TextView) tableRow.findViewById(R.id.input_hp);
        txtHp.setVisibility(View.GONE);

        TextView txtAtk = (TextView) tableRow.findViewById(R.id.input_atk);
        txtAtk.setVisibility(View.GONE);

        TextView txtDef = (TextView) tableRow.findViewById(R.id.input_def);
        txtDef.setVisibility(View.GONE);

        TextView txtTat = (TextView) tableRow.findViewById(R.id.input_tat);
        txtTat.setVisibility(View.GONE);

        TextView txtTdf = (TextView) tableRow.findViewById(R.id.input_tdf);
        txtTdf.setVisibility(View.GONE);

        TextView txtSpd = (TextView) tableRow.findViewById(R.id.input_spd);
        txtSpd.setVisibility(View.GONE);
    }

    /**
     * ステータス行を設定します。
     * 
     * @param status
     *            表示ステータス
     * @param tableRow
     *            該当TableRow
     */
    public void setStatusRow(PokeStatus status, TableRow tableRow) {

        // The null check covers rows whose layout has no message label; every other field looked
        // up below must exist, and each status getter must return non-null for toString.
        TextView txtMsg = (TextView) tableRow.findViewById(R.id.lbl_massage);
        if (null != txtMsg) {
            txtMsg.setVisibility(View.GONE);
        }
        TextView lblCount = (TextView) tableRow.findViewById(R.id.lbl_count);
        lblCount.setVisibility(View.VISIBLE);

        TextView txtHp = (TextView) tableRow.findViewById(R.id.input_hp);
        txtHp.setText(status.getHp().toString());
        txtHp.setVisibility(View.VISIBLE);

        TextView txtAtk = (TextView) tableRow.findViewById(R.id.input_atk);
        txtAtk.setText(status.getAtk().toString());
        txtAtk.setVisibility(View.VISIBLE);

        TextView txtDef = (TextView) tableRow.findViewById(R.id.input_def);
        txtDef.setText(status.getDef().toString());
        txtDef.setVisibility(View.VISIBLE);

        TextView txtTat = (TextView) tableRow.findViewById(R.id.input_tat);
        txtTat.setText(status.getTat().toString());
        txtTat.setVisibility(View.VISIBLE);

        TextView txtTdf = (TextView) tableRow.findViewById(R.id.input_tdf);
        txtTdf.setText(status.getTdf().toString());
        txtTdf.setVisibility(View.VISIBLE);

        TextView txtSpd = (TextView) tableRow.findViewById(R.id.input_spd);
        txtSpd.setText(status.getSpd().toString());
        txtSpd.setVisibility(View.VISIBLE);
    }

    /**
     * 現在の個体値を設定し、表示します。
     * 
     * @param info
     *            設定を行うポケモン情報
     * @param nowIvs
     *            IVの数値
     */
    public void setNowIvs(PokeBattleInfo info, List<StatusInfo> nowIvs) {

        // 基本ステータスがエラー場合。IVを初期化。
        TableRow baseStatusRow = (TableRow) findViewById(R.id.input_base_status);
        TextView lblMessage = (TextView) baseStatusRow.findViewById(R.id.lbl_massage);

        // Precedence: a flagged base row resets IVs; otherwise a supplied list wins; otherwise IVs
        // are computed from info.
        if (lblMessage.getVisibility() == View.VISIBLE) {
            this.nowIvs = CalcUtil.initIvs();
        } else {
            if (null == nowIvs) {
                this.nowIvs = CalcUtil.calcIvs(info);
            } else {
                this.nowIvs = nowIvs;
            }
        }

        TableRow ivStatus = (TableRow) findViewById(R.id.input_iv_status);

        TextView txtHp = (TextView) ivStatus.findViewById(R.id.input_hp);
        // The list is read by position, so it needs at least six entries in the order hp, atk,
        // def, tat, tdf, spd.
        setIvTextView(txtHp, this.nowIvs.get(0));

        TextView txtAtk = (TextView) ivStatus.findViewById(R.id.input_atk);
        setIvTextView(txtAtk, this.nowIvs.get(1));

        TextView txtDef = (TextView) ivStatus.findViewById(R.id.input_def);
        setIvTextView(txtDef, this.nowIvs.get(2));

        TextView txtTat = (TextView) ivStatus.findViewById(R.id.input_tat);
        setIvTextView(txtTat, this.nowIvs.get(3));

        TextView txtTdf = (TextView) ivStatus.findViewById(R.id.input_tdf);
        setIvTextView(txtTdf, this.nowIvs.get(4));

        TextView txtSpd = (TextView) ivStatus.findViewById(R.id.input_spd);
        setIvTextView(txtSpd, this.nowIvs.get(5));

    }

    /**
     * 個体値を表示します。
     * 
     * @param txtView
     *            該当のtextview
     * @param nowIv
     *            IVの数値
     */
    public void setIvTextView(TextView txtView, StatusInfo nowIv) {

        txtView.setText(nowIv.toStringIvs());
        txtView.setVisibility(View.VISIBLE);

        // Accepted values get the OK background at 24, the rest the off background at 16;
        // setTextSize with a plain float uses scaled pixels.
        if (CalcUtil.isIvOK(nowIv)) {
            txtView.setBackgroundResource(R.drawable.status_ok_background);
            txtView.setTextColor(getResources().getColor(R.color.white));
            txtView.setTextSize(24);
        } else {
            txtView.setBackgroundResource(R.drawable.status_off_background);
            txtView.setTextColor(getResources().getColor(R.color.white));
            txtView.setTextSize(16);
        }
    }

    /**
     * 入力モードを返します。
     * 
     * @param view
     *            該当view
     */
    public InputFinalStatusPopupWindow.INPUT_MODE getInputMode(View view) {

        InputFinalStatusPopupWindow.INPUT_MODE inputStatusMode;

        // Views are told apart by id: the three buttons below all add a new check row, and any
        // other view, such as an inflated check row, edits an existing one.
        if (view.getId() == R.id.input_base_status) {
            inputStatusMode = InputFinalStatusPopupWindow.INPUT_MODE.FINAL;
        } else if (view.getId() == R.id.input_ev_status) {
            inputStatusMode = InputFinalStatusPopupWindow.INPUT_MODE.EV;
        } else if (view.getId() == R.id.input_iv_status) {
            inputStatusMode = InputFinalStatusPopupWindow.INPUT_MODE.IV;
        } else if (view.getId() == R.id.btn_check_start) {
            inputStatusMode = InputFinalStatusPopupWindow.INPUT_MODE.CHECK_ADD_FINAL;
        } else if (view.getId() == R.id.btn_ame_check) {
            inputStatusMode = InputFinalStatusPopupWindow.INPUT_MODE.CHECK_ADD_FINAL;
        } else if (view.getId() == R.id.btn_doping_hp_check) {
            inputStatusMode = InputFinalStatusPopupWindow.INPUT_MODE.CHECK_ADD_FINAL;
        } else {
            inputStatusMode = InputFinalStatusPopupWindow.INPUT_MODE.CHECK_ROW_FINAL;
        }

        return inputStatusMode;
    }

    /**
     * 個体値算出のためのレベル選択ダイアログを出します。
     * 
     * @return 完了実行のみ：true その他:false
     */
    public boolean createIvCheckPopupWindow(View view) {

        // 表示中のポップアップウインドウを閉じます。
        dismissPopupWindow();

        // Editing controls are locked from here on; once check rows exist, only clearIvCheckTable
        // unlocks them again.
        setBtnEnabled(false);

        // From btn_check_start this is CHECK_ADD_FINAL, so results coming back through
        // setInputStatus append a row.
        inputMode = getInputMode(view);

        View dialogTopView = findViewById(R.id.ivCheckDialogTopView);

        ivCheckPopupWindow = new IvCheckPopupWindow(this, topView,
                selectPokeBattleInfo, nowIvs, nowLevel);
        ivCheckPopupWindow.setParentActivity(this);
        // Every close (back key included) ends here, so closing before any row re-enables editing.
        ivCheckPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                if (checkTableList.size() == 0) {
                    setBtnEnabled(true);
                }
            }
        });
        ivCheckPopupWindow.showAsDropDown(dialogTopView, 0, 0);

        return true;

    }

    /**
     * 個体値算出ボタン押下
     * 
     * @param view
     */
    public void onClickCheckStart(View view) {
        // isSelectedAme requires an entry, a level, a minimum for every IV and nowLevel below 100;
        // clearing selectedTableRow makes the result a new row.
        if (isSelectedAme()) {
            selectedTableRow = null;
            createIvCheckPopupWindow(view);
        }
    }

    /**
     * リセット（削除）
     * 
     * @param view
     */
    public void onClickReset(View view) {

        // The confirmation is offered only when there is something to clear: check rows, or an
        // open check popup.
        if (checkTableList.size() > 0 || (null != ivCheckPopupWindow && ivCheckPopupWindow.isShowing())) {

            showIvCheckResetDialog();
        }

    }

    /**
     * 終了
     * 
     * @param view
     */
    public void onClickRireki(View view) {

        if (null != ivCheckPopupWindow && ivCheckPopupWindow.isShowing()) {

            // Rows that were already added keep the controls locked; editing is re-enabled only
            // when there are none.
            ivCheckPopupWindow.dismiss();

            // 未登録データの場合は復元しない。
            if (checkTableList.size() == 0) {
                setBtnEnabled(true);
            }
        }
    }

    /**
     * 個体値算出ポップアップウインドウを再表示します。
     * 
     * @param view
     */
    public void onClickReturn(View view) {

        // The same popup instance is shown again, and only when check rows exist. Its next check
        // adds a new row, even after a row was edited in between.
        if (null != ivCheckPopupWindow && !ivCheckPopupWindow.isShowing() && checkTableList.size() > 0) {

            selectedTableRow = null;
            // Editing a row leaves inputMode at CHECK_ROW_FINAL, so it is reset before the popup
            // reappears.
            inputMode = InputFinalStatusPopupWindow.INPUT_MODE.CHECK_ADD_FINAL;
            View dialogTopView = findViewById(R.id.ivCheckDialogTopView);
            ivCheckPopupWindow.showAsDropDown(dialogTopView, 0, 0);
        }
    }

    /**
     * 個体値情報をリセット確認ダイアログを表示します。
     */
    private void showIvCheckResetDialog() {

        // A new dialog is built on each call unless one is already showing, so repeated taps open
        // at most one.
        if (null == ivCheckResetDialog || !ivCheckResetDialog.isShowing()) {

            LayoutInflater inflater = LayoutInflater.from(this);
            View layout = inflater.inflate(R.layout.comfilm_dialog,
                    (ViewGroup) findViewById(R.id.comfilm_dialog_layout));

            AlertDialog.Builder dialogBuilder;
            dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(R.string.msg_confilm_reset);
            dialogBuilder.setIcon(R.drawable.worning);

            Button btnOk = (Button) layout.findViewById(R.id.btn_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both buttons close the dialog first; only OK then clears the check table.
                    ivCheckResetDialog.dismiss();
                    clearIvCheckTable();

                }
            });

            Button btnCancel = (Button) layout.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ivCheckResetDialog.dismiss();

                }
            });

            dialogBuilder.setView(layout);

            // The field is assigned before the dialog is shown, so the click listeners above reach
            // it through the field.
            ivCheckResetDialog = dialogBuilder.create();

            ivCheckResetDialog.show();

        }
    }

    /**
     * 個体値算出テーブルを初期状態に戻します。
     */
    public void clearIvCheckTable() {

        dismissPopupWindow();
        ViewGroup layout;
        layout = (ViewGroup) findViewById(R.id.ivCheckTable);
        // The views and both lists are cleared together to keep rows and statuses index-aligned.
        layout.removeAllViews();
        checkStatusList.clear();
        checkTableList.clear();

        // nowLevel returns to the chosen level, and the next result goes into a new row.
        nowLevel = selectLevel;
        selectedTableRow = null;

        findViewById(R.id.btn_check_start).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_reset).setVisibility(View.GONE);
        findViewById(R.id.btn_return).setVisibility(View.GONE);
        findViewById(R.id.lbl_check_info).setVisibility(View.GONE);

        setBtnEnabled(true);
        // Rebuilding the view recalculates IVs from the base data now that no check rows remain.
        createBaseView(nowView);
    }

    /**
     * ステータス編集ボタン制御。
     * 
     * @param enabled
     *            操作フラグ
     */
    public void setBtnEnabled(boolean enabled) {

        // The IV row is not locked here; only the selection buttons and the base and EV rows are.
        findViewById(R.id.btn_check_start).setEnabled(enabled);
        findViewById(R.id.search).setEnabled(enabled);

        findViewById(R.id.btn_level).setEnabled(enabled);
        findViewById(R.id.btn_personal).setEnabled(enabled);

        findViewById(R.id.input_base_status).setEnabled(enabled);

        setBtnEnabled(findViewById(R.id.input_base_status), enabled);
        setBtnEnabled(findViewById(R.id.input_ev_status), enabled);

    }

    /**
     * 各ステータスTableRowを制御します。
     * 
     * @param enabled
     *            操作フラグ
     */
    public void setBtnEnabled(View tableRow, boolean enabled) {

        // Apart from the row, each of the six value fields is made clickable or not on its own.
        tableRow.setEnabled(enabled);
        tableRow.setClickable(enabled);

        tableRow.findViewById(R.id.input_hp).setClickable(enabled);
        tableRow.findViewById(R.id.input_atk).setClickable(enabled);
        tableRow.findViewById(R.id.input_def).setClickable(enabled);
        tableRow.findViewById(R.id.input_tat).setClickable(enabled);
        tableRow.findViewById(R.id.input_tdf).setClickable(enabled);
        tableRow.findViewById(R.id.input_spd).setClickable(enabled);

    }

    /**
     * 「戻る」ボタン押下時のイベントです。
     * 
     * @param view
     *            該当のview
     */
    public void onClickOk(View view) {

        Intent intent = new Intent();
        // Only the IVs flow back into the caller's data: each one that the check settled, the
        // others as typed or passed in. RESULT_OK is set even when the intent carries nothing.
        if (null != backPokeBattleInfo) {
            PokeStatus ivs = selectPokeBattleInfo.getIvs();
            PokeStatus settled = CalcUtil.changeIvs(nowIvs);
            // The loop writes into selectPokeBattleInfo's own IV object, which is then set on
            // backPokeBattleInfo; for example, when two of the six are settled, those two replace
            // their values and the other four keep what getIvs held.
            for (int i = 0; i < 6; i++) {
                if (null != settled.getStatus(i)) {
                    ivs.setStatus(i, settled.getStatus(i));
                }
            }
            backPokeBattleInfo.setIvs(ivs);
            intent.putExtra("selectPokeBattleInfo", backPokeBattleInfo);
            intent.putExtra("dispMode", DISP_MODE.BATLLE);
        }

        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * 詳細検索の押下時処理を行います。
     * <P>
     * PokeListPopupWindow用です。
     * 
     * @param view
     */
    public void onClickDetailSearch(View view) {
        // Forwarded only while the list popup is open; otherwise the tap is ignored.
        if (null != pokeListPopupWindow && pokeListPopupWindow.isShowing()) {
            pokeListPopupWindow.onClickDetailSearch(view);
        }
    }

    /**
     * 詳細検索ダイアログを表示します。
     * 
     * @param view
     *            該当view
     */
    public void onClickDetailOpen(View view) {
        if (null != pokeListPopupWindow && pokeListPopupWindow.isShowing()) {
            pokeListPopupWindow.onClickDetailOpen(view);
        }

    }

    /**
     * Nothing happens on this screen when the version dialog closes.
     */
    @Override
    public void showVersionDialogClose() {
    }

}
