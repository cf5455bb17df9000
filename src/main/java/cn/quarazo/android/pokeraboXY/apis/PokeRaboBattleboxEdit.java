/*
 * Lets the user edit a team of six slots, received through the "selectBattlebox" extra, and save
 * it through the battlebox DAO. createBaseView pads the team to six entries and wires each slot
 * icon; tapping one makes it current, and createBaseViewPoke redraws every section from
 * selectBattleboxPoke. Picker popups and the IV check screen report back through setLevel,
 * setPersonalityCd, setWaza, setSpec, setItemInfo and onActivityResult, which change the current
 * entry and redraw the affected views. selectPokeIndex, selectBattleboxPoke and selectPokemon are
 * shared by all of these and must describe the same slot. The save dialog calls saveBattlebox,
 * which stores the team, returns it as the activity result and finishes the screen.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import cn.quarazo.android.common.ads.AdsView;
import cn.quarazo.android.common.util.Kubun;
import cn.quarazo.android.common.util.ViewAlign;
import cn.quarazo.android.pokeraboXY.bean.BattleboxEx;
import cn.quarazo.android.pokeraboXY.bean.BattleboxPoke;
import cn.quarazo.android.pokeraboXY.bean.BattleboxPokeEx;
import cn.quarazo.android.pokeraboXY.bean.ItemInfo;
import cn.quarazo.android.pokeraboXY.bean.PokeStatus;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.bean.PokewazaEx;
import cn.quarazo.android.pokeraboXY.bean.Tokusei;
import cn.quarazo.android.pokeraboXY.bean.Waza;
import cn.quarazo.android.pokeraboXY.util.BunruiUtil;
import cn.quarazo.android.pokeraboXY.util.CalcUtil;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;
import cn.quarazo.android.pokeraboXY.util.PersonalityUtil;
import cn.quarazo.android.pokeraboXY.util.TypeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Works on the selectBattlebox, selectPokemon, popup and DAO members it inherits; the fields below
 * add the slot being edited and the views needed to route picker results.
 */
public class PokeRaboBattleboxEdit extends AbstractPokeRabo {

  /**
   * Slot position of the entry being edited. It selects the icon to redraw (icon1 for 0) and the
   * list position that createInitPokeInfo and onActivityResult overwrite.
   */
  private int selectPokeIndex = 0; 
  /**
   * Entry shown on screen. Once createInitPokeInfo or onActivityResult has run, it is the same
   * object as the list element at selectPokeIndex, so edits to it go into the saved team.
   */
  private BattleboxPokeEx selectBattleboxPoke;
  /**
   * Kept so that showSaveDialog does not open a second dialog while one is showing, and so that
   * saveBattlebox can read the name and comment typed into it.
   */
  private AlertDialog  battleboxSaveDialog;
  /**
   * Move row that was last tapped or long-pressed. setWaza uses its view id to choose which of the
   * four move slots receives the picked move.
   */
  private View selectWazaView;
  
