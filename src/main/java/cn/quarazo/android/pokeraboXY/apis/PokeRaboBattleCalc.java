/*
 * Drives a two-sided damage calculator screen. An attacker and a defender are each held as a
 * PokeBattleInfo, edited through popups, and passed to CalcUtil.calcDamage, and every result is
 * pushed onto a history list. selectTabMode follows the visible tab, but it is also set for a
 * moment while drawing so that dispTopPokeInfo and createBaseView pick the atk_ or def_ views and
 * the matching info layout. The inherited selectPokeBattleInfo points at the side being edited,
 * and the setters for level, personality, move, spec and item all write through it. It must
 * therefore equal selectAtkPokemon or selectDefPokemon whenever a popup can report back. Text
 * typed into the pokemon or move popup goes through onClickSearch to selectSearchAction, and a
 * result from the PokeRaboIvCheck screen comes back through onActivityResult.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import cn.quarazo.android.common.ads.AdsView;
import cn.quarazo.android.common.util.Kubun;
import cn.quarazo.android.pokeraboXY.bean.DamageInfo;
import cn.quarazo.android.pokeraboXY.bean.ItemInfo;
import cn.quarazo.android.pokeraboXY.bean.PokeBattleInfo;
import cn.quarazo.android.pokeraboXY.bean.PokeStatus;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.bean.PokewazaEx;
import cn.quarazo.android.pokeraboXY.bean.Waza;
import cn.quarazo.android.pokeraboXY.util.BunruiUtil;
import cn.quarazo.android.pokeraboXY.util.CalcUtil;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;
import cn.quarazo.android.pokeraboXY.util.PersonalityUtil;
import cn.quarazo.android.pokeraboXY.util.TypeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one PokeBattleInfo per side plus the damage history. atkLevel and defLevel are private and
 * are not reassigned in this class, so every newly chosen pokemon starts at DEFAULT_LEVEL 50 with
 * personality code 20, whatever the side held before.
 */
public class PokeRaboBattleCalc extends AbstractPokeRabo {

    /** デフォルトレベル */
    private static final int DEFAULT_LEVEL = 50;

    /** インデックス：攻撃側タブ */
    private static final int TAB_INDEX_ATK_INFO = 0;

    /** インデックス：防御側タブ */
    private static final int TAB_INDEX_DEF_INFO = 1;

    /** インデックス：フィールドタブ */
    private static final int TAB_INDEX_FIELD_INFO = 2;

    /** インデックス：計算結果タブ */
    private static final int TAB_INDEX_CALC_INFO = 3;

    /** デフォルトの性格補正 */
    private static final int DEFAULT_PERSONALITY_CD = 20;

    /** タブの状態 */
    private int selectTabMode = TAB_INDEX_ATK_INFO;

    /** 選択中の攻撃側ポケモン */
    private PokeBattleInfo selectAtkPokemon;

    /** 選択中の防御側ポケモン */
    private PokeBattleInfo selectDefPokemon;

    /** 攻撃側ポケモンのレベル */
    private Integer atkLevel = DEFAULT_LEVEL;

    /** 防御側ポケモンのレベル */
    private Integer defLevel = DEFAULT_LEVEL;

