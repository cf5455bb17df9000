/*
 * Shows the detail screen for one entry, chosen by the inherited entryNo and entrySubno, and lets
 * the user swipe between entries and set a custom image. createBaseView loads the entry and fills
 * a given view with its number and name, image, types, stats, abilities, egg groups, damage table,
 * evolution chain, other forms, and four tabs: info, moves, same-type list and same-ability list.
 * A horizontal swipe goes through onTouch, then actionViewFlipper, then setEntryNo, which steps
 * through the list of the current tab (selectTabMode), then createBaseView on a fresh layout, then
 * setViewFlipper. The image dialog starts the gallery or the camera. The camera output URI is kept
 * in preferences so onActivityResult can read the picture and delete the file.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.quarazo.android.common.Constants.CmnConst;
import cn.quarazo.android.common.Constants.PreferenceKey;
import cn.quarazo.android.common.util.AndroidDisplayUtil;
import cn.quarazo.android.common.util.ImageFactory;
import cn.quarazo.android.common.util.Kubun;
import cn.quarazo.android.common.util.UtilImage;
import cn.quarazo.android.common.util.ViewAlign;
import cn.quarazo.android.pokeraboXY.bean.PokeEv;
import cn.quarazo.android.pokeraboXY.bean.PokeInfo;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.bean.PokewazaEx;
import cn.quarazo.android.pokeraboXY.bean.Tokusei;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;
import cn.quarazo.android.pokeraboXY.util.HowToUtil;
import cn.quarazo.android.pokeraboXY.util.TypeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PokeRabo extends AbstractPokeRabo {
	/**
	 * Set to the gallery pick Intent, then replaced in onActivityResult by the returned data
	 * Intent, whose getData() gives the picked or captured URI.
	 */
	Intent intent;
	TextView mTextViewEntryName;

	/**
	 * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
	 */
	private final int REQUEST_PICK_IMAGE = 1;
	private final int REQUEST_CAMERA = 2;

	/**
	 * The move-filter button currently marked as selected. onClickWazaHowTo compares a tapped
	 * button with it to skip reloading the same filter, and createBaseView resets it to the
	 * all-moves button.
	 */
	private View selectedWazaTabView;
	/**
	 * Ability and type whose lists the tabs show. They survive a change of entry only while the
	 * new entry still has that value; otherwise createBaseView resets them to the entry's first
	 * one.
	 */
	private String selectSpec = null;
	private String selectType = null;
	/**
	 * 0 to 3, matching tab0 to tab3. The tab listener, onClickType and onClickSpec set it. In
	 * setEntryNo, values 2 and 3 make swipes step through the type list or the ability list
	 * instead of by number.
	 */
	private int selectTabMode = 0;
	/**
	 * Index of the shown entry in the type list and the ability list. setEntryNo adds the swipe
	 * offset to these, and the list builders recompute them from the current entry.
	 */
	private int selectSpecPosition = 0;
	private int selectTypePosition = 0;

	/**
	 * Raw X at ACTION_DOWN. The raw X at ACTION_UP is compared with it to detect a swipe.
	 */
	private float firstTouch;
	private float endTouch;
	private boolean otherTouch = false;
	/**
	 * Set to true as soon as a swipe starts a flip. The image's touch listener returns it, so the
	 * ACTION_UP that ends a swipe is consumed and the image's click does not fire.
	 */
	private boolean isFlip = false;

	/**
	 * Each flag is true while its flip animation runs. onTouch swallows every touch while either
	 * one is set.
	 */
	private boolean animationInFlg = false;
	private boolean animationOutFlg = false;

	private ViewFlipper viewFlipper;

	private AlertDialog imageSelectTypeDialog;
	private ImagePopupWindow imagePopupWindow;
	private ImageListPopupWindow imageListPopupWindow;
	private ImageButton btnImageSearch;
	/**
	 * Cleared before the gallery or camera is launched and set by the resize in onActivityResult.
	 * The image popup is shown only when it is non-null.
	 */
	private Bitmap imageBitmap;
    private ArrayList imageListData;
    ProgressDialog progressDialog;

	/**
	 * Not set in onCreate. Each path that needs it creates it from getPreferences(MODE_PRIVATE) on
	 * first use.
	 */
	private SharedPreferences sp;

    /**
     * URI of the picture to load, taken from the result Intent or, for the camera, from the URI
     * saved in preferences.
     */
    private Uri photoUri = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below can find the flipper and base
		// layout.
		setContentView(R.layout.main);
		// メイン処理
		dispMode = DISP_MODE.POKEMON;
		viewFlipper = (ViewFlipper) this.findViewById(R.id.baseFlipper);
		// Starts as the flipper's current child. setViewFlipper replaces it with each newly built
		// view, and list and tab lookups go through it.
		this.nowView = viewFlipper.getCurrentView();
		// Touches that child views don't consume reach onTouch through the base layout, so a swipe
		// anywhere on the screen can flip.
		this.findViewById(R.id.baselayout).setOnTouchListener(this);
		// When entryNo is still null, this sets it to "000" with subno 0 and clears selectPokemon.
		// In the default tab mode, 0 plus 0 then fails the range check (the sum must be above 0),
		// so nothing else changes.
		setEntryNo(0);
    	//キーボード表示抑止
    	this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    	if (this.selectPokemon != null){
			entryNo = CmnUtil.getStrEntryNo(selectPokemon.getEntryNo());
			entrySubno = selectPokemon.getEntrySubno();
			createBaseView(nowView);
    	} else {
			// 他のActivityから遷移時のフォーム編集対応。
			Pokemon bean = (Pokemon) getIntent().getSerializableExtra("selectPokemon");
			if (bean != null) {
				entryNo = CmnUtil.getStrEntryNo(bean.getEntryNo());
				entrySubno = bean.getEntrySubno();
				createBaseView(nowView);
			}
    	}
		super.onCreateAfter(savedInstanceState);
	}

	@Override
	public void initSearch(View view) {
		// Forgets the chosen ability and type and the list positions, so the next createBaseView
		// takes them from the new entry.
		selectSpec = null;
		selectType = null;
		selectSpecPosition = 0;
		selectTypePosition = 0;
		// ポケモン情報リセット
		selectPokemon = null;
		// 順番リセット
		sortKey = null;
		sortDESC = false;
		// タブ戻す。
		TabHost tabs=(TabHost)nowView.findViewById(R.id.base_tabhost);
		// Goes back to the first tab. This does not reset selectTabMode itself, which only the tab
		// listener updates.
		tabs.setCurrentTab(0);
	}

	public void createTab(View view){
		// Each view inflated by actionViewFlipper has its own TabHost, so this runs once per view.
		TabHost tabs=(TabHost)view.findViewById(R.id.base_tabhost);
		// getTabWidget() is null until setup() has run on the TabHost, so this guard makes the
		// tabs get added only once per view.
		if (tabs.getTabWidget() == null){
	        tabs.setup();

	        TabHost.TabSpec tab0=tabs.newTabSpec("tab0");
	        tab0.setIndicator(getString(R.string.lbl_tab_baseinfo));
	        //ContentViewを指定
	        tab0.setContent(R.id.content0);//指定したView
	        //Tabの追加
	        tabs.addTab(tab0);

	        TabHost.TabSpec tab1=tabs.newTabSpec("tab1");
	        tab1.setIndicator(getString(R.string.lbl_tab_waza_Default));
	        tab1.setContent(R.id.content1);
	        tabs.addTab(tab1);

	        TabHost.TabSpec tab2=tabs.newTabSpec("tab2");
	        tab2.setIndicator(getString(R.string.lbl_tab_type_Default));
	        tab2.setContent(R.id.content2);
	        tabs.addTab(tab2);

	        TabHost.TabSpec tab3=tabs.newTabSpec("tab3");
	        tab3.setIndicator(getString(R.string.lbl_tab_spec_Default));
	        tab3.setContent(R.id.content3);
	        tabs.addTab(tab3);

	        //カレントタブの設定
	        tabs.setCurrentTab(selectTabMode);

	        tabs.setOnTabChangedListener(new OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					// Maps the tab tag back to selectTabMode. Any tag other than tab1, tab2 or
					// tab3 counts as 0.
					if (tabId.equals("tab1")){
						selectTabMode = 1;
					} else if (tabId.equals("tab2")){
						selectTabMode = 2;
					} else if (tabId.equals("tab3")){
						selectTabMode = 3;
					} else {
						selectTabMode = 0;
					}
				}
			});
		}

	}

	@Override
	public boolean createBaseView(View view) {
		// Passes bolDirect false, so asking again for the entry already shown draws nothing and
		// returns false.
		return createBaseView(view, false);
	}

	/**
	 * Loads the entry for entryNo and entrySubno and fills every section of view. It returns true
	 * only when it drew something; actionViewFlipper uses a false result to skip the flip
	 * animation. It returns false when entryNo is null, when the entry equals selectPokemon and
	 * bolDirect is false, or when the lookup gives no entry number.
	 */
	public boolean createBaseView(View view, boolean bolDirect) {
		if (entryNo == null){
			return false;
		}
		// データ取得
		Pokemon bean = getPokemonDAO().select(entryNo, entrySubno);
		if (bean == null || bean.getEntryName() == null){
			bean = new Pokemon();
		}
		// 同一ポケモンで連続再描画は処理せず。
		if (bolDirect == false
				&& selectPokemon != null
				&& selectPokemon.getEntryNo().equals(bean.getEntryNo())
				&& selectPokemon.getEntrySubno().equals(bean.getEntrySubno())){
			return false;
		}
		// An unknown entry returns false and keeps the shown entry as the selection.
		if (bean.getEntryNo() == null){
			return false;
		}
		// From here on the new entry is the selection. The click listeners and list builders below
		// read selectPokemon.
		selectPokemon = bean;

		// 特性・タイプTAB未設定時の共通処理（初回）
		if (selectSpec == null){
			selectSpec = selectPokemon.getSpec1();
		} else if (!selectSpec.equals(selectPokemon.getSpec1()) &&
					!selectSpec.equals(selectPokemon.getSpec2()) &&
					!selectSpec.equals(selectPokemon.getSpecPgl())){
			selectSpec = selectPokemon.getSpec1();
		}
		if (selectType == null){
			selectType = selectPokemon.getType1();
		} else if (!selectType.equals(selectPokemon.getType1()) &&
					!selectType.equals(selectPokemon.getType2())){
			selectType = selectPokemon.getType1();
		}

		// 全情報をViewに設定
        // 全国図鑑No・名前
        mTextViewEntryName = (TextView) view.findViewById(R.id.entryno);
        // Writes the padded string number back into the bean as an int before bean.toString()
        // supplies the heading text.
        bean.setEntryNo(Integer.valueOf(entryNo).intValue());
		mTextViewEntryName.setText(bean.toString());

		// 画像
		setPokeImg(view);

		ImageView pokeImgView = (ImageView) view.findViewById(R.id.pokeImg);
		pokeImgView.setClickable(false);
		pokeImgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showImageSelectTypeDialog();
			}
		});

		// Sends image touches to the same swipe logic. Returning isFlip consumes the event only
		// when that touch triggered a flip, so a plain tap still reaches the click listener.
		pokeImgView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onTouchChild(v, event);
				return isFlip;
			}
		});

        // タイプ１
        ImageView type1 = (ImageView) view.findViewById(R.id.type1);
        // A type with no matching drawable gives id 0 and is shown with the type0 image instead.
        int imgtype1 = getImgId(TypeUtil.ID(bean.getType1()));
		if (imgtype1 == 0){
			imgtype1 = getImgId("type0");
		}
        type1.setImageResource(imgtype1);
        // タイプ２
        ImageView type2 = (ImageView) view.findViewById(R.id.type2);
        int imgtype2 = getImgId(TypeUtil.ID(bean.getType2()));
		if (imgtype2 == 0){
			imgtype2 = getImgId("type0");
		}
        type2.setImageResource(imgtype2);

        // ステータス
        if (bean.getTotal() != null){
	        TextView hp = (TextView) view.findViewById(R.id.hp);
	        hp.setText(bean.getHp().toString());
	        ProgressBar hpBar = (ProgressBar) view.findViewById(R.id.hpBar);
	        hpBar.setProgress(bean.getHp().intValue());

	        TextView atk = (TextView) view.findViewById(R.id.atk);
	        atk.setText(bean.getAtk().toString());
	        ProgressBar atkBar = (ProgressBar) view.findViewById(R.id.atkBar);
	        atkBar.setProgress(bean.getAtk().intValue());

	        TextView def = (TextView) view.findViewById(R.id.def);
	        def.setText(bean.getDef().toString());
	        ProgressBar defBar = (ProgressBar) view.findViewById(R.id.defBar);
	        defBar.setProgress(bean.getDef().intValue());

	        TextView tat = (TextView) view.findViewById(R.id.tat);
	        tat.setText(bean.getTat().toString());
	        ProgressBar tatBar = (ProgressBar) view.findViewById(R.id.tatBar);
	        tatBar.setProgress(bean.getTat().intValue());

	        TextView tdf = (TextView) view.findViewById(R.id.tdf);
	        tdf.setText(bean.getTdf().toString());
	        ProgressBar tdfBar = (ProgressBar) view.findViewById(R.id.tdfBar);
	        tdfBar.setProgress(bean.getTdf().intValue());

	        TextView spd = (TextView) view.findViewById(R.id.spd);
	        spd.setText(bean.getSpd().toString());
	        ProgressBar spdBar = (ProgressBar) view.findViewById(R.id.spdBar);
	        spdBar.setProgress(bean.getSpd().intValue());
        }

        // 特性1
        TextView spec1 = (TextView) view.findViewById(R.id.spec1);
        // A long press passes the label's current text to intentSpec. Returning true consumes the
        // press.
        spec1.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				String spec = ((TextView) view).getText().toString();
				intentSpec(spec);
	            return true;
			}
		});
        spec1.setText(bean.getSpec1());
        // /
        TextView specSlash = (TextView) view.findViewById(R.id.specSlash);
        // The separator shows only when a second ability exists, so a single ability has no
        // trailing slash.
        if (bean.getSpec2() != null && bean.getSpec2().equals("") == false){
	        specSlash.setText(" / ");
        }
        else {
	        specSlash.setText("");
	    }

        // 特性2
        TextView spec2 = (TextView) view.findViewById(R.id.spec2);
        spec2.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				String spec = ((TextView) view).getText().toString();
				intentSpec(spec);
	            return true;
			}
		});
        if (bean.getSpec2() != null && bean.getSpec2().equals("") == false){
	        spec2.setText(bean.getSpec2());
        }
        else {
	        spec2.setText("");
	    }

        // PGL特性
        TextView specPgl = (TextView) view.findViewById(R.id.specPgl);
        specPgl.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				String spec = ((TextView) view).getText().toString();
				intentSpec(spec);
	            return true;
			}
		});
        // An empty or null PGL ability leaves the label blank, and then its long press passes an
        // empty string to intentSpec.
        if (bean.getSpecPgl() != null && bean.getSpecPgl().equals("") == false){
	        specPgl.setText(bean.getSpecPgl());
        }
        else {
	        specPgl.setText("");
	    }

        // 卵グループ1
        TextView group1 = (TextView) view.findViewById(R.id.group1);
        group1.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				String group = ((TextView) view).getText().toString();
				intentGroup(group);
	            // Unlike the ability labels, the egg-group long press returns false, so the event
	            // is not reported as consumed.
	            return false;
			}
		});
        group1.setText(bean.getGroup1());
        // /
        TextView groupSlash = (TextView) view.findViewById(R.id.groupSlash);
        if (bean.getGroup2() != null && bean.getGroup2().equals("") == false){
	        groupSlash.setText(" / ");
        }
        else {
	        groupSlash.setText("");
	    }

        // 卵グループ2
        TextView group2 = (TextView) view.findViewById(R.id.group2);
        group2.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				String group = ((TextView) view).getText().toString();
				intentGroup(group);
	            return false;
			}
		});
        if (bean.getGroup2() != null && bean.getGroup2().equals("") == false){
	        group2.setText(bean.getGroup2());
        }
        else {
	        group2.setText("");
	    }


        // タイプ別ダメージ一覧
		Map<Integer, String> dmgMap = TypeUtil.Damage(bean.getType1(), bean.getType2());
		for (int i = 1; i < TypeUtil.NANE.length; i++){
	        ImageView imgViewdmg = (ImageView) view.findViewById(TypeUtil.DMG_VIEWID[i]);
			imgViewdmg.setImageResource(getImgId(dmgMap.get(i)));
		}

		// 性別
		TextView sex = (TextView) view.findViewById(R.id.sex);
		sex.setText(bean.getSex());

		// The tabs must exist before the type and ability list builders below read the tab
		// widget's children 2 and 3.
		createTab(view);

        // 進化・その他
		createSinkaEtcInfoView(view, bean);

        // 技・タイプ一覧
		if (selectedWazaTabView != null){
			selectedWazaTabView.setSelected(false);
		}
		Button btnWazaAll = (Button)view.findViewById(R.id.btn_waza_all);
		btnWazaAll.setSelected(true);
		selectedWazaTabView = btnWazaAll;
		createWazaListView(view, bean, null);

		// When the redraw was triggered by a tap in the type list itself, that list is left as it
		// is, which keeps its scroll position. The ability list works the same way.
		if (onClickTypeList == false){
			createTypePokeListView(view, selectType);
		}

		if (onClickSpecList == false){
			createTokuseiPokeListView(view, selectSpec);
		}

		return true;
	}

	/**
	 * Chooses the image view from the given view, then nowView, then the activity layout, and
	 * clears its bitmap so a previous custom image does not linger.
	 */
	public void setPokeImg(View view) {
		ImageView pokeImgView = null;
        if (view != null){
        	pokeImgView = (ImageView) view.findViewById(R.id.pokeImg);
        } else if (nowView != null){
        	pokeImgView = (ImageView) nowView.findViewById(R.id.pokeImg);
        } else {
        	pokeImgView = (ImageView) findViewById(R.id.pokeImg);
        }
        if (pokeImgView != null){
        	pokeImgView.setImageBitmap(null);
        }
        int imgId;
		// The bundled image name is "m" + entryNo, plus "f" + subno when subno > 0. For example,
		// entryNo "025" with subno 2 gives "m025f2". When there is no such drawable, a stored
		// bitmap from getImageBitmap is used, and then "m000".
		if (this.entrySubno > 0){
	        imgId = getImgId("m" + this.entryNo + "f" + this.entrySubno);
		} else {
	        imgId = getImgId("m" + this.entryNo);
		}
		if (imgId == 0){
			Bitmap imgBitmap = getImageBitmap(this.entryNo, this.entrySubno);
			if (imgBitmap != null){
				pokeImgView.setImageBitmap(imgBitmap);
			} else {
		        pokeImgView.setImageResource(getImgId("m000"));
			}
		} else {
	        pokeImgView.setImageResource(imgId);
		}
	}

	/**
	 * その他・進化情報描画
	 * @param view
	 * @param bean
	 */
	public void createSinkaEtcInfoView(View view, Pokemon bean){

        // Both tables are emptied first, because a reused view such as nowView would otherwise
        // keep the previous entry's rows.
        TableLayout sinkaInfo = (TableLayout) view.findViewById(R.id.sinkainfo);
        sinkaInfo.removeAllViews();

		TableLayout otherForum = (TableLayout) view.findViewById(R.id.other_forum);
		otherForum.removeAllViews();

		// Blank beans from a failed lookup skip this section entirely.
		if (bean.getEntryName() != null){
			// 連鎖型構造取得
			PokeInfo pokeInfo = getPokeInfoDAO().select(entryNo);
	        // The chain has up to 8 parallel source and destination slots, and the loop stops at
	        // the first empty source. megasinkaIndex is passed before it is incremented, so the
	        // first step whose source equals its destination gets subno 90, the next one 91, and
	        // so on.
	        if (pokeInfo.getSinkaMoto()[0] != null &&
	        		pokeInfo.getSinkaMoto()[0].equals("") == false){
	        	int megasinkaIndex = 0;
	        	for (int i = 0;
	        	i < 8 && pokeInfo.getSinkaMoto()[i] != null && pokeInfo.getSinkaMoto()[i].equals("") == false;
	        		i++){
	        		createSinkaInfoView(sinkaInfo, pokeInfo, i, megasinkaIndex);
	        		if (pokeInfo.getSinkaMoto()[i].equals(pokeInfo.getSinkaSaki()[i])){
	        			// メガ進化特殊対応。
	        			megasinkaIndex++;
	        		}
	        	}
	        } else {
				// Entries with no chain show a single text row instead.
				TextView sinkaMotoText = new TextView(this);
				sinkaMotoText.setText(R.string.lbl_sinka_nasi);
				sinkaInfo.addView(sinkaMotoText);
	        }

			// 他フォームデータ対応
			List<Pokemon> pokeList =
					getPokemonDAO().selectOtherForumList(this.entryNo, this.entrySubno);
			if (pokeList.size() > 0){
				TextView lblOtherForum = new TextView(this);
				lblOtherForum.setText(R.string.lbl_other_forum);
				lblOtherForum.setTextColor(Color.rgb(244, 160, 160));
				otherForum.addView(lblOtherForum);
				for (Pokemon pokemon : pokeList){
					createOtherForumView(otherForum, pokemon);
				}
			}

			TextView size = (TextView) view.findViewById(R.id.pokeSize);
			size.setText(pokeInfo.getSize());

			TextView natukido = (TextView) view.findViewById(R.id.natukido);
			natukido.setText(pokeInfo.getNatukido());

			TextView fukahosu = (TextView) view.findViewById(R.id.fukahosu);
			fukahosu.setText(pokeInfo.getFukahosu());

			// 努力値
			PokeEv pokeEv = getPokeEvDAO().select(entryNo, entrySubno);
			TextView evpoint = (TextView) view.findViewById(R.id.evpoint);
			evpoint.setText(pokeEv.toString());

		}
	}

	/**
	 * Draws chain step index as one row. Step 0 first adds a row for the chain's base entry. Each
	 * row holds indentation arrows, an arrow, the destination's icon and name, and the condition
	 * in parentheses, and tapping it opens that entry through selectSearchAction.
	 */
	public void createSinkaInfoView(TableLayout tableLayout, PokeInfo pokeInfo, int index
			,final int megasinkaIndex){
		int intimgIcon = 0;
		int sinkaLv = 0;
		TableRow.LayoutParams row_layout_params
			= new TableRow.LayoutParams(displayWidth, LayoutParams.WRAP_CONTENT);
		TableRow.LayoutParams yajirusi_layout_params
			= new TableRow.LayoutParams(AndroidDisplayUtil.dipToPixel(this, 32), LayoutParams.FILL_PARENT);
		TableRow.LayoutParams text_layout_params = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		text_layout_params.weight = 1;

		// Only the first step adds the base entry's row. It is looked up by number alone.
		if (index == 0){
			TableLayout tableLayoutRow = new TableLayout(this);
			TableRow tableRow2 = new TableRow(this);
			TableRow tableRow = new TableRow(this);
			final Pokemon poke =
					getPokemonDAO().select(pokeInfo.getSinkaMoto()[index]);

			ImageView sinkaMotoImg = new ImageView(this);
			// Icon name: "n" + padded number, plus "f" + subno when subno > 0, the same pattern as
			// setPokeImg with the prefix "n".
			if (poke.getEntrySubno().intValue() > 0){
				intimgIcon = getImgId("n" + CmnUtil.getStrEntryNo(poke.getEntryNo())
						 + "f" + poke.getEntrySubno());
			} else {
				intimgIcon = getImgId("n" + CmnUtil.getStrEntryNo(poke.getEntryNo()));
			}
			sinkaMotoImg.setImageResource(intimgIcon);
			tableRow.addView(sinkaMotoImg);

			TextView sinkaMotoText = new TextView(this);
			sinkaMotoText.setText(poke.getEntryName());
			sinkaMotoText.setGravity(Gravity.CENTER_VERTICAL);
			tableRow.addView(sinkaMotoText);
			tableRow.setClickable(true);
	        tableRow.setBackgroundResource(android.R.drawable.list_selector_background);
			tableRow.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					selectSearchAction(poke.getEntryNo(), poke.getEntrySubno());
				}
			});
			tableLayoutRow.addView(tableRow);

			tableRow2.addView(tableLayoutRow);
			tableLayout.addView(tableRow2);
		}

		TableLayout tableLayoutRow = new TableLayout(this);
		TableRow tableRow2 = new TableRow(this);
		tableRow2.setLayoutParams(row_layout_params);
		// An empty destination slot still adds an empty row, because tableRow2 is added after this
		// block.
		if (pokeInfo.getSinkaSaki()[index] != null){

			TableRow tableRow = new TableRow(this);
			tableRow.setLayoutParams(row_layout_params);
			// 矢印
			ImageView imageView;

			// 進化段数分の矢印（メガ進化・分岐進化は再帰で段数を求める）
			if (index > 0){
				sinkaLv = getSinkaLevel(pokeInfo, index, 0);
				for (int intLv = 0; intLv < sinkaLv; intLv++){
					imageView = new ImageView(this);
					imageView.setImageResource(getImgId("yajirusi0"));
					imageView.setScaleType(ScaleType.FIT_CENTER);
					tableRow.addView(imageView);
				}
			}
			imageView = new ImageView(this);
			// A branching arrow is used when the next step has the same source, so the branch
			// continues on the next row. index < 7 keeps index + 1 inside the 8 slots.
			if (index < 7 &&
					pokeInfo.getSinkaMoto()[index].equals(
							pokeInfo.getSinkaMoto()[index+1])){
				imageView.setImageResource(getImgId("yajirusi2"));
			} else {
				imageView.setImageResource(getImgId("yajirusi1"));
			}
			imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setAdjustViewBounds(false);
			imageView.setLayoutParams(yajirusi_layout_params);
			tableRow.addView(imageView);

			// Parses the destination number and pads it again, so the DAO lookup uses the same
			// 3-digit form as entryNo.
			String entryNo = CmnUtil.getStrEntryNo(
					Integer.parseInt(pokeInfo.getSinkaSaki()[index]));

			Integer entrySubno = 0;
			// For destination "413", the subno is the step index itself.
			if (entryNo.equals("413")){
				entrySubno = index;
			}
			// When a step's source and destination are the same, the destination form is subno 90
			// + megasinkaIndex.
			if (pokeInfo.getSinkaMoto()[index].equals(
					pokeInfo.getSinkaSaki()[index])){
				entrySubno = megasinkaIndex + 90;
			}
			final Pokemon poke = getPokemonDAO().select(entryNo, entrySubno);

			// 画像
			ImageView sinkaSakiImg = new ImageView(this);
			if (poke.getEntrySubno().intValue() > 0){
				intimgIcon = getImgId("n" + CmnUtil.getStrEntryNo(poke.getEntryNo())
						 + "f" + poke.getEntrySubno());
			} else {
				intimgIcon = getImgId("n" + CmnUtil.getStrEntryNo(poke.getEntryNo()));
			}
			sinkaSakiImg.setImageResource(intimgIcon);
			tableRow.addView(sinkaSakiImg);

			TextView sinkaSakiText = new TextView(this);
			sinkaSakiText.setText(poke.getEntryName());
			sinkaSakiText.setGravity(Gravity.CENTER_VERTICAL);
			tableRow.addView(sinkaSakiText);

			// 進化条件
			TextView sinkaHowtoText = new TextView(this);
			sinkaHowtoText.setText("(" + pokeInfo.getSinkaHowto()[index] + ")");
			sinkaHowtoText.setLayoutParams(text_layout_params);
			tableRow.addView(sinkaHowtoText);

			tableRow.setClickable(true);
	        tableRow.setBackgroundResource(android.R.drawable.list_selector_background);
			tableRow.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					selectSearchAction(poke.getEntryNo(), poke.getEntrySubno());
				}
			});
			tableLayoutRow.addView(tableRow);

			// Columns run: sinkaLv indentation arrows, then the arrow, icon and name, so column
			// sinkaLv + 3 is the condition text. Stretching it lets the condition take the spare
			// width. For example, with sinkaLv 1 the condition is column 4.
			tableLayoutRow.setColumnStretchable(sinkaLv + 3, true);

			tableRow2.addView(tableLayoutRow);
		}
		tableLayout.addView(tableRow2);
	}

	/**
	 * Adds one tappable row with the form's icon and its name, with the subname appended when it
	 * is not empty. Tapping the row opens that form.
	 */
	public void createOtherForumView(TableLayout tableLayout, Pokemon poke){
		int intimgIcon = 0;
		TableLayout tableLayoutRow = new TableLayout(this);
		TableRow.LayoutParams row_layout_params
			= new TableRow.LayoutParams(displayWidth, LayoutParams.WRAP_CONTENT);

		TableRow tableRow2 = new TableRow(this);
		tableRow2.setLayoutParams(row_layout_params);

		TableRow tableRow = new TableRow(this);
		tableRow.setLayoutParams(row_layout_params);
		ImageView sinkaMotoImg = new ImageView(this);
		if (poke.getEntrySubno().intValue() > 0){
			intimgIcon = getImgId("n" + CmnUtil.getStrEntryNo(poke.getEntryNo())
					 + "f" + poke.getEntrySubno());
		} else {
			intimgIcon = getImgId("n" + CmnUtil.getStrEntryNo(poke.getEntryNo()));
		}
		sinkaMotoImg.setImageResource(intimgIcon);
		tableRow.addView(sinkaMotoImg);

		TextView sinkaMotoText = new TextView(this);
		if (CmnUtil.NullToEmpty(poke.getEntrySubname()).equals("") == false){
			sinkaMotoText.setText(poke.getEntryName() + poke.getEntrySubname());
		} else {
			sinkaMotoText.setText(poke.getEntryName());
		}
		sinkaMotoText.setGravity(Gravity.CENTER_VERTICAL);
		tableRow.addView(sinkaMotoText);
		tableRow.setClickable(true);
        tableRow.setBackgroundResource(android.R.drawable.list_selector_background);
		tableRow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				selectSearchAction(poke.getEntryNo(), poke.getEntrySubno());
			}
		});
		tableLayoutRow.addView(tableRow);

		tableRow2.addView(tableLayoutRow);
		tableLayout.addView(tableRow2);
	}

	/**
	 * Counts how many earlier steps lead into this step's source. Only the nearest earlier match
	 * counts, because of the break, and steps whose source equals their destination are skipped.
	 * Example with steps A→B, B→C, C→C: index 1 gives 1; index 2 matches B→C at index 1, recurses
	 * and matches A→B, giving 2.
	 */
	public int getSinkaLevel(PokeInfo pokeInfo, int selectIndex, int lv){
		String selectNo = pokeInfo.getSinkaMoto()[selectIndex];
		for(int i = selectIndex - 1; i >= 0; i--){
			// 1つ前のﾙｰﾌﾟ先の進化先と今回進化元で一致してて、
			if (selectNo.equals(pokeInfo.getSinkaSaki()[i])){
				// 自分進化先でない。（ﾒｶﾞ進化対応）
				if (!pokeInfo.getSinkaMoto()[i].equals(pokeInfo.getSinkaSaki()[i])){
					lv = getSinkaLevel(pokeInfo, i, lv + 1);
					break;
				}
			}
		}
		return lv;
	}

	/**
	 * 同タイプポケモン一覧(Default)作成
	 * @param view
	 * @param bean
	 */
	public void createTypePokeListView(View view, Pokemon bean){
		if (bean.getType1() != null){
			// データ取得
			Pokemon serachBean = new Pokemon();
			if (bean.getType1() != null && bean.getType1().equals("") == false){
				serachBean.setType1(bean.getType1());
			} else {
				serachBean.setType1("@");
			}
			if (bean.getType2() != null && bean.getType2().equals("") == false){
				serachBean.setType2(bean.getType2());
			} else {
				serachBean.setType2("@");
			}

			// Adapter設定
			List<Pokemon> beanList = getPokemonDAO().selectList(serachBean, sortKey, sortDESC);
			ListView headerView = (ListView) view.findViewById(R.id.baseTypePokelistHeader);
			headerView.setAdapter(new PokeListAdapter(this, null));
			ListView listView = (ListView) view.findViewById(R.id.baseTypePokelist);
			listView.setAdapter(new PokeListAdapter(this, beanList));

			// スクロール位置を退避位置に変更
			this.selectTypePosition = CmnUtil.getListIndex(beanList, this.selectPokemon.getEntryNo()
			, this.selectPokemon.getEntrySubno());
			listView.setSelectionFromTop(selectTypePosition, 20);

			// クリックイベント
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ListView listView = (ListView) parent;
					Pokemon rowPokemon = (Pokemon) listView.getItemAtPosition(position);
					entryNo = CmnUtil.getStrEntryNo(rowPokemon.getEntryNo());
					entrySubno = rowPokemon.getEntrySubno();
					// スクロール位置退避
					selectTypePosition = position;

					onClickTypeList = true;

					createBaseView(nowView);
					onClickTypeList = false;
				}
			});

		}
	}

	/**
	 * 全技説明・卵技・教え技用参照
	 * @param view
	 */
	public void onClickWazaHowTo(View view){
		// When dismissPopupWindow reports true, the tap ends there and the filter does not change.
		if (dismissPopupWindow()){return;}

		// Tapping the selected button again skips the reload. Otherwise the button's label is
		// mapped to a filter key by HowToUtil.
		if (view != selectedWazaTabView){
			String howTo =
					HowToUtil.getKeyByTabName(this
							, ((Button)view).getText().toString());
			createWazaListView(nowView, selectPokemon, howTo);
		}
		if (selectedWazaTabView != null){
			selectedWazaTabView.setSelected(false);
		}
		view.setSelected(true);
		selectedWazaTabView = view;
	}

	/**
	 * 技一覧作成
	 * @param view
	 * @param bean
	 */
	public void createWazaListView(View view, Pokemon bean, String howTo){
		// Beans without a name, such as the empty placeholder, get no move list.
		if (bean != null && bean.getEntryName() != null){
			// データ取得
			PokewazaEx serachBean = new PokewazaEx();
			serachBean.setEntryNo(bean.getEntryNo());
			serachBean.setEntrySubno(bean.getEntrySubno());
			serachBean.setHowTo(howTo);

			// Adapter設定
			List<PokewazaEx> beanList = getPokewazaDAO().selectList(serachBean);
			ListView headerView = (ListView) view.findViewById(R.id.baseWazalistHeader);
			headerView.setAdapter(new PokewazaListAdapter(this, null));
			ListView listView = (ListView) view.findViewById(R.id.baseWazalist);
			listView.setAdapter(new PokewazaListAdapter(this, beanList));

			// クリックイベント
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ListView listView = (ListView) parent;
					PokewazaEx rowWaza = (PokewazaEx) listView.getItemAtPosition(position);
					wazaPopupWindow = new WazaPopupWindow(PokeRabo.this
							, topView, rowWaza, selectPokemon);
					wazaPopupWindow.showAtLocation(ViewAlign.centerTop(), 0, 0);
				}
			});

			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					ListView listView = (ListView) parent;
					PokewazaEx rowWaza = (PokewazaEx) listView.getItemAtPosition(position);
					intentWaza(rowWaza);
					return true;
				}
			});

		}
	}


	/**
	 * 同特性ポケモン一覧(Default)作成
	 * @param view
	 * @param bean
	 */
	public void createTokuseiPokeListView(View view, Pokemon bean){
		// Works like the type version but matches spec1, spec2 and specPgl, sending "@" for each
		// empty one. The String overload sets only spec1, so the other two always go as "@".
		if (bean.getSpec1() != null){
			// データ取得
			Pokemon serachBean = new Pokemon();
			if (bean.getSpec1() != null && bean.getSpec1().equals("") == false){
				serachBean.setSpec1(bean.getSpec1());
			} else {
				serachBean.setSpec1("@");
			}
			if (bean.getSpec2() != null && bean.getSpec2().equals("") == false){
				serachBean.setSpec2(bean.getSpec2());
			} else {
				serachBean.setSpec2("@");
			}
			if (bean.getSpecPgl() != null && bean.getSpecPgl().equals("") == false){
				serachBean.setSpecPgl(bean.getSpecPgl());
			} else {
				serachBean.setSpecPgl("@");
			}

			// Adapter設定
			List<Pokemon> beanList = getPokemonDAO().selectList(serachBean, sortKey, sortDESC);
			ListView headerView = (ListView) view.findViewById(R.id.baseTokuseiPokelistHeader);
			headerView.setAdapter(new PokeListAdapter(this, null));
			ListView listView = (ListView) view.findViewById(R.id.baseTokuseiPokelist);
			listView.setAdapter(new PokeListAdapter(this, beanList));

			// スクロール位置を退避位置に変更
		if (selectPokemon == null){ Log.v("selectPokemon", "selectPokemonのnullエラー");
		Log.v("entryNo:", entryNo);
		Log.v("spec1:", bean.getSpec1());
		}
			this.selectSpecPosition = CmnUtil.getListIndex(beanList, this.selectPokemon.getEntryNo()
			, this.selectPokemon.getEntrySubno());
			listView.setSelectionFromTop(selectSpecPosition, 20);

			// クリックイベント
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ListView listView = (ListView) parent;
					Pokemon rowPokemon = (Pokemon) listView.getItemAtPosition(position);
					entryNo = CmnUtil.getStrEntryNo(rowPokemon.getEntryNo());
					entrySubno = rowPokemon.getEntrySubno();
					// スクロール位置退避
					selectSpecPosition = position;

					onClickSpecList = true;

					createBaseView(nowView);
					onClickSpecList = false;
				}
			});

		}
	}

	/**
	 * タイプ1の同タイプ一覧表示
	 * @param view
	 */
	public void onClickType1(View view){
		// Layout click handler. It reads the type from selectPokemon, not from the clicked view.
		onClickType(view, selectPokemon.getType1());
	}

	/**
	 * タイプ2の同タイプ一覧表示
	 * @param view
	 */
	public void onClickType2(View view){
		onClickType(view, selectPokemon.getType2());
	}

	/**
	 * 同タイプ一覧表示
	 * @param view
	 */
	public void onClickType(View view, String type){
		// Rebuilds the type list for the chosen type and then switches to tab 2, so the tab shows
		// the new list at once.
		selectType = type;
		selectTabMode = 2;
		createTypePokeListView(nowView, type);
		TabHost tabs=(TabHost)nowView.findViewById(R.id.base_tabhost);
        tabs.setCurrentTab(selectTabMode);
	}

	/**
	 * 特性1の同特性一覧表示
	 * @param view
	 */
	public void onClickSpec1(View view){
		// Reads the label from nowView rather than from the clicked view, so only the current
		// page's text is used.
		TextView txtSpec = (TextView)nowView.findViewById(R.id.spec1);
		onClickSpec(nowView, txtSpec);
	}

	/**
	 * 特性2の同特性一覧表示
	 * @param view
	 */
	public void onClickSpec2(View view){
		TextView txtSpec = (TextView)nowView.findViewById(R.id.spec2);
		onClickSpec(nowView, txtSpec);
	}

	/**
	 * PGL特性の同特性一覧表示
	 * @param view
	 */
	public void onClickSpecPgl(View view){
		TextView txtSpec = (TextView)nowView.findViewById(R.id.specPgl);
		onClickSpec(nowView, txtSpec);
	}

	/**
	 * 特性説明と同特性一覧表示
	 * @param view
	 */
	public void onClickSpec(View view, TextView txtSpec){
		// selectSpec and the tab mode are updated even for an empty label. The popup, the list and
		// the tab switch happen only when text is present.
		String spec = txtSpec.getText().toString();
		selectSpec = spec;
		selectTabMode = 3;
		if (spec != null && spec.equals("") == false){
			Tokusei tokusei = getTokuseiDAO().select(spec);
			// Any open ability popup is closed first, so only one is shown at a time.
			if (tokuseiPopupWindow != null){
				tokuseiPopupWindow.dismiss();
			}
			tokuseiPopupWindow
				= new TokuseiPopupWindow(this, topView, tokusei);
			tokuseiPopupWindow.showAtLocation(ViewAlign.centerTop(), 0, 0);
			createTokuseiPokeListView(view, spec);
			TabHost tabs=(TabHost)view.findViewById(R.id.base_tabhost);
	        tabs.setCurrentTab(selectTabMode);
		}
	}

	/**
	 * 「同特性」Tab行タイトル表示
	 * @param view
	 * @param spec
	 */
	public void createTokuseiPokeListView(View view, String spec){
		// Rewrites the ability tab's title as three lines (blank, the ability, the sort name) at
		// the bottom of the tab, then lists entries with that ability as spec1. Child 1 of the
		// tab-3 indicator is taken to be its title TextView.
		if (spec != null && spec.equals("") == false){
			TabHost tabs=(TabHost)view.findViewById(R.id.base_tabhost);
			TextView tabName = (TextView)(
						(ViewGroup)tabs.getTabWidget().getChildAt(3)).getChildAt(1);
			tabName.setSingleLine(false);
			tabName.setGravity(Gravity.BOTTOM);
			SpannableStringBuilder spannable = new SpannableStringBuilder();
			spannable.append(System.getProperty("line.separator"));
			spannable.append(spec);
			spannable.append(System.getProperty("line.separator"));
			spannable.append(CmnUtil.getSortName(sortKey, sortDESC));
			tabName.setText(spannable);
			Pokemon bean = new Pokemon();
			bean.setSpec1(spec);
			createTokuseiPokeListView(view, bean);
		}
	}

	/**
	 * 「同タイプ」Tab行タイトル表示
	 * @param view
	 * @param type
	 */
	public void createTypePokeListView(View view, String type){
		// Same as the ability version, but for tab 2 and type1.
		if (type != null && type.equals("") == false){
			TabHost tabs=(TabHost)view.findViewById(R.id.base_tabhost);
			TextView tabName = (TextView)
					((ViewGroup)tabs.getTabWidget().getChildAt(2)).getChildAt(1);
			tabName.setSingleLine(false);
			tabName.setGravity(Gravity.BOTTOM);
			SpannableStringBuilder spannable = new SpannableStringBuilder();
			spannable.append(System.getProperty("line.separator"));
			spannable.append(type);
			spannable.append(System.getProperty("line.separator"));
			spannable.append(CmnUtil.getSortName(sortKey, sortDESC));
			tabName.setText(spannable);
			Pokemon bean = new Pokemon();
			bean.setType1(type);
			createTypePokeListView(view, bean);
		}
	}

	/**
	 *  No行のクリックイベント
	 * @param view
	 */
	public void onClickNo(View view){
		// A null sort key means number order. Tapping the No row toggles that order's direction.
		onClickStatus(view, null);
	}

	/**
	 *  HP行のクリックイベント
	 * @param view
	 */
	public void onClickHP(View view){
		onClickStatus(view, "hp");
	}

	/**
	 *  攻の行のクリックイベント
	 * @param view
	 */
	public void onClickAtk(View view){
		onClickStatus(view, "atk");
	}

	/**
	 *  防の行のクリックイベント
	 * @param view
	 */
	public void onClickDef(View view){
		onClickStatus(view, "def");
	}

	/**
	 *  特攻の行のクリックイベント
	 * @param view
	 */
	public void onClickTat(View view){
		onClickStatus(view, "tat");
	}

	/**
	 *  特防の行のクリックイベント
	 * @param view
	 */
	public void onClickTdf(View view){
		onClickStatus(view, "tdf");
	}

	/**
	 *  素早さの行のクリックイベント
	 * @param view
	 */
	public void onClickSpd(View view){
		onClickStatus(view, "spd");
	}

	/**
	 * ステータス行のクリックイベントを処理する。
	 * 降順・昇順切り替えをする。
	 * @param view
	 */
	public void onClickStatus(View view, String selectStatus){
		// Direction rules: tapping the same stat again, or No again, flips the direction. Going
		// from a stat to No starts ascending. Going from No to a stat, or from one stat to
		// another, starts descending. Example: tapping hp while sortKey is atk sets sortDESC true.
		if (selectStatus != null && selectStatus.equals(sortKey)){
			sortDESC = (sortDESC ? false : true );
		} else if (selectStatus == null && sortKey == null){
			sortDESC = (sortDESC ? false : true );
		} else if (selectStatus == null && sortKey != null){
			sortDESC = false;
		} else {
			sortDESC = true;
		}
		sortKey = selectStatus;
		// Both lists and their tab titles are rebuilt with the new order. The lines after this
		// then scroll both lists to the top, overriding the scroll to the current entry.
		createTypePokeListView(nowView, selectType);
		createTokuseiPokeListView(nowView, selectSpec);
		((ListView)nowView.findViewById(R.id.baseTypePokelist)).setSelectionFromTop(0, 0);
		((ListView)nowView.findViewById(R.id.baseTokuseiPokelist)).setSelectionFromTop(0, 0);
	}

	public boolean createNextView(View view) {
		// createBaseView returns false when setEntryNo left the entry unchanged at the end of its
		// range, and then no flip happens.
		setEntryNo(1);
		return createBaseView(view);
	}
	public boolean createPrevView(View view) {
		setEntryNo(-1);
		return createBaseView(view);
	}
	@Override
	public void setEntryNo(int addNo) {
		try {
			if (this.entryNo == null){
				this.entryNo = "000";
				this.entrySubno = 0;
				this.selectPokemon = null;
			}
			int intEntryNo = Integer.valueOf(entryNo);
			if (selectTabMode == 2){
				// 同タイプ一覧の前後へ移動
				ListView listView = (ListView) nowView.findViewById(R.id.baseTypePokelist);
				// Example: a list of 5 rows with the entry at position 4 and addNo 1 gives 5,
				// which is past the end, so the entry stays.
				if ((selectTypePosition + addNo) >= listView.getCount() ||
						(selectTypePosition + addNo) < 0){
					return;
				}
				Pokemon pokemon = (Pokemon)listView.getItemAtPosition(selectTypePosition + addNo);
				entryNo = String.valueOf(pokemon.getEntryNo());
				entrySubno = pokemon.getEntrySubno();
			} else if (selectTabMode == 3){
				// 同特性一覧の前後へ移動
				ListView listView =
						(ListView) nowView.findViewById(R.id.baseTokuseiPokelist);
				if ((selectSpecPosition + addNo) >= listView.getCount() ||
						(selectSpecPosition + addNo) < 0){
					return;
				}
				Pokemon pokemon =
						(Pokemon)listView.getItemAtPosition(selectSpecPosition + addNo);
				entryNo = String.valueOf(pokemon.getEntryNo());
				entrySubno = pokemon.getEntrySubno();
			} else {
				// Number mode allows only 1 to CmnConst.MAX_ENTRY_NO. Stepping back from "001"
				// gives 0, which is rejected.
				if (intEntryNo + addNo <= 0 || intEntryNo + addNo > CmnConst.MAX_ENTRY_NO){
					return;
				}
					intEntryNo = intEntryNo + addNo;
				entryNo = String.valueOf(intEntryNo);
				entrySubno = 0;
			}
			// Pads to 3 digits. "7" becomes "0007".substring(1) = "007", and "42" becomes
			// "00042".substring(2) = "042".
			if (entryNo.length() < 3){
				entryNo = ("000" + entryNo).substring(entryNo.length());
			}
		} catch (Exception e) {
			// Integerにできない場合は初期化。
			this.entryNo = "000";
			this.entrySubno = 0;
			this.selectPokemon = null;
		}
	}

	public boolean onTouchChild(View v, MotionEvent event) {
		// Lets the image's touch listener reuse the swipe detection below.
		return onTouch(v, event);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// アニメーション中のタッチは消費する
		if (animationInFlg || animationOutFlg){
			return true;
		}
		// Raw screen X is used so the distance does not depend on which view received the event.
		int x = (int) event.getRawX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			firstTouch = event.getRawX();
			endTouch = event.getRawX();
			isFlip = false;
			// Returning true for ACTION_DOWN makes the base layout keep receiving the MOVE and UP
			// events of the gesture.
			return true;

		case MotionEvent.ACTION_UP:
				// A release more than 50 px from the press flips. Example: down at 300 and up at
				// 220 gives 80 px to the left, so the next entry is shown. Down at 200 and up at
				// 240 is only 40 px, so nothing happens.
				if((x-firstTouch)>50){
					actionViewFlipper(Kubun.FLIP_RIGHT);// 左のViewを表示
				}
				else if((firstTouch-x)>50){
					actionViewFlipper(Kubun.FLIP_LEFT);// 右のViewを表示
				}
			break;

		case MotionEvent.ACTION_MOVE:
			endTouch = event.getRawX();
			break;
		default:
			break;
		}
		return false;
	}

	public void actionViewFlipper(int flipKbn) {
		// Set before the new view is built, so the image's touch listener consumes this ACTION_UP
		// and its click does not fire.
		isFlip = true;
		if (flipKbn == Kubun.FLIP_RIGHT){//前のポケモンのViewを作成
			LayoutInflater vi = (LayoutInflater) getSystemService(
					Activity.LAYOUT_INFLATER_SERVICE);
			// The next or previous entry is drawn on a newly inflated page, and the old page stays
			// on screen until the animation swaps them.
			View newView = vi.inflate(R.layout.base, null);
			newView.setOnTouchListener(this);
			boolean result = createPrevView(newView);
			// No animation when createBaseView declined, for example at the end of a list or of
			// the number range.
			if(result){
				//アニメーションで画面展開
				setViewFlipper(newView,Kubun.inFromLeft,Kubun.outToRight);
			}

		} else if (flipKbn == Kubun.FLIP_LEFT){//次のポケモンのViewを作成
			LayoutInflater vi = (LayoutInflater) getSystemService(
					Activity.LAYOUT_INFLATER_SERVICE);
			View newView = vi.inflate(R.layout.base, null);
			newView.setOnTouchListener(this);
			boolean result = createNextView(newView);
			if(result){
				//アニメーションで画面展開
				setViewFlipper(newView,Kubun.inFromRight,Kubun.outToLeft);
			}
		}
	}

	/**
	 *
	 * @param newView
	 * @param inAnim
	 * @param outAnim
	 */
	public void setViewFlipper(View newView,Animation inAnim,Animation outAnim){
		//ViewFlipperの設定
		viewFlipper.addView(newView);
		//アニメーションの設定
		viewFlipper.setInAnimation(inAnim);
		viewFlipper.setOutAnimation(outAnim);
		// The new view was added as the second child, so showNext animates to it. Removing child 0
		// afterwards leaves the flipper holding only the new view.
		viewFlipper.showNext();	//次の画面へ
		//画面の入れ替え
		nowView = newView;
		//古いViewを削除
		viewFlipper.removeViewAt(0);
		//アニメーション監視
		viewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
			// The listeners are attached on each flip, replacing the ones set on the same
			// animation objects at the previous flip.
			public void onAnimationStart(Animation animation) {animationInFlg = true;}
			public void onAnimationRepeat(Animation animation) {
				// nothing
				}
			public void onAnimationEnd(Animation animation) {
				// isFlip is cleared when the in-animation ends (and at the next ACTION_DOWN),
				// which re-enables clicks on the entry image.
				animationInFlg = false;
				isFlip = false;
				otherTouch = false;
			}
		});
		viewFlipper.getOutAnimation().setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {animationOutFlg = true;}
			public void onAnimationRepeat(Animation animation) {
				// nothing
			}
			public void onAnimationEnd(Animation animation) {
				animationOutFlg = false;
			}
		});
	}

	/**
	 * 画像選択メニュー表示
	 */
	private void showImageSelectTypeDialog() {
		// A dialog still open from an earlier tap is closed, so only one is shown.
		if (imageSelectTypeDialog != null){
			imageSelectTypeDialog.dismiss();
		}

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder
				.setTitle(R.string.lbl_image_search);
		dialogBuilder.setIcon(R.drawable.info);

		LayoutInflater inflater = LayoutInflater.from(this);
		final View layout = inflater.inflate(R.layout.image_selecttype_dialog,
				(ViewGroup) findViewById(R.id.image_selecttype_dialog_layout));

		// 名前編集
  		Button btnNameEdit = (Button) layout.findViewById(R.id.btn_name_edit);
  		btnNameEdit.setOnClickListener(new View.OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				// The name-edit popup gets this activity, and on a change the edit path calls back
  				// into setViewEditName.
  				pokeNameEditPopupWindow = new PokeNameEditPopupWindow(PokeRabo.this
  						, topView, selectPokemon);
  				pokeNameEditPopupWindow.setParentActivity(PokeRabo.this);
	        	pokeNameEditPopupWindow.showAtLocation(ViewAlign.centerTop(), 0, 0);
  				imageSelectTypeDialog.dismiss();
  			}
  		});

		// Web検索ボタンは非表示
  		Button btnWeb = (Button) layout.findViewById(R.id.btn_web_search);
  		// The web-search button is hidden, so its listener cannot be reached from the screen.
  		btnWeb.setVisibility(View.GONE);
  		btnWeb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageListPopupWindow = new ImageListPopupWindow(PokeRabo.this
						, topView, selectPokemon);
				imageListPopupWindow.setParentActivity(PokeRabo.this);
				imageListPopupWindow.showAtLocation(ViewAlign.centerTop(), 0, 0);
				imageSelectTypeDialog.dismiss();
			}
		});

		Button btnGallery = (Button) layout.findViewById(R.id.btn_gallery_search);
		btnGallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the bitmap means a failed or cancelled pick cannot reopen the popup
				// with an older image.
				imageBitmap = null;
				intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");	//MIMEタイプ指定で画像のみアプリ選択状態になる
				startActivityForResult(intent, REQUEST_PICK_IMAGE);
				imageSelectTypeDialog.dismiss();
			}
		});

		Button btnCamera = (Button) layout.findViewById(R.id.btn_camera_search);
		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageBitmap = null;
				// The dialog is dismissed after the camera intent has been started.
				actionCamera();
				imageSelectTypeDialog.dismiss();
			}
		});

		Button btnCancel = (Button) layout.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageSelectTypeDialog.dismiss();
			}
		});

		dialogBuilder.setView(layout);

		imageSelectTypeDialog = dialogBuilder.create();

		imageSelectTypeDialog.show();
	}

	/**
	 * Inserts a MediaStore image row to get an output URI, saves that URI in preferences, and
	 * starts the camera with it as EXTRA_OUTPUT. The file name comes from the time in seconds, in
	 * the form "yyyy-MM-dd_kk.mm.ss.jpg".
	 */
	public void actionCamera(){
	    // 必ず毎回新しいファイルを出力する
	    long dateTaken = System.currentTimeMillis();

	    // ファイルの保存時刻をファイル名にする
	    // 本来はもっとユニークなファイル名(ID)にすべき
	    String filename = DateFormat.format("yyyy-MM-dd_kk.mm.ss",
	        dateTaken).toString() + ".jpg";
	    ContentResolver contentResolver = getContentResolver();

	    // (1)MediaStoreに画像ファイルを登録する
	    ContentValues values = new ContentValues(5);

	    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
	    // DATE_MODIFIED is in seconds (hence the division by 1000), while DATE_TAKEN is in
	    // milliseconds.
	    values.put(MediaStore.Images.Media.DATE_MODIFIED, System
	        .currentTimeMillis() / 1000);
	    values.put(MediaStore.Images.Media.TITLE, filename);
	    values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
	    values.put(MediaStore.Images.Media.DATE_TAKEN,
	        System.currentTimeMillis());

	    // ここで、ファイルにアクセスするためのURIを作成
	    Uri pictureUri = contentResolver.insert(
	        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


		if (sp == null){
			sp = getPreferences(MODE_PRIVATE);
		}

		// 復帰時のために、URLを退避しておく
		SharedPreferences.Editor editor = sp.edit();
		// commit() writes synchronously, so the URI is stored before startActivityForResult hands
		// control to the camera.
		editor.putString(PreferenceKey.CAMERA_PIC_URL, pictureUri.toString());
		editor.commit();

	    // (2)MediaStoreの操作はこれにて終了

	    // (3)次はインテントを作成して、カメラアプリケーション
	    // あるいはカメラ機能を持ったアプリケーションを呼び出す

	    Intent intent = new Intent();
	    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
	    intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
	    startActivityForResult(intent, REQUEST_CAMERA);
	}


	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 // A cancelled or failed capture deletes the MediaStore file prepared in actionCamera and
		 // forgets its URI. A cancelled gallery pick needs no cleanup.
		 if (resultCode != RESULT_OK){
			 switch (requestCode) {
				case REQUEST_CAMERA:
					// キャンセル・失敗時は登録済みの画像ファイルを削除する
					if (sp == null){
						sp = getPreferences(MODE_PRIVATE);
					}
					Uri tmpUri = Uri.parse(sp.getString(PreferenceKey.CAMERA_PIC_URL, ""));
					deleteCameraPicFile(tmpUri);
					sp.edit().remove(PreferenceKey.CAMERA_PIC_URL).commit();
					break;
				}
		 } else {
			 // A gallery pick and a camera capture share one loading path.
			 switch (requestCode) {
				case REQUEST_CAMERA:
				case REQUEST_PICK_IMAGE:
					// 画像として読み込み
					progressDialog = new ProgressDialog(this);
					progressDialog.setTitle(R.string.lbl_image_setting);
					progressDialog.setMessage(getResources().getText(
							R.string.msg_data_accessing).toString());
					progressDialog.setIndeterminate(false);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.show();
					this.intent = data;

					if (sp == null){
						sp = getPreferences(MODE_PRIVATE);
					}
					photoUri = null;
					// The gallery returns the picked URI in the data Intent. The camera may return
					// no data, which is handled below.
					if (intent != null && intent.getData() != null) {
						photoUri = intent.getData();
					}
					// For the camera, the saved URI is used when nothing came back. If a different
					// path came back, the saved placeholder file is deleted, because the returned
					// one will be read instead.
					if (requestCode == REQUEST_CAMERA) {

						// カメラ起動時に退避したURIを取得
						Uri photoUriTmp =
								Uri.parse(sp.getString(PreferenceKey.CAMERA_PIC_URL, ""));
						if (photoUri == null){
							photoUri = photoUriTmp;
						}
						else if (photoUriTmp != null){
							if (photoUri.getPath().equals(photoUriTmp.getPath()) == false){
								// 不一致時は退避側の画像ファイルを削除。
								deleteCameraPicFile(photoUriTmp);
							}
						}
					}

					if (photoUri != null){
				        try {
							// リサイズ処理
							imageBitmap = ImageFactory.resizeCut(
									UtilImage.sampleSizeOpenBitmapByWidth(
											UtilImage.getMediaPath(photoUri, this), 400)
									, 400.0F);
							setResult(RESULT_OK);
						} catch (Exception e) {
							Log.e("", String.valueOf(e.getMessage()));
							e.printStackTrace();
						}
						// After reading, the captured file is deleted and its preference entry
						// removed, whether the read succeeded or failed. Only the bitmap in memory
						// is kept.
						if (requestCode == REQUEST_CAMERA) {
							deleteCameraPicFile(photoUri);
							sp.edit().remove(PreferenceKey.CAMERA_PIC_URL).commit();
						}
					}
					progressDialog.dismiss();
					// The popup receives the resized bitmap and the current entry, and this
					// activity as its parent.
					if (imageBitmap != null){
						imagePopupWindow = new ImagePopupWindow(this
								, topView, selectPokemon, imageBitmap);
						imagePopupWindow.setParentActivity(this);
						imagePopupWindow.showAtLocation(ViewAlign.centerTop(), 0, 0);
					}
					break;
			}

		 }
	 }

	public void deleteCameraPicFile(Uri uri) {
		// A null URI is ignored, and any exception from the delete is swallowed.
		if (uri != null) {
			try {
				getContentResolver().delete(uri, null, null);
			} catch (Exception e) {
				// nothing
			}
	    }
	}

	/**
	 * バージョン選択ダイアログのclose処理
	 */
	@Override
	public void showVersionDialogClose() {
		// Clearing selectPokemon defeats the repeat-draw check, so the current entry is drawn
		// again in full.
		selectPokemon = null;
		// 再描画。
		createBaseView(nowView);
	}

	/**
	 * 名前編集で変わった場合の呼び出し処理
	 * @param pokemon
	 */
	@Override
	public void setViewEditName(Pokemon pokemon) {
		// 名前変更対応
		if (selectPokemon != null){
			// The new display name is copied into the selection. bolDirect true then forces a
			// redraw even though the entry number has not changed.
			selectPokemon.setDispName(pokemon.getDispName());
		}
		createBaseView(nowView, true);
	}

}