  private static final int DEFAULT_LEVEL = 50;
  /**
   * Personality code given to new entries. PersonalityUtil turns it into the name shown and into
   * the stat text styles.
   */
  private static final int DEFAULT_PERSONALITY_CD = 20;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mainbattleboxedit);
    dispMode = DISP_MODE.BATTLEBOXEDIT;
    
    // Only a BattleboxEx is accepted. Any other value, or a missing extra, leaves selectBattlebox
    // as it was, and createBaseView then creates an empty team.
    Serializable obj = getIntent().getSerializableExtra("selectBattlebox");
    if(obj instanceof BattleboxEx){
      selectBattlebox = (BattleboxEx)obj;
    }
    
    // dispMode is set first, and the view is built before the base class finishes its setup in
    // onCreateAfter.
    createBaseView(nowView);
    AdsView.setAds(this);
    super.onCreateAfter(savedInstanceState);
  }
  
  @Override
  public void initSearch(View view){
  }
  
  @Override
  public void showVersionDialogClose(){
  }

  @Override
  public boolean createBaseView(View view){

    // A new team gets here with no box number. saveBattlebox later treats a null or 0 box number
    // as a create rather than an update.
    if(selectBattlebox == null){
      selectBattlebox = new BattleboxEx();
    }
    
    if(selectBattlebox.getBattleboxPokeList() == null){
      selectBattlebox.setBattleboxPokeList(new ArrayList<BattleboxPokeEx>());
    }
    
    // 6つ未満の場合、空データを作成
    for (int i = selectBattlebox.getBattleboxPokeList().size(); i < 6; i++) {
      BattleboxPokeEx bean = new BattleboxPokeEx();
      bean.setBoxSeqno(i);
      selectBattlebox.getBattleboxPokeList().add(bean);
    }

    TextView txtBoxname = (TextView) findViewById(R.id.boxname);
    txtBoxname.setText(selectBattlebox.getBoxName());
    
    TextView txtComment = (TextView) findViewById(R.id.comment);
    txtComment.setText(selectBattlebox.getComment());
    
    int i = 0;
    for (final BattleboxPokeEx battleboxPoke : selectBattlebox.getBattleboxPokeList()) {
      if(i > 6){
        break;
      }
      // The slot number is copied into a final local so that each click listener remembers its own
      // slot rather than the shared counter.
      final Integer pokeIndex = i; 
      int intimgIcon = CmnUtil.getPokeIconImgId(this, battleboxPoke.getEntryNo(),
          battleboxPoke.getEntrySubno());
      ImageView imgIcon = (ImageView)findViewById(getIdByName("icon" + (i + 1)));
      imgIcon.setClickable(true);
      imgIcon.setImageResource(intimgIcon);
      imgIcon.setOnClickListener(new OnClickListener() {
        @Override
       public void onClick(View v) {
          selectPokeIndex = pokeIndex;
          selectBattleboxPoke = selectBattlebox.getBattleboxPokeList().get(selectPokeIndex);
          // An empty slot (null or 0 entry number) is drawn blank first and then opens the Pokemon
          // search. A filled slot is only redrawn.
          if (selectBattleboxPoke.getEntryNo() == null
              || selectBattleboxPoke.getEntryNo().equals(0)) {
            createBaseViewPoke();
            onClickSearchPokeDialog(v);
            
          }else{
            createBaseViewPoke();
          }
        }
      });
      i++;
    }
    
    // Only the first call lands here. Later calls keep the slot the user selected.
    if(selectBattleboxPoke == null){
      selectBattleboxPoke = selectBattlebox.getBattleboxPokeList().get(0);
    }
    
    createBaseViewInit();
    createBaseViewPoke();
    return true;
  }
  
  //ポケモン表示
  @Override
  public void dispPokeRabo(Pokemon bean){

    // Picking a Pokemon from search replaces the whole current slot with a fresh level-50 entry,
    // so its previous moves and item are dropped.
    selectBattleboxPoke = createInitPokeInfo(bean, DEFAULT_LEVEL);
    createBaseViewPoke();
    
  }
  
  // 各項目のタップ動作を設定
  public void createBaseViewInit(){
    // The four move rows share one handler. onClickWazaDialog records the tapped row, and that row
    // later decides which move slot is written.
    LinearLayout viewWaza1 = (LinearLayout) findViewById(R.id.editWaza1);
    viewWaza1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onClickWazaDialog(v);
      }
    });
    LinearLayout viewWaza2 = (LinearLayout) findViewById(R.id.editWaza2);
    viewWaza2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onClickWazaDialog(v);
      }
    });
    LinearLayout viewWaza3 = (LinearLayout) findViewById(R.id.editWaza3);
    viewWaza3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onClickWazaDialog(v);
      }
    });
    LinearLayout viewWaza4 = (LinearLayout) findViewById(R.id.editWaza4);
    viewWaza4.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onClickWazaDialog(v);
      }
    });
    
    // The ability, personality and item sections reuse one layout, so each click is bound on its
    // own btnEditItem button. Long presses on those buttons are bound later, each time the section
    // is redrawn.
    LinearLayout viewSpec = (LinearLayout) findViewById(R.id.editSpec);
    viewSpec.findViewById(R.id.btnEditItem).setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        onClickTokuseiDialog(v);
      }
    }); 
    
    LinearLayout viewPersonality = (LinearLayout) findViewById(R.id.editPersonality);
    viewPersonality.findViewById(R.id.btnEditItem).setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        onClickPersonalDialog(v);
      }
    });
    LinearLayout viewItem = (LinearLayout) findViewById(R.id.editItem);
    viewItem.findViewById(R.id.btnEditItem).setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        onClickItemDialog(v);
      }
    });
  }  
  
  // ポケモンの情報を表示
  public void createBaseViewPoke(){
    // A slot with no entry number is replaced by a blank entry marked with number 0 and subnumber
    // 0. createInitPokeInfo also stores it in the team list at selectPokeIndex.
    if(selectBattleboxPoke == null || selectBattleboxPoke.getEntryNo() == null){
      selectBattleboxPoke = createInitPokeInfo(new Pokemon(), DEFAULT_LEVEL);
      selectBattleboxPoke.setEntryNo(0);
      selectBattleboxPoke.setEntrySubno(0);
    }
    entryNo = CmnUtil.getStrEntryNo(selectBattleboxPoke.getEntryNo());
    entrySubno = selectBattleboxPoke.getEntrySubno();
    
    Pokemon bean = null;
    if (selectBattleboxPoke.getEntryNo() != null){
      // The numeric entry number is converted to its string form, because the DAO lookup takes it
      // that way.
      bean = getPokemonDAO().select(entryNo, entrySubno);
    }
    // A failed lookup, or a row without a name, is replaced by a new Pokemon so the drawing code
    // below has an object to read.
    if (bean == null || bean.getEntryName() == null) {
      bean = new Pokemon();
    }    
    selectPokemon = bean;
    // The entry is linked to its Pokemon before setPokemonStatus, which reads getPokemon() to
    // decide whether to calculate stats.
    selectBattleboxPoke.setPokemon(selectPokemon);
    
    setPokemonStatus(selectBattleboxPoke);

    // アイコン
    int intimgIcon = CmnUtil.getPokeIconImgId(this, selectPokemon.getEntryNo(),
        selectPokemon.getEntrySubno());
    // Only the icon of the current slot is refreshed, so the slot strip reflects a newly picked
    // Pokemon at once.
    ImageView imgIcon = (ImageView)findViewById(getIdByName("icon" + (selectPokeIndex + 1)));
    imgIcon.setImageResource(intimgIcon);
    
    TextView txtEntryNo = (TextView) findViewById(R.id.entryno);
    txtEntryNo.setText(selectPokemon.toString());

    ImageView imgPokeImg = (ImageView) findViewById(R.id.pokeImg);
    imgPokeImg.setClickable(true);
    Bitmap pokeImg = getImageBitmap(entryNo, selectBattleboxPoke.getEntrySubno());
    if (pokeImg != null) {
      imgPokeImg.setImageBitmap(pokeImg);
    } else {
      // When no bitmap exists for the entry number and subnumber, the image stored under "m000" is
      // shown instead.
      imgPokeImg.setImageResource(getImgId("m000"));
    }

    // タイプ
    ImageView imgType1 = (ImageView) findViewById(R.id.type1);
    // getImgId returns 0 when no image matches the type id, and then the "type0" image is used.
    // The same fallback is used for the second type and for move types.
    int inttype = getImgId(TypeUtil.ID(selectPokemon.getType1()));
    if (inttype == 0) {
      inttype = getImgId("type0");
    }
    imgType1.setImageResource(inttype);
    ImageView imgType2 = (ImageView) findViewById(R.id.type2);
    inttype = getImgId(TypeUtil.ID(selectPokemon.getType2()));
    if (inttype == 0) {
      inttype = getImgId("type0");
    }
    imgType2.setImageResource(inttype);

    this.setLevelView(selectBattleboxPoke);
    this.setStatusView(selectBattleboxPoke);
    this.setWazaView(selectBattleboxPoke);
    this.setTaokuseiView(selectBattleboxPoke);
    this.setPersonalityView(selectBattleboxPoke);
    this.setItemView(selectBattleboxPoke);     
  } 

  /**
   * Builds a new entry for bean and, as a side effect, makes it the current entry and stores it in
   * the team list at selectPokeIndex. It starts with every IV at 31, every EV at 0, current stats
   * at 0, the default personality and the Pokemon's first ability.
   */
  public BattleboxPokeEx createInitPokeInfo(Pokemon bean, Integer level) {
    BattleboxPokeEx battleboxPoke = new BattleboxPokeEx();

    selectBattleboxPoke = battleboxPoke;
    selectBattlebox.getBattleboxPokeList().set(selectPokeIndex, selectBattleboxPoke);

    battleboxPoke.setPokemon(bean);
    
    battleboxPoke.setEntryNo(bean.getEntryNo());
    battleboxPoke.setEntrySubno(bean.getEntrySubno());

    battleboxPoke.setLevel(level);
    battleboxPoke.setIvs(CalcUtil.createInitPokeStatus(31));
    battleboxPoke.setEvs(CalcUtil.createInitPokeStatus(0));
    battleboxPoke.setPersonalityCd(DEFAULT_PERSONALITY_CD);
    battleboxPoke.setNows(CalcUtil.createInitPokeStatus(0));

    battleboxPoke.setSpec(bean.getSpec1());

    return battleboxPoke;
  }  
  
  /**
   * レベルを表示
   * @param selectBattleboxPoke
   */  
  public void setLevelView(BattleboxPokeEx selectBattleboxPoke){ 
    TextView txtLevel = (TextView)findViewById(getIdByName("editLevel"));
    txtLevel.setText(new StringBuilder().append( 
        "Lv.").append(CmnUtil.NullToEmpty(selectBattleboxPoke.getLevel())
        ).toString());
  }

  /**
   * ステータスを表示
   */
  public void setStatusView(BattleboxPokeEx selectBattleboxPoke) {
    // nows holds the calculated stats. ivs and evs are read without a null check, so they must be
    // set, which createInitPokeInfo does for new entries.
    PokeStatus nows = selectBattleboxPoke.getNows();
    PokeStatus ivs = selectBattleboxPoke.getIvs();
    PokeStatus evs = selectBattleboxPoke.getEvs();
    Integer personalityCd = selectBattleboxPoke.getPersonalityCd();
    final Pokemon pokemon = selectPokemon;

    if (nows == null) {
      nows = new PokeStatus();
    }

    TableRow row_hp = (TableRow) findViewById(R.id.battle_status_hp);
    // Each row gets the calculated value, the species base stat, the IV, the EV and the
    // personality code, so that PersonalityUtil can style the row.
    setStatus(row_hp, nows.getHp(), pokemon.getHp(), ivs.getHp(), evs.getHp(), personalityCd, Kubun.STATUS_IDX_HP);

    TableRow row_atk = (TableRow) findViewById(R.id.battle_status_atk);
    setStatus(row_atk, nows.getAtk(), pokemon.getAtk(), ivs.getAtk(), evs.getAtk(), personalityCd, Kubun.STATUS_IDX_ATK);

    TableRow row_def = (TableRow) findViewById(R.id.battle_status_def);
    setStatus(row_def, nows.getDef(), pokemon.getDef(), ivs.getDef(), evs.getDef(), personalityCd, Kubun.STATUS_IDX_DEF);

    TableRow row_tat = (TableRow) findViewById(R.id.battle_status_tat);
    setStatus(row_tat, nows.getTat(), pokemon.getTat(), ivs.getTat(), evs.getTat(), personalityCd, Kubun.STATUS_IDX_TAT);

    TableRow row_tdf = (TableRow) findViewById(R.id.battle_status_tdf);
    setStatus(row_tdf, nows.getTdf(), pokemon.getTdf(), ivs.getTdf(), evs.getTdf(), personalityCd,
        Kubun.STATUS_IDX_TDF);
    TableRow row_spd = (TableRow) findViewById(R.id.battle_status_spd);
    setStatus(row_spd, nows.getSpd(), pokemon.getSpd(), ivs.getSpd(), evs.getSpd(), personalityCd,
        Kubun.STATUS_IDX_SPD);

  }

  /**
   * Fills one stat row. Null numbers are shown as 0, and the base, IV and EV values are also shown
   * on progress bars.
   */
  public void setStatus(TableRow tableRow, Integer now, Integer base, Integer iv, Integer ev, Integer personality, Integer colmNo) {

    TextView lblStatus = (TextView) tableRow.findViewById(R.id.lbl_status);
    lblStatus.setText(getLblStatus(colmNo));
    
    TextView txtFinalStatus = (TextView) tableRow.findViewById(R.id.final_status);
    // The final value is right-aligned in four characters. For example 95 becomes "  95", and a
    // null becomes "   0".
    txtFinalStatus.setText(String.format("%1$4s", CmnUtil.NullToZero(now)));
    PersonalityUtil.setTextStyle(getResources(), txtFinalStatus, personality, colmNo);
    PersonalityUtil.setTextStyle(getResources(), lblStatus, personality, colmNo);
    
    TextView txtBaseStatus = (TextView) tableRow.findViewById(R.id.base_status);
    txtBaseStatus.setText(CmnUtil.NullToZero(base).toString());
    ProgressBar baseBar = (ProgressBar) tableRow.findViewById(R.id.base_status_bar);
    baseBar.setProgress(CmnUtil.NullToZero(base));
    
    TextView txtIvStatus = (TextView) tableRow.findViewById(R.id.iv_status);
    txtIvStatus.setText(CmnUtil.NullToZero(iv).toString());
    ProgressBar ivBar = (ProgressBar) tableRow.findViewById(R.id.iv_status_bar);
    ivBar.setProgress(CmnUtil.NullToZero(iv));
    TextView txtEvStatus = (TextView) tableRow.findViewById(R.id.ev_status);
    txtEvStatus.setText(CmnUtil.NullToZero(ev).toString());
    
    ProgressBar evBar = (ProgressBar) tableRow.findViewById(R.id.ev_status_bar);
    evBar.setProgress(CmnUtil.NullToZero(ev));

  }

  public String getLblStatus(Integer colmNo) {

    // Maps a stat index to its label. An index that matches none of the six stats gives an empty
    // label.
    return (colmNo == Kubun.STATUS_IDX_HP ? getString(R.string.lbl_HP)
        : Kubun.STATUS_IDX_ATK == colmNo ? getString(R.string.lbl_ATK)
            : Kubun.STATUS_IDX_DEF == colmNo ? getString(R.string.lbl_DEF)
                : Kubun.STATUS_IDX_TAT == colmNo ? getString(R.string.lbl_TAT)
                    : Kubun.STATUS_IDX_TDF == colmNo ? getString(R.string.lbl_TDF)
                        : Kubun.STATUS_IDX_SPD == colmNo ? getString(R.string.lbl_SPD) : "");
  }
  
  /**
   * Redraws all four move rows from the move numbers stored on the entry.
   */
  public void setWazaView(BattleboxPokeEx selectBattleboxPoke){ 
    LinearLayout viewWaza = (LinearLayout) findViewById(R.id.editWaza);
    ((TextView) viewWaza.findViewById(R.id.wazaTitle)).setText("技");

    LinearLayout viewWaza1 = (LinearLayout) findViewById(R.id.editWaza1);
    this.setWazaView(viewWaza1, selectBattleboxPoke.getWazaNo1());
    LinearLayout viewWaza2 = (LinearLayout) findViewById(R.id.editWaza2);
    this.setWazaView(viewWaza2, selectBattleboxPoke.getWazaNo2());
    LinearLayout viewWaza3 = (LinearLayout) findViewById(R.id.editWaza3);
    this.setWazaView(viewWaza3, selectBattleboxPoke.getWazaNo3());
    LinearLayout viewWaza4 = (LinearLayout) findViewById(R.id.editWaza4);
    this.setWazaView(viewWaza4, selectBattleboxPoke.getWazaNo4());
      
  }
  
  /**
   * A move number the DAO cannot resolve, for example an unset slot, is drawn as an empty Waza, so
   * the row shows a blank name.
   */
  public void setWazaView(View view, String wazaNo){ 
    //技を表示
    Waza bean = getWazaDAO().select(wazaNo);
    
    if(bean == null || bean.getWazaName() == null) {
      bean = new Waza();
    }
    this.setWazaView(view, bean);
  }

  /**
   * Draws one move row and rebinds its long press to this bean, so the card always shows the move
   * that is currently drawn in that row.
   */
  public void setWazaView(View view, final Waza bean){ 
    TextView txtWazaName = (TextView) view.findViewById(R.id.wazaName);
    txtWazaName.setText(bean.getWazaName());

    ImageView imgType = (ImageView) view.findViewById(R.id.wazaType);
    int inttype = getImgId(TypeUtil.ID(bean.getType()));
    if (inttype == 0) {
      inttype = getImgId("type0");
    }
    imgType.setImageResource(inttype);

    ImageView imgBunrui = (ImageView) view.findViewById(R.id.wazaBunrui);
    int intBunrui = getImgId(BunruiUtil.ID(bean.getBunrui()));
    if (intBunrui == 0) {
      // When no category image matches, the image named "bunrui" is used, which parallels the
      // "type0" fallback above.
      intBunrui = getImgId("bunrui");
    }
    imgBunrui.setImageResource(intBunrui);       
    
    view.setOnLongClickListener(new OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // 技
        if (bean.getWazaNo() != null) {
          // 以前に開いていた場合は閉じる
          if (wazaPopupWindow != null) {
            wazaPopupWindow.dismiss();
          }
          // 技カードを表示
          wazaPopupWindow = new WazaPopupWindow(PokeRaboBattleboxEdit.this,
              topView, bean, selectPokemon);
          wazaPopupWindow.showAtLocation(ViewAlign.centerTop(), 0, 0);
          
          // A long press also records the row. Since false is returned, the press is not consumed,
          // and the row's click handler can still run on release.
          selectWazaView = v;
        }
        
        return false;
      }
    });  
  
  }
  
  /**
   * Redraws the move row last recorded in selectWazaView. It does nothing when no row has been
   * recorded.
   */
  public void setWazaView(Waza waza){ 
    if (selectWazaView != null) {
      setWazaView(selectWazaView, waza);
    }
  }
  /**
   * 特性を表示
   * @param selectBattleboxPoke
   */
  public void setTaokuseiView(BattleboxPokeEx selectBattleboxPoke){
    LinearLayout viewItem = (LinearLayout) findViewById(R.id.editSpec);
    ((TextView) viewItem.findViewById(R.id.itemTitle)).setText("特性");
    TextView txtItemName = (TextView)viewItem.findViewById(R.id.item);
    // An entry without an ability takes the Pokemon's first ability. This changes the entry
    // itself, not only the display.
    if(selectBattleboxPoke.getSpec() == null){
      selectBattleboxPoke.setSpec(selectPokemon.getSpec1());
    }
    txtItemName.setText(selectBattleboxPoke.getSpec());

    // The ability is captured when the section is drawn. setSpec redraws the section, which
    // replaces this listener with one that holds the new value.
    final String selectSpec = selectBattleboxPoke.getSpec();
    viewItem.findViewById(R.id.btnEditItem).setOnLongClickListener(new OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // 特性
        if (selectSpec != null) {
          // 以前に開いていた場合は閉じる
          if (tokuseiPopupWindow != null) {
            tokuseiPopupWindow.dismiss();
          }
          // 特性カードを表示
          Tokusei bean = getTokuseiDAO().select(selectSpec);
          // The card is built from a fresh DAO lookup of the ability name. The last argument is
          // passed as null.
          tokuseiPopupWindow = new TokuseiPopupWindow(
              PokeRaboBattleboxEdit.this,
              topView, bean, null);
          tokuseiPopupWindow.showAtLocation(ViewAlign.centerTop(), 0, 0);
        }
        return false;
      }
    });   
  }
  
  /**
   * 性格を表示
   * @param selectBattleboxPoke
   */
  public void setPersonalityView(BattleboxPokeEx selectBattleboxPoke){
    LinearLayout viewItem = (LinearLayout) findViewById(R.id.editPersonality);
    ((TextView) viewItem.findViewById(R.id.itemTitle)).setText("性格");
    TextView txtItemName = (TextView)viewItem.findViewById(R.id.item);
    txtItemName.setText(PersonalityUtil.getName(this, selectBattleboxPoke.getPersonalityCd()));
  } 
  
  /**
   * 持ち物を表示
   * @param selectBattleboxPoke
   */
  public void setItemView(BattleboxPokeEx selectBattleboxPoke){
    // An unset or unknown item code gives an empty ItemInfo, so the item name shows blank.
    ItemInfo bean = getItemDAO().select(selectBattleboxPoke.getItemCd());
    if(bean == null || bean.getItemName()==null){
      bean = new ItemInfo();
    }
    LinearLayout viewItem = (LinearLayout) findViewById(R.id.editItem);
    ((TextView) viewItem.findViewById(R.id.itemTitle)).setText("持物");
    TextView txtItemName = (TextView)viewItem.findViewById(R.id.item);
    txtItemName.setText(bean.getItemName());
    final Integer selectItemCd = selectBattleboxPoke.getItemCd();
    viewItem.findViewById(R.id.btnEditItem).setOnLongClickListener(new OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // 持ち物
        if (selectItemCd != null) {
          // 以前に開いていた場合は閉じる
          if (itemPopupWindow != null) {
            itemPopupWindow.dismiss();
          }
          // 持ち物カードを表示
          ItemInfo bean = getItemDAO().select(selectItemCd);
          itemPopupWindow = new ItemPopupWindow(
              PokeRaboBattleboxEdit.this,
              topView, bean);
          itemPopupWindow.showAtLocation(ViewAlign.centerTop(), 0, 0);
        }
        return false;
      }
    }); 
  }  
  
  /**
   * ステータスをタップしたときの動作
   * @param view
   */
  public void onClickStatusDialog(View view){
    if(isSelectedPokemon()){
      createInputStatusPopupWindow(view);
    }
  }
  
  public boolean createInputStatusPopupWindow(View view){
    dismissPopupWindow();
    // The popup receives the current entry itself, so the values it edits are those that get
    // saved.
    inputStatusBasePopupWindow = new InputStatusBasePopupWindow(this, topView, selectBattleboxPoke);
    inputStatusBasePopupWindow.setParentActivity(this);
    inputStatusBasePopupWindow.showAsDropDown(findViewById(R.id.atk_top_info), 0, 0);
    return true;
  }
  
  /**
   * ポケモンをタップしたときの動作
   * @param view
   */
  public void onClickSearchPokeDialog(View view){
    createPokeListPopupWindow();
  }
  
  public void onClickCancel(View view){
    dismissPopupWindow();
  }
  
  @Override
  public void onClickSearch(View view){
    
    LinearLayout layout = null;
    // When the Pokemon list and the move list are both showing, the move list's layout wins
    // because it is checked second.
    if(pokeListPopupWindow != null && pokeListPopupWindow.isShowing()){
      layout = (LinearLayout)pokeListPopupWindow.getRootView().findViewById(R.id.dialog_layout);
    }
    if(pokewazaListPopupWindow != null && pokewazaListPopupWindow.isShowing()){
      layout = (LinearLayout)pokewazaListPopupWindow.getRootView().findViewById(R.id.dialog_layout);
    }
    
    if(layout != null){
      TextView txtEntry = (TextView)layout.findViewById(R.id.entry);
      initSearch(view);
      // The text in the entry field is used for the lookup. The field is cleared and the soft
      // keyboard hidden whether or not the lookup matched.
      boolean result = selectSearchAction(txtEntry.getText().toString());
      if(!result){
        // 選択しなかったことを通知
        Toast toast = Toast.makeText(PokeRaboBattleboxEdit.this, getString(R.string.msg_not_found_speach), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 60);
        toast.show();
      }
      txtEntry.setText("");
      InputMethodManager inputMethodManager =    
          (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
      inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);   
    }
  }
 
  @Override
  public boolean selectSearchAction(String value){
    boolean result = true;
    if(pokeListPopupWindow != null && pokeListPopupWindow.isShowing()){
      // For a Pokemon search, numeric input is first tried as an entry number, for example "25"
      // looks up entry 25. Then selectByName is tried with false and then with true. The first hit
      // with an entry number is shown and the popup closed.
      if(CmnUtil.isNumeric(value)){
        Pokemon bean = getPokemonDAO().select(
            CmnUtil.getStrEntryNo(Integer.parseInt(value)));
        if(bean.getEntryNo() != null){
          dispPokeRabo(bean);
          dismissPopupWindow();
          return result;
        }
      }
      Pokemon bean = getPokemonDAO().selectByName(value, false);
      if(bean.getEntryNo() != null){
        dispPokeRabo(bean);
        dismissPopupWindow();
        return result;
      }
      bean = getPokemonDAO().selectByName(value, true);
      if(bean.getEntryNo() != null){
        dispPokeRabo(bean);
        dismissPopupWindow();
        return result;
      }
    }
    if(pokewazaListPopupWindow != null && pokewazaListPopupWindow.isShowing()){
      // For a move search, the name is first matched only among moves listed for the current
      // entry's Pokemon. The first row found is used.
      PokewazaEx serachBean = new PokewazaEx();
      serachBean.setEntryNo(selectBattleboxPoke.getEntryNo());
      serachBean.setEntrySubno(selectBattleboxPoke.getEntrySubno());
      serachBean.setWazaName(value);
      List<PokewazaEx> wazaList = getPokewazaDAO().selectList(serachBean);
      if(wazaList.size() > 0){
        // 技を選択
        Waza waza = wazaList.get(0);
        setWaza(waza);
        dismissPopupWindow();
        return result;
      }
      // If the name matches a move outside that list, the user is warned with
      // msg_not_selected_waza_mine, but the move is still assigned.
      Waza waza = getWazaDAO().selectByName(value, false);
      if (waza.getWazaNo() != null) {
        // 選択しなかったことを通知
        Toast toast = Toast.makeText(PokeRaboBattleboxEdit.this, getString(R.string.msg_not_selected_waza_mine), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 60);
        toast.show();
        setWaza(waza);
        dismissPopupWindow();
        return result;
       }
    }
    return false;
  }
  
  public boolean createPokeListPopupWindow(){
    this.dismissPopupWindow();
    pokeListPopupWindow = new PokeListPopupWindow(this, topView);
    pokeListPopupWindow.setParentActivity(this);
    // Opens the list with a vertical offset of minus the display height.
    pokeListPopupWindow.showAsDropDown(0, displayHeight * -1);
    return true;
  }  
  
  /**
   * レベルをタップしたときの動作
   * @param view
   */
  public void onClickLevelDialog(View view){
    if(isSelectedPokemon()){
      createInputLevelPopupWindow(view);
    }
  }
  
  public boolean createInputLevelPopupWindow(View view){
    this.dismissPopupWindow();
    // The popup starts from the current level and reports the chosen value back through setLevel.
    Integer level = selectBattleboxPoke.getLevel();
    inputLevelPopupWindow = new InputLevelPopupWindow(this, topView, level);
    inputLevelPopupWindow.setParentActivity(this);
    inputLevelPopupWindow.showAsDropDown(findViewById(R.id.poke_info_top), 0, 0);
    return true;
  }
  
  /**
   * Stores the level, redraws it and recalculates the stats, because the stats depend on the
   * level.
   */
  public void setLevel(Integer level){
    selectBattleboxPoke.setLevel(level);
    setLevelView(selectBattleboxPoke);
    setPokemonStatus(selectBattleboxPoke);
  }
  
  /**
   * 個体値チェックをタップしたときの動作
   * @param view
   */
  public void onClickIvCheckDialog(View view){
    if(isSelectedPokemon()){
      createIvCheckPopupWindow(view);
    }
  }
  
  public boolean createIvCheckPopupWindow(View view){
    // 個体値チェックを表示
    intentPokeRaboIvCheck(selectBattleboxPoke);
    return true;
  }
  
  /**
   * Passes the current entry to the IV check screen under "selectPokeBattleInfo". onActivityResult
   * reads it back under the same key.
   */
  public void intentPokeRaboIvCheck(BattleboxPokeEx battleboxPoke){
    Intent intent = new Intent();
    intent.putExtra("selectPokeBattleInfo", battleboxPoke);
    intent.putExtra("dispMode", DISP_MODE.IV_CHECK);
    intent.setClassName("cn.quarazo.android.pokeraboXY.apis", "cn.quarazo.android.pokeraboXY.apis.PokeRaboIvCheck");
    // REQUEST_CODE_CALC is the one that onActivityResult checks.
    startActivityForResult(intent, REQUEST_CODE_CALC);
  }  
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // Only a successful return from request REQUEST_CODE_CALC replaces the current entry, in the box list too, and
    // redraws it.
    if (requestCode == REQUEST_CODE_CALC && resultCode == Activity.RESULT_OK) {
      // The returned entry replaces the current entry object, so any earlier references to the old
      // entry no longer reach the team.
      selectBattleboxPoke = (BattleboxPokeEx) intent.getSerializableExtra("selectPokeBattleInfo");
      selectBattlebox.getBattleboxPokeList().set(selectPokeIndex, selectBattleboxPoke);
      createBaseViewPoke();
    }
    // Speech results and the return from other screens are handled by the base class.
    super.onActivityResult(requestCode, resultCode, intent);
  }
  
  /**
   * Reports whether a Pokemon with an entry number is loaded. When none is, it shows a toast, so
   * every edit action guarded by it gives feedback instead of opening a popup.
   */
  public boolean isSelectedPokemon(){
    boolean result = true;
    if((selectPokemon == null || selectPokemon.getEntryNo() ==null )){
      result = false;
    }
    if(!result){
      // 選択しなかったことを通知
      Toast toast = Toast.makeText(this, getString(R.string.msg_not_selected_pokemon), Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 60);
      toast.show();
    }
    return result;
  }
  
  /**
   * 性格をタップしたときの動作
   * @param view
   */
  public void onClickPersonalDialog(View view){
    if(isSelectedPokemon()){
      createInputPersonalPopupWindow(view);
    }
  }
  
  /**
   * The popup starts from the current personality and reports back through setPersonalityCd.
   */
  public boolean createInputPersonalPopupWindow(View view){
    this.dismissPopupWindow();
    Integer personalityCd = selectBattleboxPoke.getPersonalityCd();
    inputPersonalPopupWindow = new InputPersonalPopupWindow(this, topView, personalityCd);
    inputPersonalPopupWindow.setParentActivity(this);
    inputPersonalPopupWindow.showAsDropDown(findViewById(R.id.poke_info_top), 0, 0);
    return true;
  }
  
  /**
   * Recalculates the stats after the change, because the personality affects them and the text
   * styles of the stat rows.
   */
  public void setPersonalityCd(Integer personalityCd){
    selectBattleboxPoke.setPersonalityCd(personalityCd);
    setPersonalityView(selectBattleboxPoke);
    setPokemonStatus(selectBattleboxPoke);
  }
  
  /**
   * 技をタップしたときの動作
   * @param view
   */
  public void onClickWazaDialog(View view){
    if(isSelectedPokemon()){
      createInputWazaPopupWindow(view);
    }
  }
  
  public boolean createInputWazaPopupWindow(View view){
    this.dismissPopupWindow();
    // The move list is limited to the current Pokemon. The tapped row is recorded so that setWaza
    // knows which slot to fill.
    pokewazaListPopupWindow = new PokewazaListPopupWindow(this, topView, selectPokemon);
    pokewazaListPopupWindow.setParentActivity(this);
    pokewazaListPopupWindow.showAsDropDown(findViewById(R.id.poke_info_top), 0, 0);
    selectWazaView = view;
    return true;
  }

  public void setWaza(Waza waza){
    if(selectWazaView != null){
      // Both the move number and the Waza bean are stored. Example: a move picked after tapping
      // editWaza3 sets WazaNo3 and Waza3. An id matching none of the four rows stores nothing but
      // still redraws the row.
      switch(selectWazaView.getId()){
      case R.id.editWaza1 :
        selectBattleboxPoke.setWazaNo1(waza.getWazaNo());
        selectBattleboxPoke.setWaza1(waza);
        break;
      case R.id.editWaza2 :
        selectBattleboxPoke.setWazaNo2(waza.getWazaNo());
        selectBattleboxPoke.setWaza2(waza);
        break;
      case R.id.editWaza3 :
        selectBattleboxPoke.setWazaNo3(waza.getWazaNo());
        selectBattleboxPoke.setWaza3(waza);
        break;
      case R.id.editWaza4 :
        selectBattleboxPoke.setWazaNo4(waza.getWazaNo());
        selectBattleboxPoke.setWaza4(waza);
        break;
      default:
        break;
      }
      this.setWazaView(selectWazaView, waza);
    }
  }
  
  /**
   * 特性をタップしたときの動作
   * @param view
   */
  public void onClickTokuseiDialog(View view){
    if(isSelectedPokemon()){
      createInputTokuseiPopupWindow(view);
    }
  }
  
  public boolean createInputTokuseiPopupWindow(View view){
    this.dismissPopupWindow();
    // No parent activity is set on this popup, unlike the other pickers. Its choice arrives
    // through setSpec.
    inputTokuseiPopupWindow = new InputTokuseiPopupWindow(this, topView, selectPokemon);
    inputTokuseiPopupWindow.showAsDropDown(findViewById(R.id.poke_info_top), 0, 0);
    return true;
  }  
  
  /**
   * Only the ability section is redrawn. The stats are not recalculated here.
   */
  public void setSpec(String spec){
    selectBattleboxPoke.setSpec(spec);
    setTaokuseiView(selectBattleboxPoke);
  }
  
  /**
   * 持ち物をタップしたときの動作
   * @param view
   */
  public void onClickItemDialog(View view){
    if(isSelectedPokemon()){
      createInputItemPopupWindow(view);
    }
  }
  
  public boolean createInputItemPopupWindow(View view){
    this.dismissPopupWindow();
    itemListPopupWindow = new ItemListPopupWindow(this, topView);
    itemListPopupWindow.setParentActivity(this);
    itemListPopupWindow.showAsDropDown(findViewById(R.id.poke_info_top), 0, 0);
    return true;
  }  

  // 持ち物  
  public void setItemInfo(ItemInfo itemInfo) {
    selectBattleboxPoke.setItemCd(itemInfo.getItemCd());
    selectBattleboxPoke.setItemInfo(itemInfo);
    setItemView(selectBattleboxPoke);
  }
  
  /**
   * 保存をタップしたときの動作
   * @param view
   */
  public void onClickSave(View view){
    if(isSelectedPokemon()){
      showSaveDialog();
    }
  }

  private void showSaveDialog(){
    // A second tap on save while the dialog is showing does nothing.
    if (battleboxSaveDialog == null || !battleboxSaveDialog.isShowing()) {
      LayoutInflater inflater = LayoutInflater.from(this);
      final View layout = inflater.inflate(R.layout.battlebox_save_dialog, (ViewGroup) findViewById(R.id.dialog_layout));

      AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
      dialogBuilder.setTitle(R.string.msg_save_comfilm);
      dialogBuilder.setIcon(R.drawable.info);
      
      Button btnOk = (Button)layout.findViewById(R.id.btn_save);
      btnOk.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          saveBattlebox();
          battleboxSaveDialog.dismiss();
        }
      });
      
      Button btnCancel = (Button)layout.findViewById(R.id.btn_cancel);
      btnCancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          battleboxSaveDialog.dismiss();
        }
      });
      
      EditText txtBoxname = (EditText)layout.findViewById(R.id.boxname);
      // A blank name is replaced by "チーム" plus the box number. A new box uses the highest stored
      // box number plus one; for example, with a highest of 3 it proposes "チーム4".
      if(CmnUtil.NullToEmpty(selectBattlebox.getBoxName()).equals("")){
        Long boxNo = selectBattlebox.getBoxNo();
        if(boxNo == null || boxNo == 0){
          boxNo = getBattleboxDAO().getMaxBoxNo() + 1;
        }
        txtBoxname.setText("チーム" + boxNo);
      }else{
        txtBoxname.setText(selectBattlebox.getBoxName());
      }
      
      EditText txtComment = (EditText)layout.findViewById(R.id.comment);
      txtComment.setText(selectBattlebox.getComment());
      
      dialogBuilder.setView(layout);
      battleboxSaveDialog = dialogBuilder.create();
      battleboxSaveDialog.show();
    }
  }
  
  /**
   * Saves the team, returns it with "create" or "update" as the result, and closes the screen. The
   * dialog must already exist, because the name and comment are read from it.
   */
  public void saveBattlebox(){

    int boxSeqno = 0;
    // Filled slots are renumbered from 0 in list order and empty slots are skipped. Example: slots
    // A, empty, B become A=0 and B=1, while the empty slot keeps its own number.
    for (BattleboxPoke battleboxPoke : selectBattlebox.getBattleboxPokeList()) {
      if(battleboxPoke.getEntryNo() == null || battleboxPoke.getEntryNo() == 0){
        continue;
      }
      battleboxPoke.setBoxNo(selectBattlebox.getBoxNo());
      battleboxPoke.setBoxSeqno(boxSeqno);
      boxSeqno++;
    }
    
    EditText txtBoxname = (EditText)battleboxSaveDialog.findViewById(R.id.boxname);
    if(txtBoxname != null){
      selectBattlebox.setBoxName(txtBoxname.getText().toString());
    }
    
    EditText txtComment = (EditText)battleboxSaveDialog.findViewById(R.id.comment);
    if(txtComment != null){
      selectBattlebox.setComment(txtComment.getText().toString());
    }
    
    String updateMode = null; 
    // A null or 0 box number means the team has never been stored, so a create is done; otherwise
    // the stored team is updated.
    if (selectBattlebox.getBoxNo() == null || selectBattlebox.getBoxNo() == 0) {
      getBattleboxDAO().createEx(selectBattlebox);
      updateMode = "create";
    } else {
      getBattleboxDAO().updateEx(selectBattlebox);
      updateMode = "update";
    }
    Intent intent = new Intent();
    intent.putExtra("selectBattlebox", selectBattlebox);
    intent.putExtra("updateMode", updateMode);
    setResult(RESULT_OK, intent);
    finish();
  }
  
  /**
   * 詳細検索をタップしたときの動作
   * @param view
   */
  public void onClickDetailSearch(View view){
    // The detail search buttons are forwarded to the Pokemon list popup, but only while it is
    // showing.
    if(pokeListPopupWindow != null && pokeListPopupWindow.isShowing()){
      pokeListPopupWindow.onClickDetailSearch(view);
    }
  }
  
  /**
   * 詳細検索を開くをタップしたときの動作
   * @param view
   */
  public void onClickDetailOpen(View view){
    if(pokeListPopupWindow != null && pokeListPopupWindow.isShowing()){
      pokeListPopupWindow.onClickDetailOpen(view);
    }
  }
  
  /**
   * Stats are calculated only when a real Pokemon is attached to the slot, and redrawn always, so
   * an empty slot does not keep the stats of the slot shown before.
   */
  public void setPokemonStatus(BattleboxPokeEx selectBattleboxPoke){
    if(selectBattleboxPoke.getPokemon().getEntryNo() != null){
      CalcUtil.setPokemonStatus(selectBattleboxPoke);
    }
    setStatusView(selectBattleboxPoke);
  }  
  
  public void onClickExit(View view){
    finish();
  } 
}