    /** ダメージリスト */
    List<DamageInfo> damageResultList = new ArrayList<DamageInfo>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mainbattle);
        nowView = (LinearLayout) findViewById(R.id.baselayout);

        // タブ生成
        createTab(nowView);

        // ソフトウェアキーボードを非表示
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        dispMode = DISP_MODE.BATLLE;

        Pokemon selectPokemon = (Pokemon)getIntent().getSerializableExtra("selectPokemon");

        //INTENTで渡されたポケモン
        Pokemon selectAtkBean = null;
        Pokemon selectDefBean = null;
        // With the extra, the entry is read from the DAO once for each side. Without it, both
        // sides get an empty Pokemon, whose null entry number later marks that side as unselected.
        if (selectPokemon != null) {
            selectAtkBean = getPokemonDAO().select(selectPokemon.getEntryNo(), selectPokemon.getEntrySubno());
            selectDefBean = getPokemonDAO().select(selectPokemon.getEntryNo(), selectPokemon.getEntrySubno());
        } else {
            // 未選択
            selectAtkBean = new Pokemon();
            selectDefBean = new Pokemon();
        }

        // 攻撃側・防御側の両方に表示
        // 防御側を表示
        selectTabMode = TAB_INDEX_DEF_INFO;
        // dispPokeRabo routes by selectTabMode, so the mode is forced to each side in turn. The
        // defender is drawn first so that the attacker, drawn last, leaves selectTabMode and
        // selectPokeBattleInfo matching tab0, which createTab already made current.
        dispPokeRabo(selectDefBean);
        // 攻撃側を表示
        selectTabMode = TAB_INDEX_ATK_INFO;
        dispPokeRabo(selectAtkBean);

        // 広告
        AdsView.setAds(this);
        super.onCreateAfter(savedInstanceState);
    }

    /**
     * onDestroy
     */
    @Override
    public void onDestroy() {
        // ポップアップウィンドウが表示中だったら閉じる
        dismissPopupWindow();
        super.onDestroy();
    }

    /** タブ生成 */
    public void createTab(View view){
        TabHost tabs = (TabHost) view.findViewById(R.id.base_tabhost);
        // Tabs are built only while the TabHost has no tab widget yet, so a second call with the
        // same view adds no duplicate tabs.
        if (tabs.getTabWidget() == null) {
            tabs.setup();
            // タブ
            TabHost.TabSpec spec = tabs.newTabSpec("tab0");
            // tab0 to tab3 are added in the order of the TAB_INDEX_* constants 0 to 3, and
            // setCurrentTab below depends on that order.
            spec.setIndicator(getString(R.string.lbl_tab_ATKinfo));
            spec.setContent(R.id.content0);
            tabs.addTab(spec);
            // タブ
            spec = tabs.newTabSpec("tab1");
            spec.setIndicator(getString(R.string.lbl_tab_DEFinfo));
            spec.setContent(R.id.content1);
            tabs.addTab(spec);
            // タブ
            spec = tabs.newTabSpec("tab2");
            spec.setIndicator(getString(R.string.lbl_tab_fieldinfo));
            spec.setContent(R.id.content2);
            tabs.addTab(spec);
            // タブ
            spec = tabs.newTabSpec("tab3");
            spec.setIndicator(getString(R.string.lbl_tab_calcinfo));
            spec.setContent(R.id.content3);
            tabs.addTab(spec);

            // The starting tab follows selectTabMode, which still holds the attacker index when
            // onCreate calls this.
            tabs.setCurrentTab(selectTabMode);

            tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    // Tab ids are compared as strings. The field and result tabs leave
                    // selectPokeBattleInfo on whichever side was current before, and any id not
                    // listed falls back to the attacker.
                    if (tabId.equals("tab1")) {
                        selectTabMode = TAB_INDEX_DEF_INFO;
                        selectPokeBattleInfo = selectDefPokemon;
                    } else if (tabId.equals("tab2")) {
                        selectTabMode = TAB_INDEX_FIELD_INFO;
                    } else if (tabId.equals("tab3")) {
                        selectTabMode = TAB_INDEX_CALC_INFO;
                    } else {
                        selectTabMode = TAB_INDEX_ATK_INFO;
                        selectPokeBattleInfo = selectAtkPokemon;
                    }

                }
            });
        }
    }

    /**
     * ポケモン選択ダイアログ
     * @param view
     */
    public void onClickSearchPokeDialog(View view){
        createPokeListPopupWindow();
    }

    /**
     * キャンセル
     * @param view
     */
    public void onClickCancel(View view){
        dismissPopupWindow();
    }

    /**
     * 検索ボタンを押したときの処理
     * @param view
     */
    @Override
    public void onClickSearch(View view){
        LinearLayout dialogView = null;
        // Both popups use the same dialog_layout and entry ids. If both are showing, the move
        // popup's layout wins because it is checked last.
        if (pokeListPopupWindow != null && pokeListPopupWindow.isShowing()) {
            dialogView = (LinearLayout) pokeListPopupWindow.getRootView().findViewById(R.id.dialog_layout);
        }
        if (pokewazaListPopupWindow != null && pokewazaListPopupWindow.isShowing()) {
            dialogView = (LinearLayout) pokewazaListPopupWindow.getRootView().findViewById(R.id.dialog_layout);
        }

        // Nothing happens unless one of the two search popups is open, since only they carry the
        // entry field.
        if (dialogView != null) {
            TextView edittext = (TextView) dialogView.findViewById(R.id.entry);

            initSearch(view);
            //システム共通 Action 実装
            boolean result = selectSearchAction(edittext.getText().toString());
            // selectSearchAction returns false when every lookup missed. The toast is placed at
            // the top, offset 60 pixels down.
            if (!result) {
                Toast toast = Toast.makeText(PokeRaboBattleCalc.this, getString(R.string.msg_not_found_speach), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 60);
                toast.show();
            }

            // レイアウトのクリア
            edittext.setText("");

            // IMEを非表示にする
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            // The entry field is cleared even after a successful search, when the popup may
            // already have been dismissed. The keyboard is then hidden through the clicked view's
            // window token.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * ポケモン選択ダイアログ、技選択ダイアログの実行処理
     * @param keyWordEntry
     */
    @Override
    public boolean selectSearchAction(String keyWordEntry){

        // Lookup order for the pokemon popup is numeric text as an entry number, then the name
        // with flag false, then the name with flag true. The first bean with a non-null entry
        // number is shown on the current side and the popup closes. For example, numeric text that
        // matches no entry still falls through to both name lookups.
        if (pokeListPopupWindow != null && pokeListPopupWindow.isShowing()) {
            // 入力された値が数字の場合それをNnoとしてSELECT
            if (CmnUtil.isNumeric(keyWordEntry)) {
                Pokemon bean = getPokemonDAO().select(CmnUtil.getStrEntryNo(Integer.parseInt(keyWordEntry)));
                // A result counts as found by its entry number, not by being non-null, so a bean
                // whose entry number is null is treated as a miss.
                if (bean.getEntryNo() != null) {
                    // 画面表示
                    dispPokeRabo(bean);
                    // ダイアログを閉じる
                    dismissPopupWindow();
                    return true;
                }
            }

            // 名前で検索
            Pokemon bean = getPokemonDAO().selectByName(keyWordEntry, false);
            if (bean.getEntryNo() != null) {
                // 画面表示
                dispPokeRabo(bean);
                // ダイアログを閉じる
                dismissPopupWindow();
                return true;
            }

            // 見つからなかったら条件を変えて再検索
            bean = getPokemonDAO().selectByName(keyWordEntry, true);
            // This second name lookup, with the flag set to true, is reached only when the lookup
            // with false found nothing.
            if (bean.getEntryNo() != null) {
                // 画面表示
                dispPokeRabo(bean);
                // ダイアログを閉じる
                dismissPopupWindow();
                return true;
            }
        }

        // 技選択ダイアログの場合
        if (pokewazaListPopupWindow != null && pokewazaListPopupWindow.isShowing()) {
            // ポケ技から検索
            PokewazaEx serachBean = new PokewazaEx();
            // Moves are first looked up among the pokewaza rows of the pokemon on the current
            // side, matched by entry number, sub number and the typed name. Only the first
            // matching row is used.
            serachBean.setEntryNo(selectPokeBattleInfo.getPokemon().getEntryNo());
            serachBean.setEntrySubno(selectPokeBattleInfo.getPokemon().getEntrySubno());
            serachBean.setWazaName(keyWordEntry);
            List<PokewazaEx> pokewazalist = getPokewazaDAO().selectList(serachBean);
            if (pokewazalist.size() > 0) {
                Waza newWaza = pokewazalist.get(0);
                setWaza(newWaza);

                // ダイアログを閉じる
                dismissPopupWindow();
                return true;
            } else {
                // When that pokemon has no such move, the general move table is tried. A hit is
                // still applied to the side, with a warning toast, so any known move name can be
                // chosen.
                Waza waza = getWazaDAO().selectByName(keyWordEntry, false);
                if (waza.getWazaNo() != null) {
                    // 自分のポケモンに使用出来ない技を選択された場合は、警告。
                    // ※選択は可能。
                    Toast toast = Toast.makeText(PokeRaboBattleCalc.this, getString(R.string.msg_not_selected_waza_mine), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 60);
                    toast.show();

                    setWaza(waza);

                    // ダイアログを閉じる
                    dismissPopupWindow();
                    return true;
                }
            }
        }
        return false;
    }

    /** ポケモン検索画面 */
    public boolean createPokeListPopupWindow(){
        // ポップアップウィンドウが開いている場合は、一度消す。
        dismissPopupWindow();

        // The pokemon list popup is opened with a vertical offset of minus displayHeight, the
        // inherited display height.
        pokeListPopupWindow = new PokeListPopupWindow(this, topView);
        pokeListPopupWindow.setParentActivity(this);

        //other view margin
        int other_view_height = (-1) * displayHeight;
        //レイアウトの基準となるViewを選択する
        pokeListPopupWindow.showAsDropDown(0, other_view_height);

        return true;
    }

    /**
     * 選択したポケモンを表示
     * ポケモン選択もしくは、尋ねるからの選択時。
     */
    @Override
    public void dispPokeRabo(Pokemon bean){
        // Only the attacker and defender tabs accept a chosen pokemon. On the field or result tab
        // the choice is dropped with no message.
        if (selectTabMode == TAB_INDEX_ATK_INFO) {
            dispTopPokeInfoAtk(bean);
        } else if (selectTabMode == TAB_INDEX_DEF_INFO) {
            dispTopPokeInfoDef(bean);
        }
    }

    /**
     * 攻撃側にポケモンを表示するための変数にセット
     * @param bean
     */
    public void dispTopPokeInfoAtk(Pokemon bean){
        // A fresh battle info replaces the old one, so a newly chosen attacker loses the previous
        // move, item, ivs, evs and personality. selectPokeBattleInfo must point to it before
        // dispTopPokeInfo runs, because createBaseView reads that field.
        selectAtkPokemon = createInitPokeBattleInfo(bean, atkLevel);
        selectPokeBattleInfo = selectAtkPokemon;
        dispTopPokeInfo(selectPokeBattleInfo);
    }

    /**
     * 守備側にポケモンを表示するための変数にセット
     * @param bean
     */
    public void dispTopPokeInfoDef(Pokemon bean){
        // This follows the same path as the attacker, using defLevel and the defender field.
        selectDefPokemon = createInitPokeBattleInfo(bean, defLevel);
        selectPokeBattleInfo = selectDefPokemon;
        dispTopPokeInfo(selectPokeBattleInfo);
    }

    /**
     * Each side starts with zero ivs, evs and current statuses, personality code
     * DEFAULT_PERSONALITY_CD, and the spec taken from spec1, with no move or item code set. The
     * bean must not be null, since getSpec1 is called on it.
     */
    public PokeBattleInfo createInitPokeBattleInfo(Pokemon bean, Integer level){
        PokeBattleInfo pokeBattleInfo = new PokeBattleInfo();
        pokeBattleInfo.setPokemon(bean);
        pokeBattleInfo.setLevel(level);
        pokeBattleInfo.setIvs(CalcUtil.createInitPokeStatus(0));
        pokeBattleInfo.setEvs(CalcUtil.createInitPokeStatus(0));
        pokeBattleInfo.setPersonalityCd(DEFAULT_PERSONALITY_CD);
        pokeBattleInfo.setNows(CalcUtil.createInitPokeStatus(0));
        pokeBattleInfo.setSpec(bean.getSpec1());
        return pokeBattleInfo;
    }

    /**
     * 画面上部にポケモンの情報を表示。
     * @param pokeBattleInfo
     */
    public void dispTopPokeInfo(PokeBattleInfo pokeBattleInfo){
        String idSubName;
        // Any mode other than the attacker tab, including the field and result tabs, draws into
        // the def_ views.
        if (selectTabMode == TAB_INDEX_ATK_INFO) {
            idSubName = "atk_";
        } else {
            idSubName = "def_";
        }
        // A null side is replaced by an empty placeholder for the header views only.
        if (pokeBattleInfo == null) {
            pokeBattleInfo = createInitPokeBattleInfo(new Pokemon(), DEFAULT_LEVEL);
        }
        Pokemon bean = pokeBattleInfo.getPokemon();

        // CalcUtil.setPokemonStatus runs only for a pokemon with an entry number. An empty
        // placeholder keeps the zero statuses from createInitPokeBattleInfo.
        if (pokeBattleInfo.getPokemon().getEntryNo() != null) {
            CalcUtil.setPokemonStatus(pokeBattleInfo);
        }

        // No + 名前
        TextView entryno = (TextView)findViewById(getIdByName(idSubName + "entryno"));
        // Each header view is found by prefix plus suffix, for example atk_entryno or def_entryno,
        // so the layout must provide both variants of every id used here.
        entryno.setText(bean.toStringShort());

        // レベル
        TextView level = (TextView)findViewById(getIdByName(idSubName + "level"));
        level.setText(CmnUtil.NullToEmpty(pokeBattleInfo.getLevel()));

        // HP
        TextView hp = (TextView)findViewById(getIdByName(idSubName + "hp"));
        if (pokeBattleInfo.getNows() == null || pokeBattleInfo.getNows().getHp() == null) {
            hp.setText("(???/???)");
        } else {
            // Before any calculation the HP shows as full, the current HP over itself, for example
            // (150/150). dispCalcDamageForHeadaer later writes the remaining HP into this same
            // def_hp view.
            hp.setText("(" + pokeBattleInfo.getNows().getHp() + "/" + pokeBattleInfo.getNows().getHp() + ")");
        }
        // The bar is drawn with zero damage, so both the primary and the secondary progress equal
        // the full HP.
        ProgressBar hpBar = (ProgressBar) findViewById(getIdByName(idSubName + "progress_hp"));
        // ダメージなしの状態で表示
        setHpProgressBar(hpBar, pokeBattleInfo.getNows().getHp(), 0, 0);

        // ICON
        ImageView icon = (ImageView)findViewById(getIdByName(idSubName + "icon"));
        int intimgIcon = 0;
        // Icon names are n plus the formatted entry number, with f and the sub number added when
        // subno is above zero. A resource id of 0 falls back to n000, as it does when no pokemon
        // is set.
        if (bean.getEntryNo() != null) {
            if (bean.getEntrySubno() > 0) {
                intimgIcon = getImgId("n" + CmnUtil.getStrEntryNo(bean.getEntryNo()) + "f" + bean.getEntrySubno());
            } else {
                intimgIcon = getImgId("n" + CmnUtil.getStrEntryNo(bean.getEntryNo()));
            }
        }
        if (intimgIcon == 0) {
            intimgIcon = getImgId("n000");
        }
        icon.setImageResource(intimgIcon);

        // タイプ
        ImageView type1 = (ImageView) findViewById(getIdByName(idSubName + "type1"));
        // Type icons fall back to type0 when the name from TypeUtil.ID has no drawable.
        int imgtype1 = getImgId(TypeUtil.ID(bean.getType1()));
        if (imgtype1 == 0) imgtype1 = getImgId("type0");

        type1.setImageResource(imgtype1);
        ImageView type2 = (ImageView) findViewById(getIdByName(idSubName + "type2"));
        int imgtype2 = getImgId(TypeUtil.ID(bean.getType2()));
        if (imgtype2 == 0) imgtype2 = getImgId("type0");
        type2.setImageResource(imgtype2);

        LinearLayout infoView = null;
        if (selectTabMode == TAB_INDEX_ATK_INFO) {
            infoView = (LinearLayout) findViewById(R.id.atkinfolayout);
        } else {
            infoView = (LinearLayout) findViewById(R.id.definfolayout);
        }

        // The lower info block is rebuilt from selectPokeBattleInfo, not from the pokeBattleInfo
        // argument, so callers assign that field first.
        createBaseView(infoView);
    }

    /**
     * Draws HP in two layers, both clamped at 0 and measured against hp as the bar maximum. The
     * primary progress is the HP left after maxDamage, and the secondary progress is the HP left
     * after minDamage. The colour drawable is chosen from the percentage left after the larger
     * damage. Example: hp 150, maxDamage 60 and minDamage 50 give 90 and 100, and floor(90 / 150 *
     * 100) = 60, so the above-50 drawable is used.
     */
    public void setHpProgressBar(ProgressBar hpBar, Integer hp, Integer maxDamage, Integer minDamage) {
        // プログレスバー
        Integer maxZan = hp - maxDamage;
        Integer minZan = hp - minDamage;
        if (maxZan < 0) maxZan = 0;
        if (minZan < 0) minZan = 0;
        // With hp 0 the division is 0.0 / 0.0, which is NaN, and casting NaN to int gives 0, so
        // the lowest bar is chosen. hp must not be null, since the subtraction unboxes it.
        int checkMaxHp = (int) Math.floor((double) maxZan / (double) hp * 100);

        Drawable d = getBarDrawable(checkMaxHp);
        Drawable now = hpBar.getProgressDrawable();
        Rect now_rect = now.getBounds();
        // The new drawable takes the old one's bounds, so swapping it keeps the bar's drawn area.
        d.setBounds(now_rect);
        hpBar.setProgressDrawable(d);
        // 一度0にリセット
        hpBar.setProgress(0);
        hpBar.setSecondaryProgress(0);
        // 全体値
        hpBar.setMax(hp);
        hpBar.setProgress(maxZan);
        hpBar.setSecondaryProgress(minZan);
        hpBar.setDrawingCacheEnabled(false);
    }

    /**
     * Maps a percentage to one of three drawables: up to 30 gives progress_hp_30, 31 to 50 gives
     * progress_hp_50, and anything higher gives progress_hp_100. checkHp must not be null.
     */
    public Drawable getBarDrawable(Integer checkHp) {
        int barId;
        if (checkHp <= 30) {
            barId = R.drawable.progress_hp_30;
        } else if (checkHp <= 50) {
            barId = R.drawable.progress_hp_50;
        } else {
            barId = R.drawable.progress_hp_100;
        }

        return getResources().getDrawable(barId);
    }

    /**
      * 基本情報（中央上部）の表示
      * @return true
      */
    @Override
    public boolean createBaseView(View view)
    {

        // Fills the shared info layout with whatever side selectPokeBattleInfo points to. The view
        // passed in decides which copy of the layout, attacker or defender, is written.
        Pokemon pokemon = selectPokeBattleInfo.getPokemon();

        // NO
        TextView no = (TextView) view.findViewById(R.id.entryno);
        String entryNo = "";
        if (pokemon.getEntryNo() != null) {
            // The formatted entry number is parsed back and stored on the pokemon, so
            // getStrEntryNo must return digits only. The string is kept for the image names below
            // and stays empty when no pokemon is set.
            entryNo = CmnUtil.getStrEntryNo(pokemon.getEntryNo());
            pokemon.setEntryNo(Integer.valueOf(entryNo));
            no.setText(pokemon.toString());
        } else {
            no.setText("");
        }

        // LEVEL
        TextView level = (TextView) view.findViewById(R.id.btn_level);
        if (pokemon.getEntryNo() != null) {
            level.setText("Lv." + CmnUtil.NullToEmpty(selectPokeBattleInfo.getLevel()));
        } else {
            level.setText("Lv.??");
        }

        // PERSONALITY
        TextView personal = (TextView) view.findViewById(R.id.lbl_personal);
        TextView personalInfo = (TextView) view.findViewById(R.id.lbl_personal_info);
        if (pokemon.getEntryNo() != null) {
            personal.setText(PersonalityUtil.getName(this, selectPokeBattleInfo.getPersonalityCd()));

            String infoValue = PersonalityUtil.getPersonalInfo(this, selectPokeBattleInfo.getPersonalityCd());
            // Parentheses are added only around non-empty info text, so a code with no info shows
            // nothing.
            if (!infoValue.equals("")) infoValue = "(" + infoValue + ")";
            personalInfo.setText(infoValue);
        } else {
            personal.setText("");
            personalInfo.setText("");
        }

        // 立ち絵
        ImageView img = (ImageView) view.findViewById(R.id.pokeImg);
        if (pokemon.getEntryNo() != null) {
            int imgId;
            // The large image is m plus the formatted number, plus f and the sub number for forms.
            // When no resource exists, getImageBitmap is tried, and m000 is the last fallback.
            if (pokemon.getEntrySubno() > 0) {
                imgId = getImgId("m" + entryNo + "f" + pokemon.getEntrySubno());
            } else {
                imgId = getImgId("m" + entryNo);
            }

            if (imgId == 0) {
                Bitmap imgBitmap = getImageBitmap(entryNo, pokemon.getEntrySubno());
                if (imgBitmap != null) {
                    img.setImageBitmap(imgBitmap);
                } else {
                    img.setImageResource(getImgId("m000"));
                }
            } else {
                img.setImageResource(imgId);
            }

            // 立ち絵長押しでポケモン画面呼び出し
            img.setOnLongClickListener(new View.OnLongClickListener() {
                // A long press opens the pokemon screen for this side's pokemon through
                // intentPokeRabo. Returning false reports the long press as not consumed.
                @Override
                public boolean onLongClick(View view) {
                    intentPokeRabo(pokemon);
                    return false;
                }
            });

        } else {
            img.setImageResource(getImgId("m000"));
        }

        // タイプ
        ImageView type1 = (ImageView) view.findViewById(R.id.type1);
        int imgtype1 = getImgId(TypeUtil.ID(pokemon.getType1()));
        if (imgtype1 == 0) imgtype1 = getImgId("type0");
        type1.setImageResource(imgtype1);
        ImageView type2 = (ImageView) view.findViewById(R.id.type2);
        int imgtype2 = getImgId(TypeUtil.ID(pokemon.getType2()));
        if (imgtype2 == 0) imgtype2 = getImgId("type0");
        type2.setImageResource(imgtype2);

        // ステータス
        setStatusView(view, selectPokeBattleInfo);

        // 技
        setWazaView(view, selectPokeBattleInfo.getWaza());

        // 特性
        TextView spec = (TextView) view.findViewById(R.id.lbl_spec);
        // A missing spec is filled from spec1 and stored on the battle info, not only displayed.
        if (selectPokeBattleInfo.getSpec() == null) {
            selectPokeBattleInfo.setSpec(pokemon.getSpec1());
        }
        spec.setText(selectPokeBattleInfo.getSpec());

        // 持ち物
        TextView item = (TextView) view.findViewById(R.id.lbl_item);
        // Only the item code is kept on the battle info, so the name is looked up by that code.
        if (selectPokeBattleInfo.getItemCd() == null) {
            item.setText("");
        } else {
            item.setText(getItemDAO().select(selectPokeBattleInfo.getItemCd()).getItemName());
        }

        return true;
    }

    /** ステータスの設定 */
    public void setStatusView(View view, PokeBattleInfo pokeBattleInfo) {
        // ivs and evs are read without a null check, so a battle info must come from
        // createInitPokeBattleInfo or carry both. A null current status is replaced by an empty
        // PokeStatus, whose values show through NullToZero.
        PokeStatus finalStatus = pokeBattleInfo.getNows();
        PokeStatus ivStatus = pokeBattleInfo.getIvs();
        PokeStatus evStatus = pokeBattleInfo.getEvs();
        Integer personalityCd = pokeBattleInfo.getPersonalityCd();
        Pokemon pokemon = pokeBattleInfo.getPokemon();

        if (finalStatus == null) {
            finalStatus = new PokeStatus();
        }

        // There is one row per stat, each tagged with its Kubun index so that setStatus can choose
        // the label and the personality style.
        TableRow row_hp = (TableRow) view.findViewById(R.id.battle_status_hp);
        setStatus(row_hp, finalStatus.getHp(), pokemon.getHp(), ivStatus.getHp(), evStatus.getHp(), personalityCd, Kubun.STATUS_IDX_HP);
        TableRow row_atk = (TableRow) view.findViewById(R.id.battle_status_atk);
        setStatus(row_atk, finalStatus.getAtk(), pokemon.getAtk(), ivStatus.getAtk(), evStatus.getAtk(), personalityCd, Kubun.STATUS_IDX_ATK);
        TableRow row_def = (TableRow) view.findViewById(R.id.battle_status_def);
        setStatus(row_def, finalStatus.getDef(), pokemon.getDef(), ivStatus.getDef(), evStatus.getDef(), personalityCd, Kubun.STATUS_IDX_DEF);
        TableRow row_tat = (TableRow) view.findViewById(R.id.battle_status_tat);
        setStatus(row_tat, finalStatus.getTat(), pokemon.getTat(), ivStatus.getTat(), evStatus.getTat(), personalityCd, Kubun.STATUS_IDX_TAT);
        TableRow row_tdf = (TableRow) view.findViewById(R.id.battle_status_tdf);
        setStatus(row_tdf, finalStatus.getTdf(), pokemon.getTdf(), ivStatus.getTdf(), evStatus.getTdf(), personalityCd, Kubun.STATUS_IDX_TDF);
        TableRow row_spd = (TableRow) view.findViewById(R.id.battle_status_spd);
        setStatus(row_spd, finalStatus.getSpd(), pokemon.getSpd(), ivStatus.getSpd(), evStatus.getSpd(), personalityCd, Kubun.STATUS_IDX_SPD);
    }

    /** 技の設定 */
    public void setWazaView(View view, Waza selectWaza) {
        Waza waza = selectWaza;
        // With no move chosen a blank Waza is shown, and its type and bunrui images fall back to
        // type0 and bunrui when no id matches.
        if (waza == null) {
            waza = new Waza();
        }

        // 技名
        TextView wazaName = (TextView) view.findViewById(R.id.wazaName);
        wazaName.setText(waza.getWazaName());

        // タイプ
        ImageView imgType = (ImageView) view.findViewById(R.id.wazaType);
        int inttype = getImgId(TypeUtil.ID(waza.getType()));
        if (inttype == 0) inttype = getImgId("type0");
        imgType.setImageResource(inttype);

        // 分類
        ImageView imgBunrui = (ImageView) view.findViewById(R.id.wazaBunrui);
        int intBunrui = getImgId(BunruiUtil.ID(waza.getBunrui()));
        if (intBunrui == 0) intBunrui = getImgId("bunrui");
        imgBunrui.setImageResource(intBunrui);

        // 威力
        TextView wazaPower = (TextView) view.findViewById(R.id.wazaPower);
        wazaPower.setText(waza.getPower());
    }

    /**
     * ステータス1行分の表示
     * @param tableRow
     * @param finalStatus
     * @param baseStatus
     * @param ivStatus
     * @param evStatus
     * @param personalityCd
     * @param statusIdx
     */
    public void setStatus(TableRow tableRow, Integer finalStatus, Integer baseStatus, Integer ivStatus, Integer evStatus, Integer personalityCd, Integer statusIdx) {
        // statusName
        TextView lblStatus = (TextView) tableRow.findViewById(R.id.lbl_status);
        lblStatus.setText(getLblStatus(statusIdx));

        // finalStatus
        TextView txtFinalStatus = (TextView) tableRow.findViewById(R.id.final_status);
        txtFinalStatus.setText(CmnUtil.NullToZero(finalStatus).toString());
        // The label and the final value are both styled by PersonalityUtil for this personality
        // code and stat index, so they always share the same look.
        PersonalityUtil.setTextStyle(getResources(), txtFinalStatus, personalityCd, statusIdx);
        PersonalityUtil.setTextStyle(getResources(), lblStatus, personalityCd, statusIdx);

        // baseStatus
        TextView txtBaseStatus = (TextView) tableRow.findViewById(R.id.base_status);
        txtBaseStatus.setText(CmnUtil.NullToZero(baseStatus).toString());
        ProgressBar baseBar = (ProgressBar) tableRow.findViewById(R.id.base_status_bar);
        // Each of base, iv and ev shows its number and a bar set to the same value, with null read
        // as 0. Each bar is scaled by its ProgressBar's own maximum.
        baseBar.setProgress(CmnUtil.NullToZero(baseStatus));

        // ivStatus
        TextView txtIvStatus = (TextView) tableRow.findViewById(R.id.iv_status);
        txtIvStatus.setText(CmnUtil.NullToZero(ivStatus).toString());
        ProgressBar ivBar = (ProgressBar) tableRow.findViewById(R.id.iv_status_bar);
        ivBar.setProgress(CmnUtil.NullToZero(ivStatus));

        // evStatus
        TextView txtEvStatus = (TextView) tableRow.findViewById(R.id.ev_status);
        txtEvStatus.setText(CmnUtil.NullToZero(evStatus).toString());
        ProgressBar evBar = (ProgressBar) tableRow.findViewById(R.id.ev_status_bar);
        evBar.setProgress(CmnUtil.NullToZero(evStatus));
    }

    /**
     * Returns the localized label for one of the six Kubun stat indexes, or an empty string for
     * any other index.
     */
    public String getLblStatus(Integer statusIdx) {
        return (statusIdx == Kubun.STATUS_IDX_HP ? getString(R.string.lbl_HP) : 
            (Kubun.STATUS_IDX_ATK == statusIdx ? getString(R.string.lbl_ATK) : 
                (Kubun.STATUS_IDX_DEF == statusIdx ? getString(R.string.lbl_DEF) : 
                    (Kubun.STATUS_IDX_TAT == statusIdx ? getString(R.string.lbl_TAT) :
                        (Kubun.STATUS_IDX_TDF == statusIdx ? getString(R.string.lbl_TDF) :
                            (Kubun.STATUS_IDX_SPD == statusIdx ? getString(R.string.lbl_SPD) : "")))))
        );
    }

    /**
     * ステータス詳細ダイアログ
     * @param view
     */
    public void onClickStatusDialog(View view){
        // Each dialog button first runs isSelectedPokemon, which shows a toast and blocks the
        // dialog when the current side has no pokemon.
        if (isSelectedPokemon()) {
            createInputStatusPopupWindow(view);
        }
    }

    /**
     * ステータス詳細画面
     */
    public boolean createInputStatusPopupWindow(View view){

        // ポップアップウィンドウが開いている場合は、一度消す。
        dismissPopupWindow();

        // The status popup receives selectPokeBattleInfo itself and is anchored to atk_top_info,
        // as the other edit popups are on either side.
        inputStatusBasePopupWindow = new InputStatusBasePopupWindow(this, this.topView, selectPokeBattleInfo);
        inputStatusBasePopupWindow.setParentActivity(this);

        //表示
        inputStatusBasePopupWindow.showAsDropDown(findViewById(R.id.atk_top_info), 0, 0);

        return true;
    }

    /**
     * 個体値判定ダイアログ
     * @param view
     */
    public void onClickIvCheckDialog(View view){
        if (isSelectedPokemon()) {
            createIvCheckPopupWindow(view);
        }
    }

    /**
     * 個体値判定ダイアログ（個体値詳細画面を呼び出しているだけ）
     * @param view
     */
    public boolean createIvCheckPopupWindow(View view){
        // No popup is used here; the PokeRaboIvCheck screen is started directly.
        intentPokeRaboIvCheck(selectPokeBattleInfo);
        return true;
    }

    /**
     * 個体値判定画面を呼び出す
     * @param pokeBattleInfo
     */
    public void intentPokeRaboIvCheck(PokeBattleInfo pokeBattleInfo){
        Intent intent = new Intent();

        intent.putExtra("selectPokeBattleInfo", pokeBattleInfo);
        intent.putExtra("dispMode", DISP_MODE.IV_CHECK);

        // The target is named by package and class strings rather than a class literal, so
        // renaming that activity means editing both strings.
        intent.setClassName("cn.quarazo.android.pokeraboXY.apis", "cn.quarazo.android.pokeraboXY.apis.PokeRaboIvCheck");
        startActivityForResult(intent, REQUEST_CODE_CALC);
    }

    /**
     * Intentによって起動したアプリケーションの終了通知を受け取る。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // REQUEST_CODE_CALC is the one intentPokeRaboIvCheck starts with. The returned battle info
        // replaces the side of the current tab. On the field or result tab, only
        // selectPokeBattleInfo takes it.
        if (requestCode == REQUEST_CODE_CALC && resultCode == RESULT_OK) {
            selectPokeBattleInfo = (PokeBattleInfo) intent.getSerializableExtra("selectPokeBattleInfo");
            if (selectTabMode == TAB_INDEX_ATK_INFO) {
                selectAtkPokemon = selectPokeBattleInfo;
            } else if (selectTabMode == TAB_INDEX_DEF_INFO) {
                selectDefPokemon = selectPokeBattleInfo;
            }

            // On the field or result tab, the def_ views and the defender layout are redrawn,
            // because dispTopPokeInfo sends every mode other than the attacker's there.
            dispTopPokeInfo(selectPokeBattleInfo);
        }
        // Speech results and the return from other screens are handled by the base class.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * レベルダイアログ
     * @param view
     */
    public void onClickLevelDialog(View view){
        if (isSelectedPokemon()) {
            createInputLevelPopupWindow(view);
        }
    }

    /**
     * ポケモンが選択されいているかチェック
     * @return
     */
    public boolean isSelectedPokemon(){
        boolean result = true;
        // On the field and result tabs the check always passes, since only the attacker and
        // defender modes are tested.
        if (selectTabMode == TAB_INDEX_ATK_INFO) {
            if (selectAtkPokemon == null || selectAtkPokemon.getPokemon() == null || selectAtkPokemon.getPokemon().getEntryNo() == null) {
                result = false;
            }
        } else if (selectTabMode == TAB_INDEX_DEF_INFO) {
            if (selectDefPokemon == null || selectDefPokemon.getPokemon() == null || selectDefPokemon.getPokemon().getEntryNo() == null) {
                result = false;
            }
        }
        if (!result) {
            Toast toast = Toast.makeText(PokeRaboBattleCalc.this, getString(R.string.msg_not_selected_pokemon), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 60);
            toast.show();
        }
        return result;
    }

    /**
     * レベルダイアログ
     */
    public boolean createInputLevelPopupWindow(View view){
        // ポップアップウィンドウが開いている場合は、一度消す。
        dismissPopupWindow();
        // The popup is given the current side's level as its starting value.
        Integer level = selectPokeBattleInfo.getLevel();

        TabHost thisTabHost = (TabHost) nowView.findViewById(R.id.base_tabhost);
        inputLevelPopupWindow = new InputLevelPopupWindow(this, topView, level);
        inputLevelPopupWindow.setParentActivity(this);
        inputLevelPopupWindow.showAsDropDown(findViewById(R.id.atk_top_info), 0, 0);

        return true;
    }

    /**
     * レベルをセット
     * @param newLevel
     */
    public void setLevel(Integer newLevel){
        // The level is written to whichever side selectPokeBattleInfo points at. The full redraw
        // then passes that side through CalcUtil.setPokemonStatus again before the stats are
        // shown.
        selectPokeBattleInfo.setLevel(newLevel);

        dispTopPokeInfo(selectPokeBattleInfo);
    }

    /**
     * 性格ダイアログ
     * @param view
     */
    public void onClickPersonalDialog(View view){
        if (isSelectedPokemon()) {
            createInputPersonalPopupWindow(view);
        }
    }

    /**
     * 性格ダイアログ
     */
    public boolean createInputPersonalPopupWindow(View view) {
        // ポップアップウィンドウが開いている場合は、一度消す。
        dismissPopupWindow();
        Integer personalityCd = selectPokeBattleInfo.getPersonalityCd();

        TabHost thisTabHost = (TabHost) nowView.findViewById(R.id.base_tabhost);
        inputPersonalPopupWindow = new InputPersonalPopupWindow(this, topView, personalityCd);
        inputPersonalPopupWindow.setParentActivity(this);
        inputPersonalPopupWindow.showAsDropDown(findViewById(R.id.atk_top_info), 0, 0);

        return true;
    }

    /**
     * 性格補正をセット
     * @param personalityCd
     */
    public void setPersonalityCd(Integer personalityCd){
        // This is the same write-then-redraw path as setLevel, for the personality code.
        selectPokeBattleInfo.setPersonalityCd(personalityCd);

        dispTopPokeInfo(selectPokeBattleInfo);
    }

    /**
     * 技ダイアログ
     * @param view
     */
    public void onClickWazaDialog(View view){
        if (isSelectedPokemon()) {
            createInputWazaPopupWindow(view);
        }
    }

    /**
     * 技ダイアログ
     * ポケモンが選択されていないと表示しない。
     */
    public boolean createInputWazaPopupWindow(View view){
        // ポップアップウィンドウが開いている場合は、一度消す。
        dismissPopupWindow();
        Pokemon pokemon = selectPokeBattleInfo.getPokemon();

        TabHost thisTabHost = (TabHost) nowView.findViewById(R.id.base_tabhost);
        // The move popup is given this side's pokemon. A name typed into it is resolved by
        // selectSearchAction, which also accepts moves outside that pokemon's own list.
        pokewazaListPopupWindow = new PokewazaListPopupWindow(this, topView, pokemon);
        pokewazaListPopupWindow.setParentActivity(this);
        pokewazaListPopupWindow.showAsDropDown(findViewById(R.id.atk_top_info), 0, 0);

        return true;
    }

    /**
     * 技をセット
     * @param newWaza
     */
    public void setWaza(Waza newWaza){
        // Called from selectSearchAction. The move is stored on the current side and the whole
        // side is redrawn.
        selectPokeBattleInfo.setWaza(newWaza);

        dispTopPokeInfo(selectPokeBattleInfo);
    }

    /**
     * 特性ダイアログ
     * @param view
     */
    public void onClickTokuseiDialog(View view){
        if (isSelectedPokemon()) {
            createInputTokuseiPopupWindow(view);
        }
    }

    /**
     * 特性ダイアログ
     */
    public boolean createInputTokuseiPopupWindow(View view){
        // ポップアップウィンドウが開いている場合は、一度消す。
        dismissPopupWindow();
        Pokemon pokemon = selectPokeBattleInfo.getPokemon();

        TabHost thisTabHost = (TabHost) nowView.findViewById(R.id.base_tabhost);
        inputTokuseiPopupWindow = new InputTokuseiPopupWindow(this, topView, pokemon);
        inputTokuseiPopupWindow.showAsDropDown(findViewById(R.id.atk_top_info), 0, 0);

        return true;
    }

    /**
     * 特性をセット
     * @param spec
     */
    public void setSpec(String spec){
        LinearLayout thisView = null;
        // Only the spec label is rewritten, with no full redraw. On the field or result tab
        // thisView stays null, so the value is stored without touching any view.
        if (selectTabMode == TAB_INDEX_ATK_INFO) {
            thisView = (LinearLayout) findViewById(R.id.atkinfolayout);
        } else if (selectTabMode == TAB_INDEX_DEF_INFO) {
            thisView = (LinearLayout) findViewById(R.id.definfolayout);
        }

        // 保持変数
        selectPokeBattleInfo.setSpec(spec);

        // 表示
        if (thisView != null) {
            TextView txtSpec = (TextView) thisView.findViewById(R.id.lbl_spec);
            txtSpec.setText(spec);
        }
    }

    /**
     * 持ち物ダイアログ
     * @param view
     */
    public void onClickItemDialog(View view){
        if (isSelectedPokemon()) {
            createInputItemPopupWindow(view);
        }
    }

    /**
     * 持ち物ダイアログ
     * @param view
     * @return
     */
    public boolean createInputItemPopupWindow(View view){
        // ポップアップウィンドウが開いている場合は、一度消す。
        dismissPopupWindow();
        Pokemon pokemon = selectPokeBattleInfo.getPokemon();

        TabHost thisTabHost = (TabHost) nowView.findViewById(R.id.base_tabhost);
        itemListPopupWindow = new ItemListPopupWindow(this, topView);
        itemListPopupWindow.setParentActivity(this);
        itemListPopupWindow.showAsDropDown(findViewById(R.id.atk_top_info), 0, 0);

        return true;
    }

    /**
     * 持ち物をセット
     * @param newItemInfo
     */
    public void setItemInfo(ItemInfo newItemInfo){
        LinearLayout thisView = null;
        if (selectTabMode == TAB_INDEX_ATK_INFO) {
            thisView = (LinearLayout) findViewById(R.id.atkinfolayout);
        } else if (selectTabMode == TAB_INDEX_DEF_INFO) {
            thisView = (LinearLayout) findViewById(R.id.definfolayout);
        }

        // 保持変数
        selectPokeBattleInfo.setItemCd(newItemInfo.getItemCd());

        // 表示
        if (thisView != null) {
            TextView txtItem = (TextView) thisView.findViewById(R.id.lbl_item);
            // Only the item code is stored. The name shown here comes from the given ItemInfo,
            // while a later redraw looks it up again by the code.
            txtItem.setText(newItemInfo.getItemName());
        }
    }

    /**
     * ダメージ計算用のすべての情報が選択されているかを確認
     * @return
     */
    public boolean isSelectedAllCalcInfo(){
        // Builds one message line for each missing piece and shows them all in a single toast.
        // Example: no attacker and no defender gives two lines, and an attacker without a move
        // plus a chosen defender gives one. The defender's move is not checked.
        boolean result = true;
        StringBuffer msg = new StringBuffer();

        // ポケモンが選択されているかを確認
        if (selectAtkPokemon == null || selectAtkPokemon.getPokemon() == null || selectAtkPokemon.getPokemon().getEntryNo() == null) {
            msg.append(getString(R.string.msg_not_selected_pokemon_atk) + "\n");
            result = false;
        } else {
            if (selectAtkPokemon.getWaza() == null) {
                msg.append(getString(R.string.msg_not_selected_waza_atk) + "\n");
                result = false;
            }
        }
        if (selectDefPokemon == null || selectDefPokemon.getPokemon() == null|| selectDefPokemon.getPokemon().getEntryNo() == null) {
            msg.append(getString(R.string.msg_not_selected_pokemon_def) + "\n");
            result = false;
        }
        if (!result) {
            Toast toast = Toast.makeText(PokeRaboBattleCalc.this, msg.toString(), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 60);
            toast.show();
        }
        return result;
    }

    /**
     * Swaps the two sides by reference and redraws both. The visible tab does not change, and
     * selectPokeBattleInfo is reset inside dispTopPokeInfoAll.
     */
    public void onClickChangeAtk(View view) {
        // 入れ替え
        PokeBattleInfo selectTmpPokemon = selectDefPokemon;
        selectDefPokemon = selectAtkPokemon;
        selectAtkPokemon = selectTmpPokemon;

        // 上部２つに表示
        dispTopPokeInfoAll();
    }

    /**
     * Redraws both headers by setting selectTabMode and selectPokeBattleInfo to each side in turn,
     * since dispTopPokeInfo and createBaseView read those fields to choose views and data. The
     * saved mode is then restored. On the field or result tab, selectPokeBattleInfo is left on the
     * defender, which was drawn last. Both sides must be non-null.
     */
    public void dispTopPokeInfoAll() {
        int selectTabModeTmp = selectTabMode;
        // 攻撃側を表示
        selectTabMode = TAB_INDEX_ATK_INFO;
        selectPokeBattleInfo = selectAtkPokemon;
        dispTopPokeInfo(selectPokeBattleInfo);
        // 防御側を表示
        selectTabMode = TAB_INDEX_DEF_INFO;
        selectPokeBattleInfo = selectDefPokemon;
        dispTopPokeInfo(selectPokeBattleInfo);
        selectTabMode = selectTabModeTmp;
        if (selectTabMode == TAB_INDEX_ATK_INFO) {
            selectPokeBattleInfo = selectAtkPokemon;
        } else if (selectTabMode == TAB_INDEX_DEF_INFO) {
            selectPokeBattleInfo = selectDefPokemon;
        }
    }

    /**
     * 計算を実行
     */
    public void onClickAtkCalc(View view) throws Exception {
        // Runs only when both pokemon and the attacker's move are chosen.
        if (isSelectedAllCalcInfo()) {

            DamageInfo damageInfo = CalcUtil.calcDamage(selectAtkPokemon, selectDefPokemon);
            if (damageInfo == null) damageInfo = new DamageInfo();

            damageInfo.setAtkPokeBattleInfo(selectAtkPokemon);
            damageInfo.setDefPokeBattleInfo(selectDefPokemon);

            dispCalcDamageForHeadaer(damageInfo);

            // ダメージ結果一覧に表示
            DamageInfo newDamageInfo = CmnUtil.copyBean(damageInfo);
            // The copy from CmnUtil.copyBean is inserted at index 0, so the list runs newest first
            // and row 0 always holds the latest calculation.
            damageResultList.add(0, newDamageInfo);
            // 書き換え後情報表示
            ListView battleResultList = (ListView) findViewById(R.id.battleResultlist);
            // A new adapter and a new click listener are set over the same list after every
            // calculation.
            battleResultList.setAdapter(new BattleResultListAdapter(PokeRaboBattleCalc.this, damageResultList));
            // 一覧要素クリックイベント
            battleResultList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // AdapterViewをキャストしてAdapter取得
                    ListView listView = (ListView) parent;
                    // The tapped row is passed through copyBean, and its two battle infos become
                    // the current sides. Both headers and the result text are redrawn from it,
                    // without a new calculation.
                    DamageInfo rowDamageInfo = (DamageInfo) listView.getItemAtPosition(position);
                    DamageInfo newDamageInfo = CmnUtil.copyBean(rowDamageInfo);

                    selectDefPokemon = newDamageInfo.getDefPokeBattleInfo();
                    selectAtkPokemon = newDamageInfo.getAtkPokeBattleInfo();

                    dispTopPokeInfoAll();
                    dispCalcDamageForHeadaer(newDamageInfo);
                }

            });
        }

    }

    /**
     * Writes the result text and the defender's HP left after the worst case. Example: defender HP
     * 150 and damage 50 to 60 show (90/150), with a primary bar at 90 and a secondary bar at 100,
     * and 60 percent picks progress_hp_100. Damage 110 to 120 shows (30/150), and 20 percent picks
     * progress_hp_30.
     */
    public void dispCalcDamageForHeadaer(DamageInfo damageInfo) {
        // 計算結果
        Integer defHp = damageInfo.getDefPokeBattleInfo().getNows().getHp();
        Integer hpMaxZan = defHp - damageInfo.getMaxDamage();
        // Remaining HP is clamped at 0, so a hit larger than the HP shows (0/150) rather than a
        // negative value.
        if (hpMaxZan < 0) hpMaxZan = 0;
        // 計算結果表示部分
        String strDamageInfo = CalcUtil.getDamageInfo(damageInfo);
        TextView resultCalc = (TextView) findViewById(R.id.result_calc);
        resultCalc.setText(strDamageInfo);
        // HPの表示
        TextView txtDefHp = (TextView) findViewById(R.id.def_hp);
        // def_hp and def_progress_hp are the same views that dispTopPokeInfo fills for the
        // defender, so redrawing the defender resets them to full HP.
        txtDefHp.setText("(" + hpMaxZan + "/" + defHp + ")");
        ProgressBar defHpBar = (ProgressBar) findViewById(R.id.def_progress_hp);
        setHpProgressBar(defHpBar, defHp, damageInfo.getMaxDamage(), damageInfo.getMinDamage());
    }

    /**
     * 詳細検索の押下時処理（PokeListPopupWindow用）
     * @param view
     */
    public void onClickDetailSearch(View view) {
        // Passes the click on to the pokemon list popup, only while it is showing.
        if (pokeListPopupWindow != null && pokeListPopupWindow.isShowing()) {
            pokeListPopupWindow.onClickDetailSearch(view);
        }
    }

    /**
     * 詳細検索を開くをタップしたときの動作（PokeListPopupWindow用）
     * @param view
     */
    public void onClickDetailOpen(View view) {
        // Passes the click on to the pokemon list popup, only while it is showing, so that it can
        // open its detail search.
        if (pokeListPopupWindow != null && pokeListPopupWindow.isShowing()) {
            pokeListPopupWindow.onClickDetailOpen(view);
        }
    }

    /**
     * The base hook is overridden with no action on this screen.
     */
    @Override
    public void showVersionDialogClose() {}
}
