/*
 * Base activity shared by the app's screens: onCreate hides the title bar, records the display
 * size and loads the stored version; onResume refreshes the size and the top layout. Text typed
 * into R.id.entry, or speech results, go through selectSearchAction, which tries several DAO
 * lookups in a fixed order and stops at the first hit. It then either redraws the current screen
 * through the subclass's createBaseView or starts another screen activity with a dispMode extra
 * and REQUEST_NEXT. The shared dispMode field decides which menu entries are hidden and whether a
 * result redraws in place or opens a new activity. The popup fields are closed together by
 * dismissPopupWindow on touch, back key, menu and search. Version choices made in the dialogs are
 * saved through CmnUtil, and subclasses react through showVersionDialogClose; images are read and
 * written as files in a directory kept in default shared preferences.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.quarazo.android.common.Constants.CmnConst;
import cn.quarazo.android.common.Constants.PreferenceKey;
import cn.quarazo.android.common.util.Kubun;
import cn.quarazo.android.common.util.ViewAlign;
import cn.quarazo.android.pokeraboXY.bean.BattleboxEx;
import cn.quarazo.android.pokeraboXY.bean.PokeBattleInfo;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.bean.Tokusei;
import cn.quarazo.android.pokeraboXY.bean.Waza;
import cn.quarazo.android.pokeraboXY.dao.BattleboxDAO;
import cn.quarazo.android.pokeraboXY.dao.ItemDAO;
import cn.quarazo.android.pokeraboXY.dao.PokeEvDAO;
import cn.quarazo.android.pokeraboXY.dao.PokeInfoDAO;
import cn.quarazo.android.pokeraboXY.dao.PokemonDAO;
import cn.quarazo.android.pokeraboXY.dao.PokemonDispDAO;
import cn.quarazo.android.pokeraboXY.dao.PokewazaDAO;
import cn.quarazo.android.pokeraboXY.dao.TokuseiDAO;
import cn.quarazo.android.pokeraboXY.dao.WazaDAO;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 各画面共通の基底クラス
 * 
 */
abstract public class AbstractPokeRabo extends Activity implements View.OnTouchListener {
	
	
	// 区分定義
	public enum DISP_MODE {
		/** トップ */
		TOP,
		/** バトルモード（ノーマル） */
		BATLLE,
		/** ポケモン */
		POKEMON,
		/** わざ */
		WAZA,
		/** とくせい */
		TOKUSEI,
		/** グループ */
		GROUP,
		/** 個体値チェック */
		IV_CHECK,
		/** タイプ相性表 */
		TYPELIST,
		/** バトルボックス一覧 */
		BATTLEBOXLIST,
		/** バトルボックス編集 */
		BATTLEBOXEDIT,
	}
	
	// 区分値定義（メニューID）
	/** メニューID：TOP */
	private static final int MEMUID_TOP = 0;
	/** メニューID：バトル */
	private static final int MEMUID_BATTLE_CALC = 1;
	/** メニューID：クリア */
	private static final int MEMUID_CLEAR = 2;
	/** メニューID：設定 */
	private static final int MEMUID_SETTING = 3;
	/** メニューID：このアプリについて */
	private static final int MEMUID_INFO = 4;
	/** メニューID：アプリについて */
	private static final int MEMUID_ABOUT = 5;
	/** メニューID：個体値チェック */
	private static final int MEMUID_IV_CHECK = 6;
	/** メニューID：タイプ相性表 */
	private static final int MEMUID_TYPELIST = 7;
	/** メニューID：バトルボックス */
	private static final int MEMUID_BATTLEBOXLIST = 8;
	
	// 区分値定義（RequestCode）
	/** RequestCode：VOICE */
	protected static final int REQUEST_CODE_SPEACH              = 0;
	/** RequestCode：調整 */
	protected static final int REQUEST_CODE_CALC                = REQUEST_CODE_SPEACH + 1;
	/** RequestCode：バトルボックス */
	protected static final int REQUEST_CODE_BATTLEBOXLIST       = REQUEST_CODE_CALC + 1;
	/** RequestCode：TWITTER認証 */
	protected static final int REQUEST_CODE_TWITTER_AUTH        = REQUEST_CODE_BATTLEBOXLIST + 8;

	/** RequestCode：次に行く */
    protected static final int REQUEST_NEXT                  =99;
	
    /** 表示中の画面モード */
    protected DISP_MODE dispMode = null;
    
    /** 選択中のポケモン */
    protected Pokemon selectPokemon;
    
    /** 選択中のバトルボックス */
    protected BattleboxEx selectBattlebox;
    
    /** 選択中のポケモンINFO */
    protected PokeBattleInfo selectPokeBattleInfo;
    
    /** 選択中のポケモン */
	protected String entryNo;
	/**
	 * Set together with entryNo by dispPokeRabo just before createBaseView redraws the POKEMON
	 * screen in place, so a subclass reads both fields when it rebuilds the view.
	 */
	protected int entrySubno;
    
	/** 選択中のわざNo */
	protected String wazaNo;
	
	/** 選択中のとくせい */
	protected String spec;
	
	/** 選択中のわざグループ */
	protected String group;
	
    /** 表示項目ソートキー */
    protected String sortKey = null;
    
    /** 表示項目ソート順 */
    protected boolean sortDESC = false;
    
    /** 選択している画面（タイプ相性表(onTOuch)）状態保持 */
    protected boolean onClickTypeList = false;
    
    /** 選択している画面（とくせい・タイプ選択表）状態保持 */
    protected boolean onClickSpecList = false;
    
    /** データベーステーブル操作オブジェクト：ポケモン種族 */
    private PokemonDAO pokemonDAO;
    /** データベーステーブル操作オブジェクト：ポケモン個体 */
    private PokeInfoDAO pokeInfoDAO;
    /** データベーステーブル操作オブジェクト：ポケモンわざ */
    private PokewazaDAO pokewazaDAO;
    /** データベーステーブル操作オブジェクト：とくせい */
    private TokuseiDAO tokuseiDAO;
    /** データベーステーブル操作オブジェクト：わざ */
    private WazaDAO wazaDAO;
    /** データベーステーブル操作オブジェクト：個体値管理 */
    private PokeEvDAO pokeEvDAO;
    /** 各画面共通ヘッダー表示ポケモン種族 */
    private PokemonDispDAO pokemonDispDAO;
    /** バトルボックス */
    private BattleboxDAO battleboxDAO;
    /** もちもの */
    private ItemDAO itemDAO;
    
    /** 画面の高さ */
	protected int displayHeight;
	/** 画面の幅 */
	protected int displayWidth;
    
    /** Popupウィンドウ */
    protected WazaPopupWindow wazaPopupWindow;
    /**
     * Every popup field stays null until a subclass creates it; dismissPopupWindow checks each one
     * for null before closing it, so a screen only needs to create the popups it actually uses.
     */
    protected TokuseiPopupWindow tokuseiPopupWindow;
    protected PokeListPopupWindow pokeListPopupWindow;
    protected PokewazaListPopupWindow pokewazaListPopupWindow;
    protected InputLevelPopupWindow inputLevelPopupWindow;
    protected InputPersonalPopupWindow inputPersonalPopupWindow;
    protected InputStatusPopupWindow inputStatusPopupWindow;
    /**
     * Closed by dismissPopupWindow in preference to inputStatusPopupWindow: the plain status
     * window is only checked for closing while this field is null.
     */
    protected InputStatusBasePopupWindow inputStatusBasePopupWindow;
    protected InputTokuseiPopupWindow inputTokuseiPopupWindow;
    protected IvCheckPopupWindow ivCheckPopupWindow;
    protected InputFinalStatusPopupWindow inputFinalStatusPopupWindow;
    protected PokeNameEditPopupWindow pokeNameEditPopupWindow;
    protected ItemListPopupWindow itemListPopupWindow;
    protected ItemPopupWindow itemPopupWindow;
    
    /** バージョン */
    private String selectedVersion;

    /** メニューダイアログ */
    private AlertDialog menuDialog;
    /** バージョンダイアログ */
    private AlertDialog versionDialog;
    /** 現在表示中の画面 */
    protected View nowView;
    /** XMBメニュー */
    protected MenuXmbPopupWindow menuXmbPopupWindow;
    /** topViewView */
    protected View topView;

    /**
     * onCreate
     * <br/>
     *    処理内容：onCreate
     *    @see        cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
     */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, then requestWindowFeature; a window feature must be requested
        // before any content is set, so subclasses have to call this method before their own
        // setContentView.
        super.onCreate(savedInstanceState);
        
        // タイトルバー非表示
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
        // 画面サイズ情報取得
        setDispSize();
        
        // バージョン取得
        selectedVersion = CmnUtil.getPokeVersion(this);
    }

	/**
	 * onCreateAfter
	 * <br/>
	 *    処理内容：onCreateAfter
	 *    @param savedInstanceState
	 *    @see        cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void onCreateAfter(Bundle savedInstanceState) { 
        
        // Must run after the subclass has set its content view, since findViewById can only find
        // R.id.entry once the layout exists; if the layout has no such view, or it is not a
        // TextView, no listener is registered and the keyboard action does nothing special.
        View viewEntry = findViewById(R.id.entry);
        if(viewEntry != null && viewEntry instanceof TextView) {
        	TextView textEntry = (TextView) viewEntry;
        	// KeypadEnter時のイベント登録
            textEntry.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the IME search action starts a search, passing the edited TextView as
                    // the view, which onClickSearch later uses for its window token when it hides
                    // the keyboard.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    	onClickSearch(v);
                    }
                    // Returns true for every action, including ones other than search, so the
                    // editor's default handling of any keyboard action is always skipped for this
                    // field.
                    return true;
                }
            });
        }
	}

	/**
	 * onResume
	 * <br/>
	 *    処理内容：onResume
	 *    @see        cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	@Override
	public void onResume() {
		// The size is read again on every resume, so displayWidth and displayHeight follow
		// rotation and return from another screen; topView is fetched here because
		// showMenuXmbDialog uses it as the popup anchor.
		super.onResume();

        // 画面サイズ情報取得
        setDispSize();
        
        // トップレイアウト取得
		topView = findViewById(R.id.top_layout);
	}

	/**
	 * onDestroy
	 * <br/>
	 *    処理内容：アプリ破棄
	 *    @see        cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	@Override
	public void onDestroy () {
		super.onDestroy();
	}

	/**
	 * onPause
	 * <br/>
	 *    処理内容：onPause
	 *    @see        cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * onRestart
	 * <br/>
	 *    処理内容：onRestart
	 *    @see        cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	@Override
    public void onRestart() {
        super.onRestart();
	}


	/**
	 * onクリックイベント
	 * <br/>
	 *    処理内容：onクリックイベント分岐
	 *    @param    view 
	 *    @return   true/false （true：メッセージ終了、false：メッセージ継続）
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public boolean onTouch(View view, MotionEvent event) {
		// true：メッセージが消費されたことを示す。アクティビティ内でonTouch()イベント終了を示す。
		// false：メッセージが消費されなかったことを示す。 viewへonTouch()イベントが伝播される。
		boolean ret = false;
		
		// The touch counts as consumed only if at least one popup was open and got closed, so a
		// tap that closes a popup does not also act on the view under it; with no popup open the
		// touch passes on.
		ret |= dismissPopupWindow();
		
			
		return ret;
	}
    /**
     * Same behaviour as onTouch, kept as a field so subclasses can attach it to individual views
     * with setOnTouchListener.
     */
    protected View.OnTouchListener mTouchListener =
 	       new View.OnTouchListener() {
 	           public  boolean onTouch(View v, MotionEvent event) {
 	        	   return dismissPopupWindow();
 	        	 }
 		   };
 	
	/**
	 * ポップウィンドウクローズ
	 * <br/>
	 *    処理内容：ポップウィンドウクローズ
	 *    @return   true/false （true：ダイアログを閉じた場合、false：ダイアログが開いていなかった場合）
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public boolean dismissPopupWindow() {
		// true：ダイアログを閉じた場合、false：ダイアログが開いていなかった場合
		boolean ret = false;
		
		//とくせい
		ret |= dismissPopupWindow(tokuseiPopupWindow);
		
		//わざ
		ret |= dismissPopupWindow(wazaPopupWindow);
		
		//ポケモン一覧
		ret |= dismissPopupWindow(pokeListPopupWindow);
		
		//わざ一覧
		ret |= dismissPopupWindow(pokewazaListPopupWindow);
		
		//レベル入力
		ret |= dismissPopupWindow(inputLevelPopupWindow);
		
		//パーソナル選択
		ret |= dismissPopupWindow(inputPersonalPopupWindow);
		
		//とくせい選択
		ret |= dismissPopupWindow(inputTokuseiPopupWindow);
		
		//ステータス入力（基本）
		ret |= dismissPopupWindow(inputStatusBasePopupWindow);
		// The plain status window is only considered when the base status window was never
		// created; when both fields are set, only the base window is closed here even if the plain
		// one is showing.
		if(inputStatusBasePopupWindow == null) {
			//ステータス入力（基本）が無い場合のみ
			ret |= dismissPopupWindow(inputStatusPopupWindow);
		}
		
		
		//個体値チェック
		ret |= dismissPopupWindow(ivCheckPopupWindow);

			
		//実数値入力
		ret |= dismissPopupWindow(inputFinalStatusPopupWindow);
			
		//ポケモン名修正
		ret |= dismissPopupWindow(pokeNameEditPopupWindow);
		
		//もち物
		ret |= dismissPopupWindow(itemListPopupWindow);
		//もち物詳細
		ret |= dismissPopupWindow(itemPopupWindow);
		
		// Each step uses the non-short-circuit |=, so every open window is closed in one call
		// instead of stopping at the first; for example, with the level and item windows both
		// open, both are dismissed and true is returned.
		return ret;
	}


	/**
	 * ポップウィンドウクローズ
	 * <br/>
	 *    処理内容：ポップウィンドウクローズ
	 *    @param    popupWindow 
	 *    @return   true/false （true：ダイアログを閉じた場合、false：ダイアログが開いていなかった場合）
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public boolean dismissPopupWindow(AbstractPopupWindow popupWindow) {
		// Returns true only when the window existed and was showing, so a null field or a window
		// that is already hidden never counts as a close.
		boolean ret = false;
		if(popupWindow != null) {
			if(popupWindow.isShowing()) {
				popupWindow.dismiss();
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * onKeyDownイベント
	 * <br/>
	 *    処理内容：戻るキー押下時はポップウィンドウをクローズ
	 *    @param    keyCode 
	 *    @param    event 
	 *    @return   true/false
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// The back key first closes any open popups and is consumed only if one was open;
		// otherwise it falls through to the default handling, which leaves the activity.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if(dismissPopupWindow()){
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * ネットワーク接続確認
	 * <br/>
	 *    処理内容：ネットワーク接続確認
	 *    @param    context 
	 *    @return   true/false （true：接続中、false：未接続）
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public boolean isConnected(Context context) {
		// Asks the system connectivity service for the active network; when there is none, the
		// result is false rather than an exception.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null ? cm.getActiveNetworkInfo().isConnected() : false;
	}
	
	
	
	
	/**
	 * 画面サイズ設定
	 * <br/>
	 *    処理内容：画面サイズ設定
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void setDispSize() {
		// WindowManagerおよびDisplay
		WindowManager windowManager = getWindowManager();
		// Width and height are the default display's pixel size in its current rotation, so
		// turning the device swaps the two values.
		Display display = windowManager.getDefaultDisplay();
        displayWidth = display.getWidth();
		displayHeight = display.getHeight();
		
		// ログ出力
		Log.v("width", String.valueOf(display.getWidth()));
		// These values are only logged at verbose level; nothing else reads the orientation or
		// refresh rate.
		Log.v("height", String.valueOf(display.getHeight()));
		Log.v("orientation", String.valueOf(display.getOrientation()));
		Log.v("refreshRate", String.valueOf(display.getRefreshRate()));
	}

	
    /**
     * onCreateOptionsMenu
     * <br/>
     *    処理内容：onCreateOptionsMenu
     *    @param    menu 
     *    @return   true/false
     *    @see        cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
     */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		//コンテキストメニューの作成
		super.onCreateOptionsMenu(menu);
		String menuTitle;
		
		// オプションメニューメニュー（TOP）
		menuTitle = getResources().getString(R.string.ic_menu_top_title);
		// The TOP item is added on every screen, including the top screen itself, where
		// dispPokeRaboTop then does nothing.
		menu.add(Menu.NONE, MEMUID_TOP, Menu.NONE, menuTitle).setIcon(R.drawable.ic_menu_home);
		
		// The IV check item is left out only on the IV check screen; a dispMode still null
		// compares unequal, so that item appears.
		if(!DISP_MODE.IV_CHECK.equals(dispMode)) {
			// オプションメニューメニュー（個体値チェック）
			menuTitle = getResources().getString(R.string.ic_menu_iv_check_title);
			// The item id doubles as its group id, so each of these entries sits in its own menu
			// group.
			menu.add(MEMUID_IV_CHECK, MEMUID_IV_CHECK, Menu.NONE, menuTitle).setIcon(R.drawable.ic_menu_iv_check);
		}

		// The type list item is skipped on the type list screen, by the same equality test as
		// above.
		if(!DISP_MODE.TYPELIST.equals(dispMode)) {
			// オプションメニューメニュー（タイプ相性）
			menuTitle = getResources().getString(R.string.ic_menu_typelist_title);
			menu.add(MEMUID_TYPELIST, MEMUID_TYPELIST, Menu.NONE, menuTitle).setIcon(R.drawable.ic_menu_typelist);
		}
		
		// オプションメニューメニュー（設定）
		menuTitle = getResources().getString(R.string.ic_menu_setting_title);
		// Settings, info and about are always added, whatever the screen; selecting settings only
		// shows a toast.
		menu.add(MEMUID_SETTING, MEMUID_SETTING, Menu.NONE, menuTitle).setIcon(android.R.drawable.ic_menu_preferences);
		
		// オプションメニューメニュー（このアプリについて）
		menuTitle = getResources().getString(R.string.ic_menu_info_title);
		menu.add(MEMUID_INFO, MEMUID_INFO, Menu.NONE, menuTitle).setIcon(android.R.drawable.ic_menu_help);
		
		// オプションメニューメニュー（アプリについて）
        menuTitle = getResources().getString(R.string.ic_menu_about_title);
        menu.add(MEMUID_ABOUT, MEMUID_ABOUT, Menu.NONE, menuTitle).setIcon(android.R.drawable.ic_menu_info_details);
        
		// Returning true lets the options menu be displayed.
		return true;
	}

    /**
     * onOptionsItemSelected
     * <br/>
     *    処理内容：メニュー選択
     *    @param    item 
     *    @return   true/false
     *    @see        cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so every id handled below reports the selection as consumed; only the
        // default branch asks the superclass.
        boolean result = true;

        // 選択したメニューIDをチェック
        switch (item.getItemId()) {
        // Each case calls the matching disp or select method; the disp methods themselves skip the
        // launch when dispMode already names that screen.
        case MEMUID_TOP:
            // TOP
            dispPokeRaboTop();
            break;
            
        case MEMUID_BATTLE_CALC:
            // 対戦計算
        	dispPokeRaboBattleCalc();
            break;
            
        case MEMUID_CLEAR:
            // クリア
        	dispPokeRaboClear();
            break;
            
        case MEMUID_SETTING:
            // 設定
            selectSettingAct();
            break;
            
        case MEMUID_INFO:
            // このアプリについて
        	selectSettingInfo();
            break;
            
        case MEMUID_ABOUT:
        	// アプリについて
        	selectAboutInfo();
        	break;
        	
        case MEMUID_IV_CHECK:
            // 個体値チェック
        	dispPokeRaboIvCheck();
            break;
            
        case MEMUID_TYPELIST:
            // タイプ相性
        	dispPokeRaboTypeList();
            break;

        case MEMUID_BATTLEBOXLIST:
        	// バトルボックス
        	dispBattleboxList();
        	break;
            
        default:
            // Ids not known to this class go to Activity's own handling, which returns false for
            // items it does not recognise.
            result = super.onOptionsItemSelected(item);
            break;
        }

        return result;
    }

    /**
     * 設定
     * <br/>
     *    処理内容：使用不可メッセージ表示
     *    @see        cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
     */
    private void selectSettingAct() {
    	// 使用不可メッセージ
   		String comment = "現在使用出来ません。詳しくはヘルプを参照してください。";
   		// No settings screen is opened; the user only sees this fixed short toast.
   		Toast toast = Toast.makeText(this, comment, Toast.LENGTH_SHORT);
   		toast.show();
    }

    /**
     * 設定情報表示
     * <br/>
     *    処理内容：設定情報ダイアログ表示
     *    @see        cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
     */
    private void selectSettingInfo() {
    	//　ダイアログの生成
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		LayoutInflater inflater           = LayoutInflater.from(this);
		// The parent view is looked up in the activity's own layout; when it is not found the
		// parent is null and the layout is inflated on its own before being placed in the dialog.
		View layout = inflater.inflate(R.layout.settinginfo, (ViewGroup)findViewById(R.id.settinginfo_dialog_layout));
		
		// 閉じるボタン
		String menuTitle = getResources().getString(R.string.btn_close);
		// The neutral button only closes the dialog; nothing is read from or written to the
		// layout.
		dialogBuilder.setNeutralButton(menuTitle, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialogBuilder.setView(layout);
		dialogBuilder.create().show();
    }

    /**
     * このアプリについて表示
     * <br/>
     *    処理内容：このアプリについて表示
     *    @see        cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
     */
    private void selectAboutInfo() {
    	// A new AboutDialog is built and shown on each selection; this class keeps no reference to
    	// it.
    	AboutDialog aboutDialog = new AboutDialog(this);
    	aboutDialog.show();
    }
    
    /**
     * 画像設定情報表示
     * <br/>
     *    処理内容：画像設定情報ダイアログ表示
     *    @see        cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
     */
    protected void selectImageSettingInfo() {
    	//　ダイアログの生成
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		LayoutInflater inflater           = LayoutInflater.from(this);
		// Inflated the same way as the settings info dialog, but this layout holds the check box
		// read below.
		View layout = inflater.inflate(R.layout.image_settinginfo, (ViewGroup)findViewById(R.id.image_settinginfo_dialog_layout));
		
		// 閉じるボタン
		String menuTitle = getResources().getString(R.string.btn_close);
		final CheckBox chkNoDisp = (CheckBox)layout.findViewById(R.id.chk_no_disp);
		
	    // The check box means "don't show", so it starts from the stored show flag inverted. Only
	    // the close button writes it back, so dismissing the dialog another way keeps the old value.
	    chkNoDisp.setChecked(!CmnUtil.isHelpDisp(this));
		dialogBuilder.setNeutralButton(menuTitle, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				// Stores the inverse of the box, so a checked "don't show" box saves false as the
				// help display flag; for example, checked gives setHelpDisp(false).
				CmnUtil.setHelpDisp(AbstractPokeRabo.this, !chkNoDisp.isChecked());
				dialog.dismiss();
			}
		});
		dialogBuilder.setView(layout);
		dialogBuilder.create().show();
    }

	/**
	 * OnClickイベント（メニュー選択実行）
	 * <br/>
	 *    処理内容：メニュー押下時のイベント
	 *    @param    view 
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void onClickMenu(View view){
		
		// ポップウィンドウクローズ
		if(!dismissPopupWindow()) {
	    	// キーボードが表示されている場合は、キーボードをクローズ
	        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        // Reached only when no popup was open, so the first tap with a popup showing merely
	        // closes it and a second tap opens the menu; the keyboard is hidden using the tapped
	        // view's window token.
	        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			
			// メニュー（ダイアログ）
			showMenuDialog();
		}
	}

    /**
     * XMBメニュー実行
     */
    public void showMenuXmbDialog() {
    	// 表示中のXMBメニューをクローズ
    	if(menuXmbPopupWindow != null){
    		// Any menu already on screen is dismissed before a new one is built, so at most one
    		// tracked XMB menu exists at a time.
    		menuXmbPopupWindow.dismiss();
    	}

    	// Anchored on topView, which onResume sets from R.id.top_layout; the popup is therefore
    	// built against the layout found at the last resume.
    	menuXmbPopupWindow = new MenuXmbPopupWindow(this, topView);
		// Positioned by the ViewAlign centerTop gravity with a vertical offset of 100 pixels from
		// the top.
		menuXmbPopupWindow.showAtLocation(ViewAlign.centerTop(), 0, 100);
    }
    

    /**
     * メニューダイアログ実行
     */
    public void showMenuDialog() {
    	// 表示中のメニューダイアログをクローズ
    	if(menuDialog != null){
    		// Closes a menu dialog left from an earlier call so that the field always refers to
    		// the single dialog on screen.
    		menuDialog.dismiss();
    	}

    	//　ダイアログの生成
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.lbl_menu);
        dialogBuilder.setIcon(R.drawable.info);

        // カスタムレイアウトの取得
		LayoutInflater inflater           = LayoutInflater.from(this);
		
		// 画面の向きによりレイアウトを切り替え
		Configuration config = getResources().getConfiguration();
		// The portrait layout is the default, so any orientation other than landscape, including
		// an undefined one, uses it.
		int layoutid = R.layout.menu_dialog;
		switch(config.orientation){
        case Configuration.ORIENTATION_LANDSCAPE:	/* 横画面 */
        	layoutid = R.layout.menu_yoko_dialog;
        	break;
        case Configuration.ORIENTATION_PORTRAIT:	/* 縦画面 */ 
        	layoutid = R.layout.menu_dialog;
        	break;
		}

		// The chosen layout is inflated the same way as the other dialogs, with a parent looked up
		// in the activity's layout.
		View layout = inflater.inflate(layoutid, (ViewGroup)findViewById(R.id.menu_dialog_layout));

		
		// TOP
		Button btnTop = (Button)layout.findViewById(R.id.btn_menu_top);
		// The TOP button is hidden on the top screen; elsewhere it closes the menu and then goes
		// to the top screen.
		if(DISP_MODE.TOP.equals(dispMode)) {
			btnTop.setVisibility(View.GONE);
		} else {
			btnTop.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
		    		// menuDialog is assigned at the end of this method, before the dialog is
		    		// shown, so it is already set whenever a button can be clicked.
		    		menuDialog.dismiss();
					dispPokeRaboTop();
				}
			});
		}
		
		// Twitter
		Button btnTwitter = (Button)layout.findViewById(R.id.btn_menu_twitter);
		if(DISP_MODE.TOP.equals(dispMode)) {
			btnTwitter.setVisibility(View.GONE);
		} else {
			btnTwitter.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
		    		menuDialog.dismiss();
					dispPokeRaboTitter();
				}
			});
		}
		//非表示
		btnTwitter.setVisibility(View.GONE);
		
		// バトルシミュレーター
		Button btnBattleCalc = (Button)layout.findViewById(R.id.btn_menu_battle_calc);
		if(DISP_MODE.BATLLE.equals(dispMode)) {
			btnBattleCalc.setVisibility(View.GONE);
		} else {
			btnBattleCalc.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
		    		menuDialog.dismiss();
					dispPokeRaboBattleCalc();
				}
			});
		}
		btnBattleCalc.setVisibility(View.GONE);
		
		// 個体値チェック
		Button btnIvCheck = (Button)layout.findViewById(R.id.btn_menu_iv_check);
		if(DISP_MODE.IV_CHECK.equals(dispMode)) {
			btnIvCheck.setVisibility(View.GONE);
		} else {
			btnIvCheck.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Here the new screen is started before the menu is dismissed, the reverse of
					// the TOP button; either way, the dialog is closed.
					dispPokeRaboIvCheck();
		    		menuDialog.dismiss();
				}
			});
		}
		
		// タイプ相性
		Button btnTypeList = (Button)layout.findViewById(R.id.btn_menu_typelist);
		if(DISP_MODE.TYPELIST.equals(dispMode)) {
			btnTypeList.setVisibility(View.GONE);
		} else {
			btnTypeList.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dispPokeRaboTypeList();
		    		menuDialog.dismiss();
				}
			});
		}
		
		// バトルボックス
		Button btnBattlebox = (Button)layout.findViewById(R.id.btn_menu_battlebox);
		if(DISP_MODE.BATTLEBOXLIST.equals(dispMode)) {
			btnBattlebox.setVisibility(View.GONE);
		} else {
			btnBattlebox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dispBattleboxList();
		    		menuDialog.dismiss();
				}
			});
		}
		btnBattlebox.setVisibility(View.GONE);
		
		// バージョン設定：ブラック・ホワイト
		final Button btnBW = (Button)layout.findViewById(R.id.btn_BW);
		final Button btnBW2 = (Button)layout.findViewById(R.id.btn_BW2);

		// 変更対象時のバージョンを退避
		final String versionOld = CmnUtil.getPokeVersion(this);
		// Resetting the field discards a choice left over from an earlier dialog that was closed
		// without saving.
		selectedVersion = versionOld;
		
		// Tapping a version only updates selectedVersion and the two buttons' selected states;
		// nothing is saved until the close button is pressed.
		btnBW.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ブラック・ホワイト
				selectedVersion = Kubun.POKE_VERSION_BW;
				btnBW.setSelected(true);				
				btnBW2.setSelected(false);				
			}
		});
		
		// ブラック・ホワイト２
		btnBW2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ブラック・ホワイト２
				selectedVersion = Kubun.POKE_VERSION_BW2;
				btnBW.setSelected(false);
				btnBW2.setSelected(true);
			}
		});
		
		// 戻る
		Button btnClose = (Button)layout.findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closing by back key or by touching outside skips this listener, so the stored
				// version stays as it was.
				menuDialog.dismiss();
				// Saves only a real change: with BW stored, tapping BW2 then close writes BW2 and
				// calls showVersionDialogClose so the subclass can redraw; tapping BW2 then BW
				// again writes nothing.
				if(selectedVersion != null && !selectedVersion.equals(versionOld)) {
					// 変更時（選択バージョンが変更の場合）のみ
					CmnUtil.setPokeVersion(AbstractPokeRabo.this, selectedVersion);
					showVersionDialogClose();
				}
			}
		});
		
		// バージョンを選択
		if(Kubun.POKE_VERSION_BW.equals(selectedVersion)) {
			btnBW.setSelected(true);
			btnBW2.setSelected(false);
		} else if(Kubun.POKE_VERSION_BW2.equals(selectedVersion)) {
			btnBW.setSelected(false);
			btnBW2.setSelected(true);
		}
		
		dialogBuilder.setView(layout);
		// The dialog is kept in menuDialog so the next call, and the button listeners above, can
		// dismiss it.
		menuDialog = dialogBuilder.create();
		menuDialog.show();
    }

    /**
     * バージョンダイアログ表示
     * <br/>
     *    処理内容：バージョンダイアログ表示
     *    @see        cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
     */
    public void showVersionDialog() {
    	// 表示中のバージョンダイアログをクローズ
    	if(versionDialog != null){
    		// Same single-dialog rule as showMenuDialog, using the separate versionDialog field.
    		versionDialog.dismiss();
    	}

    	//　ダイアログの生成
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.lbl_version_setting);
        dialogBuilder.setIcon(R.drawable.info);

        // カスタムレイアウトの取得
		LayoutInflater inflater           = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.version_dialog, (ViewGroup)findViewById(R.id.version_dialog_layout));

		// バージョン設定：ブラック・ホワイト
		final Button btnBW = (Button)layout.findViewById(R.id.btn_BW);
		final Button btnBW2 = (Button)layout.findViewById(R.id.btn_BW2);

		// 変更対象時のバージョンを退避
		final String versionOld = CmnUtil.getPokeVersion(this);
		// selectedVersion is reset from the stored value each time, as in the menu dialog.
		selectedVersion = versionOld;
		
		// When no version has been stored yet, BW2 is preselected, so it is the value that gets
		// saved if the user simply presses close.
		if("".equals(selectedVersion)) {
			// 未選択時は２
			selectedVersion = Kubun.POKE_VERSION_BW2;
		}
		
		btnBW.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ブラック・ホワイト
				selectedVersion = Kubun.POKE_VERSION_BW;
				btnBW.setSelected(true);				
				btnBW2.setSelected(false);				
			}
		});
		
		// ブラック・ホワイト２
		btnBW2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ブラック・ホワイト２
				selectedVersion = Kubun.POKE_VERSION_BW2;
				btnBW.setSelected(false);
				btnBW2.setSelected(true);
			}
		});
		
		// 戻る
		Button btnClose = (Button)layout.findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				versionDialog.dismiss();
				// Unlike the menu dialog, this always writes the selection, even when it is
				// unchanged, and does not call showVersionDialogClose.
				CmnUtil.setPokeVersion(AbstractPokeRabo.this, selectedVersion);
			}
		});
		
		// バージョンを選択
		if(Kubun.POKE_VERSION_BW.equals(selectedVersion)) {
			btnBW.setSelected(true);
			btnBW2.setSelected(false);
		} else if(Kubun.POKE_VERSION_BW2.equals(selectedVersion)) {
			btnBW.setSelected(false);
			btnBW2.setSelected(true);
		}
		
		dialogBuilder.setView(layout);
		versionDialog = dialogBuilder.create();
		// The dialog is kept in versionDialog so the close listener and the next call can dismiss
		// it.
		versionDialog.show();
    }
    
	/**
	 * OnClickイベント（検索実行）
	 * <br/>
	 *    処理内容：検索実行
	 *    @param    view 
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void onClickSearch(View view){
		// ボップウィンドウクローズ
		if(!dismissPopupWindow()) {
			
			// Assumes the layout contains R.id.entry; the search reads the text again from this
			// view rather than from the view that was passed in.
			TextView entry = (TextView)findViewById(R.id.entry);
			// Input that is empty or only whitespace is ignored, but the untrimmed text is what
			// gets passed to selectSearchAction.
			if (!"".equals(entry.getText().toString().trim())) {
				// 画面別の初期処理
				initSearch(view);
				
				// 選択したポケモンの情報を画面表示
				selectSearchAction(entry.getText().toString());
				
				// 画面をクリア
				entry.setText("");
				
		    	// キーボードが表示されている場合は、キーボードをクローズ
		        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}
	
	
	/**
	 * 検索前初期処理
	 * <br/>
	 *    処理内容：検索前初期処理。必要に応じてオーバーライド
	 *    @param    view 
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void initSearch(View view) {
		// 必要に応じてオーバーライド
	}

	/**
	 * onClickSpeachイベント（音声入力）
	 * <br/>
	 *    処理内容：音声入力
	 *    @param    view 
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void onClickSpeach(View view){

		try {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent
			.putExtra(RecognizerIntent.EXTRA_PROMPT,
					"");			
			// The result comes back in onActivityResult under REQUEST_CODE_SPEACH; the prompt
			// extra is set to an empty string.
			startActivityForResult(intent, REQUEST_CODE_SPEACH);
		} catch (ActivityNotFoundException e) {
			// Thrown when no speech recognition activity can handle the intent; the user only sees
			// a toast with the exception name.
			Toast.makeText(this, "ActivityNotFoundException",Toast.LENGTH_LONG).show();
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    	// 音声読み取り
		if (requestCode == REQUEST_CODE_SPEACH && resultCode == RESULT_OK) {

			// Collects every candidate tried, so the failure toast can list what was heard.
			String resultsString = "";
			boolean viewFlg = false;
			
			// 認識結果の取得
			ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			// 読み取った順にサーチ文字列として利用
			for (int i = 0; i < results.size(); i++) {
				// Each candidate is appended before it is tried; for example, candidates "a" and
				// "b" with no match produce the not-found message followed by "a\nb\n".
				resultsString += results.get(i) + "\n";
				// 変換できればサーチ実行
				viewFlg = selectSearchAction(results.get(i));
				// 1件引っかかれば結果表示
				if(viewFlg) {
					// The first candidate that matches wins, and later, lower-ranked candidates
					// are not tried; an empty candidate also counts as a match, because
					// selectSearchAction returns true for empty input.
					break;
				}
			}
			
			if(!viewFlg) {
				// 1件もあてはまらなかった場合
				resultsString = getString(R.string.msg_not_found_speach) + resultsString;
				Toast.makeText(this, resultsString, Toast.LENGTH_LONG).show();
			}
			
		}
		
		// The superclass is called for every result, after the speech handling and before the
		// version check.
		super.onActivityResult(requestCode, resultCode, data);
		// Any screen started with REQUEST_NEXT that returns cancelled, as the back key does by
		// default, may have changed the stored version, so the stored value is compared again
		// here.
		if (requestCode == REQUEST_NEXT && resultCode == RESULT_CANCELED) {
			// BW選択時の再描画対応
			onActivityResultVersionCheck();
		}
	}

    
	/**
	 * BW選択画面からの戻り場合。バージョン情報に変更が無いか確認
	 * <br/>
	 *    処理内容：BW選択画面からの戻り場合。バージョン情報に変更が無いか確認
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void onActivityResultVersionCheck() {

		// Compares the version this activity last knew with the stored one; a null selectedVersion
		// skips the check.
		String storedVersion = CmnUtil.getPokeVersion(this);
		if(selectedVersion != null && !selectedVersion.equals(storedVersion)) {

	    	// バージョン変更時の処理
     		selectedVersion = storedVersion;
     		// The field is brought in line first, so a second return without a further change does
     		// not notify again.
     		showVersionDialogClose();
			
		}
		
	}
	
	/**
	 * バージョン変更時の処理
	 * <br/>
	 *    処理内容：バージョン変更時の処理（サブクラスで実装）
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	abstract public void showVersionDialogClose();

    
	/**
	 * ポケモンをリストから検索して表示
	 * <br/>
	 *    処理内容：ポケモンをリストから検索して表示
	 *    @param  pokeind   ポケモンの図鑑番号
	 *    @param  pokefgind 派生フラグ
	 *    @return true/false
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public boolean selectSearchAction(Integer pokeind, Integer pokefgind) {
		boolean findFlg = false;
		
		Pokemon bean;
		// pokeind is unboxed to build the entry number string; a returned bean whose entry number
		// is null is treated as not found.
		bean = getPokemonDAO().select(CmnUtil.getStrEntryNo(pokeind.intValue()), pokefgind);
		if(bean.getEntryNo() != null) {
			// dispPokeRabo either redraws the current POKEMON screen or starts a new one,
			// depending on dispMode.
			dispPokeRabo(bean);
			findFlg = true;
		}
		return findFlg;
	}
	
	
	/**
	 * ポケモン・とくせい・技のいずれかをリストから検索して表示
	 * <br/>
	 *    処理内容：ポケモン・とくせい・技のいずれかをリストから検索して表示
	 *    @param  entry   文字列
	 *    @return true/false（入力なしの場合はtrue）
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public boolean selectSearchAction(String entry) {
		boolean findFlg = false;
		
		Pokemon pokemon;
		Tokusei tokusei;
		Waza waza;
		
		// The lookups run in a fixed order and stop at the first hit: entry number when the text
		// is numeric, then PokemonDAO.selectByName with false, TokuseiDAO.select,
		// WazaDAO.selectByName with false, then PokemonDAO.selectByName with true,
		// TokuseiDAO.selectByName and WazaDAO.selectByName with true.
		if(entry != null && !"".equals(entry)) {
			// 入力あり
			
			if (CmnUtil.isNumeric(entry)) {
				// 図鑑番号指定
				pokemon = getPokemonDAO().select(CmnUtil.getStrEntryNo(Integer.parseInt(entry)));
				// For numeric text such as "12", the number is formatted by CmnUtil.getStrEntryNo
				// before lookup; if nothing matches, the same text still goes on to the name
				// lookups.
				if(pokemon.getEntryNo() != null) {
					// ポケモン画面を表示
					dispPokeRabo(pokemon);
					findFlg = true;
				}
			}
			
			if(!findFlg) {
				pokemon = getPokemonDAO().selectByName(entry, false);
				if(pokemon.getEntryNo() != null) {
					// ポケモン画面を表示
					dispPokeRabo(pokemon);
					findFlg = true;
				} else {
					tokusei = getTokuseiDAO().select(entry);
					// Each DAO result counts as found only when its key field is non-null, so the
					// DAOs are expected to return an empty bean instead of null.
					if(tokusei.getSpec() != null) {
						// とくせい画面を表示
						dispSpec(tokusei.getSpec());
						findFlg = true;
					} else {
						waza = getWazaDAO().selectByName(entry, false);
						if(waza.getWazaNo() != null) {
							// わざ画面を表示
							dispWaza(waza);
							findFlg = true;
						} else {
							pokemon = getPokemonDAO().selectByName(entry, true);
							if(pokemon.getEntryNo() != null) {
								// ポケモン画面を表示
								dispPokeRabo(pokemon);
								findFlg = true;
							} else {
								tokusei = getTokuseiDAO().selectByName(entry);
								if(tokusei.getSpec() != null) {
									// とくせい画面を表示
									dispSpec(tokusei.getSpec());
									findFlg = true;
								} else {
									waza = getWazaDAO().selectByName(entry, true);
									if(waza.getWazaNo() != null) {
										// わざ画面を表示
										dispWaza(waza);
										findFlg = true;
									}
								}
							}
						}
					}
				}
			}
			
		} else {
			// 入力なし
			findFlg = true;
		}
		
		// Null or empty input returns true without any lookup, so callers treat it as handled
		// rather than as not found.
		return findFlg;
	}
	
	/**
	 * ＴＯＰ画面呼び出し
	 * <br/>
	 *    処理内容：ＴＯＰ画面呼び出し
	 *    @see   cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void dispPokeRaboTop() {
		// ＴＯＰ画面名が同じ場合は何も起こらない
		if(!DISP_MODE.TOP.equals(dispMode)) {
			// Nothing happens on the top screen itself; from any other screen a new top activity
			// is requested.
			intentPokeRaboTop();
		}
	}
	
	/**
	 * ＴＯＰ画面呼び出し
	 * <br/>
	 *    処理内容：ＴＯＰ画面呼び出し
	 *    @see   cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void intentPokeRaboTop() {
		Intent intent = new Intent();
		// FLAG_ACTIVITY_CLEAR_TOP means that if the top activity is already in the task, every
		// activity above it is finished and it is brought back.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("dispMode", DISP_MODE.TOP);
		intent.setClassName("cn.quarazo.android.pokeraboXY.apis", "cn.quarazo.android.pokeraboXY.apis.PokeRaboTop");
		// Like every launcher here, it uses REQUEST_NEXT, so returning to this activity cancelled
		// triggers the version check in onActivityResult.
		startActivityForResult(intent, REQUEST_NEXT);
	}
	
	/**
	 * バトルモード画面呼び出し（クリア）
	 * <br/>
	 *    処理内容：未実装メッセージ表示
	 *    @see   cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void dispPokeRaboClear() {
		// Reached from the CLEAR menu id; it only shows a toast and changes no state.
		Toast.makeText(this, "未実装", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * バトルモード画面呼び出し
	 * <br/>
	 *    処理内容：バトルモード画面呼び出し
	 *    @see   cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void dispPokeRaboBattleCalc() {
		// バトルモード画面名が同じ場合は何も起こらない
		if(!DISP_MODE.BATLLE.equals(dispMode)) {
			intentPokeRaboBattleCalc();
		}
	}
	
	/**
	 * バトルモード画面呼び出し
	 * <br/>
	 *    処理内容：バトルモード画面呼び出し
	 *    @see   cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void intentPokeRaboBattleCalc() {
		Intent intent = new Intent();
		intent.putExtra("dispMode", DISP_MODE.BATLLE);
		// The currently selected Pokemon goes along under "selectPokemon"; it may still be null if
		// no Pokemon was chosen on this screen.
		intent.putExtra("selectPokemon", selectPokemon);
		intent.setClassName("cn.quarazo.android.pokeraboXY.apis", "cn.quarazo.android.pokeraboXY.apis.PokeRaboBattleCalc");
		startActivityForResult(intent, REQUEST_NEXT);
	}
	
	/**
	 * 図鑑画面呼び出し
	 * <br/>
	 *    処理内容：図鑑画面呼び出し
	 *    @param bean
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void dispPokeRabo(Pokemon bean) {

		// On the POKEMON screen, a result replaces entryNo and entrySubno and redraws nowView
		// through createBaseView instead of stacking another activity; this relies on the subclass
		// having set nowView.
		if(DISP_MODE.POKEMON.equals(dispMode)) {
			// 画面名POKEMONの場合は、表示中の画面を再描画

			this.entryNo = CmnUtil.getStrEntryNo(bean.getEntryNo());
			this.entrySubno = bean.getEntrySubno();
			// 画面再描画
			createBaseView(nowView);
		} else {
			// 画面名POKEMON以外の場合は、ＰＯＫＥＭＯＮ画面を表示
			intentPokeRabo(bean);
		}

	}
	
	/**
	 * 図鑑画面呼び出し
	 * <br/>
	 *    処理内容：図鑑画面呼び出し
	 *    @param bean
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void intentPokeRabo(Pokemon bean) {
		Intent intent = new Intent();
		// The bean is passed as an extra, so Pokemon must be Serializable or Parcelable for
		// putExtra to accept it.
		intent.putExtra("selectPokemon", bean);
		intent.putExtra(	"dispMode", DISP_MODE.POKEMON);
		intent.setClassName("cn.quarazo.android.pokeraboXY.apis", "cn.quarazo.android.pokeraboXY.apis.PokeRabo");
		startActivityForResult(intent, REQUEST_NEXT);
	}
	
	/**
	 * とくせい画面呼び出し
	 * <br/>
	 *    処理内容：とくせい画面呼び出し
	 *    @param spec
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void dispSpec(String spec) {
		// On the TOKUSEI screen, only the spec string is replaced and the current view rebuilt;
		// elsewhere a new screen is started.
		if(DISP_MODE.TOKUSEI.equals(dispMode)) {
			// 画面名TOKUSEIの場合は、表示中の画面を再描画
			this.spec = spec;
			// 画面再描画
			createBaseView(nowView);
		} else {
			// 画面名TOKUSEI以外の場合は、とくせい画面を表示
			intentSpec(spec);
		}
	}
	/**
	 * とくせい画面呼び出し
	 * <br/>
	 *    処理内容：とくせい画面呼び出し
	 *    @param spec
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void intentSpec(String spec) {
		Intent intent = new Intent();
		// Only the spec string is passed, not a Tokusei bean.
		intent.putExtra("selectTokusei", spec);
		intent.putExtra(	"dispMode", DISP_MODE.TOKUSEI);
		intent.setClassName("cn.quarazo.android.pokeraboXY.apis", "cn.quarazo.android.pokeraboXY.apis.PokeRaboTokusei");
		startActivityForResult(intent, REQUEST_NEXT);
	}
	
	/**
	 * わざ画面呼び出し
	 * <br/>
	 *    処理内容：わざ画面呼び出し
	 *    @param bean
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void dispWaza(Waza bean) {
		// On the WAZA screen, only wazaNo is updated before the redraw, while other screens get
		// the full bean through intentWaza.
		if(DISP_MODE.WAZA.equals(dispMode)) {
			// 画面名WAZAの場合は、表示中の画面を再描画
			this.wazaNo = bean.getWazaNo();
			// 画面再描画
			createBaseView(nowView);
		} else {
			// 画面名WAZA以外の場合は、わざ画面を表示
			intentWaza(bean);
		}
	}
	
	/**
	 * わざ画面呼び出し
	 * <br/>
	 *    処理内容：わざ画面呼び出し
	 *    @param bean
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void intentWaza(Waza bean) {
		Intent intent = new Intent();
		intent.putExtra("selectWaza", bean);
		intent.putExtra(	"dispMode", DISP_MODE.WAZA);
		intent.setClassName("cn.quarazo.android.pokeraboXY.apis", "cn.quarazo.android.pokeraboXY.apis.PokeRaboWaza");
		startActivityForResult(intent, REQUEST_NEXT);
	}
	
	/**
	 * グループ画面呼び出し
	 * <br/>
	 *    処理内容：グループ画面呼び出し
	 *    @param group
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void intentGroup(String group) {
		// Unlike the other launchers, this one adds no dispMode extra, only the group name.
		Intent intent = new Intent();
		intent.putExtra("selectGroup", group);
		intent.setClassName("cn.quarazo.android.pokeraboXY.apis", "cn.quarazo.android.pokeraboXY.apis.PokeRaboGroup");
		startActivityForResult(intent, REQUEST_NEXT);
	}
	
	/**
	 * 個体値チェック画面呼び出し
	 * <br/>
	 *    処理内容：個体値チェック画面呼び出し
	 *    @see   cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void dispPokeRaboIvCheck() {
		// 個体値チェック画面名が同じ場合は何も起こらない
		if(!DISP_MODE.IV_CHECK.equals(dispMode)) {
			// Passing null makes intentPokeRaboIvCheck fall back to selectPokemon.
			intentPokeRaboIvCheck(null);
		}
	}
	
	public void intentPokeRaboIvCheck(Object bean) {
		Intent intent = new Intent();
		// A PokeBattleInfo argument is sent as is; any other value, including null, sends
		// selectPokemon under the same key, so the receiving screen may get either type.
		if(bean instanceof PokeBattleInfo) {
			intent.putExtra("selectPokeBattleInfo", (PokeBattleInfo) bean);
		} else {
			intent.putExtra("selectPokeBattleInfo", selectPokemon);
		}
		intent.putExtra(	"dispMode", DISP_MODE.IV_CHECK);
		intent.setClassName("cn.quarazo.android.pokeraboXY.apis", "cn.quarazo.android.pokeraboXY.apis.PokeRaboIvCheck");
		startActivityForResult(intent, REQUEST_NEXT);
	}

	/**
	 * タイプ相性画面起動イベント
	 * <br/>
	 *    処理内容：タイプ相性画面起動
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void dispPokeRaboTypeList() {
		// タイプ相性画面画面名が同じ場合は何も起こらない
		if(!DISP_MODE.TYPELIST.equals(dispMode)) {
			// The selected battle info is passed; when it is null, the fallback in
			// intentPokeRaboTypeList uses selectPokemon.
			intentPokeRaboTypeList(selectPokeBattleInfo);
		}
	}
	
	public void intentPokeRaboTypeList(Object bean) {
		Intent intent = new Intent();
		// From a PokeBattleInfo only its Pokemon is passed, so the type list always receives a
		// Pokemon, or null, under "selectPokemon".
		if(bean instanceof PokeBattleInfo) {
			intent.putExtra("selectPokemon", ((PokeBattleInfo)bean).getPokemon());
		} else {
			intent.putExtra("selectPokemon", selectPokemon);
		}
		intent.putExtra(	"dispMode", DISP_MODE.TYPELIST);
		intent.setClass(this, PokeRaboTypeList.class);
		startActivityForResult(intent, REQUEST_NEXT);
	}
	
	/**
	 * バトルボックス一覧画面起動
	 * <br/>
	 *    処理内容：バトルボックス一覧画面起動
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void dispBattleboxList() {
		// バトルボックス一覧画面名が同じ場合は何も起こらない
		if(!DISP_MODE.BATTLEBOXLIST.equals(dispMode)) {
			intentBattleboxList(selectPokeBattleInfo);
		}
	}
	
	/**
	 * The argument is not used; only dispMode is sent, and the list screen starts with no
	 * selection.
	 */
	public void intentBattleboxList(Object bean) {
		Intent intent = new Intent();
		intent.putExtra(	"dispMode", DISP_MODE.BATTLEBOXLIST);
		intent.setClass(this, PokeRaboBattleboxList.class);
		startActivityForResult(intent, REQUEST_NEXT);
	}
	
	public void dispBattleboxEdit() {
		// バトルボックス編集画面名が同じ場合は何も起こらない
		if(!DISP_MODE.BATTLEBOXEDIT.equals(dispMode)) {
			intentBattleboxEdit(selectPokeBattleInfo);
		}
	}
	public void intentBattleboxEdit(Object bean) {
		Intent intent = new Intent();
		// Only a BattleboxEx argument is sent directly; otherwise the selectBattlebox field,
		// possibly null, is sent.
		if(bean instanceof BattleboxEx) {
			intent.putExtra("selectBattlebox", (BattleboxEx)bean);
		} else {
			intent.putExtra("selectBattlebox", selectBattlebox);
		}
		intent.putExtra(	"dispMode", DISP_MODE.BATTLEBOXEDIT);
		intent.setClass(this, PokeRaboBattleboxEdit.class);
		startActivityForResult(intent, REQUEST_NEXT);
	}
	
	public void dispPokeRaboTitter() {
		// タイプ相性画面画面名が同じ場合は何も起こらない
		if(!DISP_MODE.TYPELIST.equals(dispMode)) {
			intentPokeRaboTitter(selectPokeBattleInfo);
		}
	}
	
	public void intentPokeRaboTitter(Object bean) {
		Intent intent = new Intent();
		intent.putExtra(	"dispMode", DISP_MODE.TYPELIST);
		intent.putExtra("selectPokemon", selectPokemon);
		intent.setClass(this, MainTwitter.class);
		startActivityForResult(intent, REQUEST_NEXT);
	}

	/**
	 * BaseViewの生成
	 * <br/>
	 *    処理内容：各画面でオーバーライドして処理を記述
	 *    @param   view
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	abstract public boolean createBaseView(View view);
	
	/**
	 * EntryNoセット
	 * <br/>
	 *    処理内容：各画面で前後切り替え時に図鑑NoをセットIDに割り当てた処理
	 *    @param   addNo
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void setEntryNo(int addNo) {
		// オーバーライドして記述
	}
	
	/**
	 * 画像ID取得
	 * <br/>
	 *    処理内容：画像ID取得
	 *    @param   name
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
    public int getImgId(String name) {
    	// Resolves a drawable by resource name in the given package at run time;
    	// Resources.getIdentifier returns 0 when no such drawable exists, so callers should check
    	// for 0.
    	return getResources().getIdentifier(name, "drawable", "cn.quarazo.android.pokeraboXY.apis");    	
    }

	/**
	 * ID取得
	 * <br/>
	 *    処理内容：名前からID取得
	 *    @param   name
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public int getIdByName(String name) {
    	// Same lookup for view ids; 0 means no id with that name exists.
    	return getResources().getIdentifier(name, "id", "cn.quarazo.android.pokeraboXY.apis");    	
	}

	/**
	 * 画像ファイル選択パス取得
	 * <br/>
	 *    処理内容：画像ファイル選択パス取得
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public String getImgDir() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Returns the directory saved by setImgDir, or the empty default when nothing has been
		// saved yet.
		return sharedPreferences.getString(PreferenceKey.IMG_DIR, "");
	}

	
	/**
	 * 画像ファイル選択パス登録
	 * <br/>
	 *    処理内容：画像ファイル選択パス登録
	 *    @param   imgDir
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void setImgDir(String imgDir) {
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(PreferenceKey.IMG_DIR, imgDir);
		// commit writes synchronously, so a getImgDir call right after this sees the new value.
		editor.commit();
	}

	/**
	 * 画像ファイル読み込み
	 * <br/>
	 *    処理内容：画像ファイル読み込み
	 *    @param   entryNo     入力エントリーNo
	 *    @param   entrySubno  派生フラグ
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public Bitmap getImageBitmap(String entryNo, Integer entrySubno) {
		Bitmap imgBitmap = null;
		String imgFileName;
		// 画像ファイル存在パス
		String imgDir = getImgDir();

		// サブNoから画像ファイル名を取得
		String imgFilePath = null;
		// The file name is "m" + entryNo, plus "f" + subno when subno is above zero; for example,
		// entryNo "12" with subno 2 gives imgDir/m12f2, and subno 0 gives imgDir/m12. A null
		// entrySubno fails on unboxing.
		if (entrySubno > 0) {
			imgFilePath = imgDir + "/"+ "m" + entryNo + "f" + entrySubno;
		} else {
			imgFilePath = imgDir + "/"+ "m" + entryNo;
		}
		
		imgFileName = null;
		// Extensions are tried in the order png, gif, jpg, and the first existing file wins, so a
		// saved png hides an older gif or jpg with the same base name.
		if(new File(imgFilePath + ".png").isFile()) {
			imgFileName = imgFilePath + ".png";
		} else if(new File(imgFilePath + ".gif").isFile()) {
			imgFileName = imgFilePath + ".gif";
		} else if(new File(imgFilePath + ".jpg").isFile()) {
			imgFileName = imgFilePath + ".jpg";
		}
		// ファイルが存在する場合は、ImageBitmapに設定
		if(imgFileName != null) {
			// Returns null when no file matches; decodeFile also yields null for a file it cannot
			// decode.
			imgBitmap = BitmapFactory.decodeFile(imgFileName);
		}
		
		return imgBitmap;
	}

	/**
	 * 画像ファイル保存
	 * <br/>
	 *    処理内容：画像ファイル保存
	 *    @param   imgBitmap    保存する画像
	 *    @param   entryNo      入力エントリーNo
	 *    @param   entrySubno   派生フラグ
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public boolean saveImageBitmap(Bitmap imgBitmap, String entryNo, Integer entrySubno) {
		boolean result = false;

		// 画像ファイルパス
		String imgDir = getImgDir();

		// The save directory is always forced to the default path, and the preference is
		// overwritten to match, so getImageBitmap later looks in the directory that was written
		// to.
		if(imgDir == null || !imgDir.equals(CmnConst.STORAGE_DIRECTORY_PATH + CmnConst.IMG_PATH_DEFAULT)) {
			// 画像ファイルパスがデフォルトと異なる場合は、再設定
			imgDir = CmnConst.STORAGE_DIRECTORY_PATH + CmnConst.IMG_PATH_DEFAULT;
			setImgDir(imgDir);
		}
		
		// ベースフォルダ
		try {
			File file_to_basedir = new File(imgDir);
			// The directories are created when missing; only an exception leads to a false return
			// here.
			if (!file_to_basedir.isDirectory()) {
				file_to_basedir.mkdirs();
			}
		} catch (Exception e) {
			Log.e("", e.getMessage().toString());
			e.printStackTrace();
			return result;
		}
		

		
		String imgFilePath = null;
		// Same naming scheme as getImageBitmap, always with .png, which getImageBitmap checks
		// first.
		if (entrySubno > 0) {
			imgFilePath = "m" + entryNo + "f" + entrySubno;
		} else {
			imgFilePath = "m" + entryNo;
		}

		String imgFileName = imgDir + "/"+ imgFilePath + ".png";
		
		
		// PNG is lossless, so Bitmap.compress ignores the quality value of 100 for it.
		byte[] imgData = changeBmpToData(imgBitmap, Bitmap.CompressFormat.PNG, 100);
		// 書き込み
		try {
			// An exception from the write or from the broadcast is caught below and only logged,
			// leaving result as set so far.
			saveDataToStorage(imgData, imgFileName);
			// The file is saved. A refused media broadcast below does not undo that.
			result = true;
			// 画像管理DB同期
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
					Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		} catch (Exception e) {
			Log.e("", e.getMessage().toString());
			e.printStackTrace();
		}
		
		return result;
	}
		
	/**
	 * ビットマップから画像データに変換
	 * <br/>
	 *    処理内容：ビットマップから画像データに変換
	 *    @param   src      変換元ビットマップ
	 *    @param   format   圧縮形式
	 *    @param   quality  品質
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public static byte[] changeBmpToData(Bitmap src, Bitmap.CompressFormat format, int quality)
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try{
			// Any exception, including a null bitmap, is swallowed, so the caller receives an
			// empty or partly written array rather than an error.
			src.compress(format, quality, output);
		} catch(Exception e){
			//ここにエラー処理を入れてもいいが、特に必要はない
		}
		return output.toByteArray();
	}

	/**
	 * ストレージ(内部または外部）に保存
	 * <br/>
	 *    処理内容：ストレージ(内部または外部）に保存
	 *    @param   data      保存ファイルデータ
	 *    @param   dataName  保存ファイルパス
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	private void saveDataToStorage(byte[] data, String dataName) throws Exception {
		// The order matters: the old file and its media entry are removed first, then the bytes
		// are written, then a new media entry is inserted, so the media store does not keep a
		// second row for the same path.
		FileOutputStream fileOutputStream = null;
	
		// サムネイルファイルがギャラリーに存在すれば削除
		deleteFileWithThumb(dataName);
		
		try{
			// Errors opening or writing are logged and rethrown, so the caller reports the failure.
			fileOutputStream = new FileOutputStream(dataName);
			fileOutputStream.write(data);
		} catch (Exception e) {
			Log.e("", e.getMessage().toString());
			throw e;
		} finally {
			if (fileOutputStream != null) {
				// The stream is closed even after a failed write; an exception from close itself
				// also reaches the caller.
				fileOutputStream.close();
			}
		}
	
		// ファイル作成が完了した時点でメディアプロバイダの更新
		try {
			// A failed media insert is only logged; the file stays written and the caller still
			// sees success.
			ContentValues values = new ContentValues();
			ContentResolver contentResolver = getContentResolver();
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			values.put(MediaStore.Images.Media.DATA, dataName);
	
			contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	
		} catch (Exception e) {
			Log.e("", e.getMessage().toString());
		}
	}

	/**
	 * ギャラリーの画像ファイルを削除
	 * <br/>
	 *    処理内容：ギャラリーの画像ファイルを削除
	 *    @param   dataName  対象ファイルパス
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
   private void deleteFileWithThumb(String dataName) throws Exception {
	   try {
		   File file = new File(dataName);
		   // Nothing is done when no file exists at that path yet, which is the case for a first
		   // save.
		   if (file.isFile()) {
			   // 外部ストレージのデータベースを検索するクエリ文
			   String[] proj = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
			   
			   // managedQuery ties the cursor to this activity's lifecycle, so the activity
			   // manages closing it.
			   Cursor cursor = this.managedQuery( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
					   proj, MediaStore.Images.Media.DATA + " = ?", new String[]{ dataName }, null);
			   
			   // Only the first matching media row is deleted, looked up by its _ID column.
			   if(cursor.getCount() != 0){
				   cursor.moveToFirst();
				   Uri deleteUri = ContentUris.appendId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon(), 
						   cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID))).build();
				   getContentResolver().delete(deleteUri, null, null);
			   }
			   // The file is deleted whether or not a media row was found.
			   file.delete();
		   }
	   } catch (Exception e) {
		   // Errors are logged and not rethrown, so the save goes ahead and FileOutputStream then
		   // overwrites any remaining file.
		   Log.e("", e.getMessage().toString());         
	   }
   }

	// 以下、各画面でオーバーライドして処理を記述
	/**
	 * SaveEditName
	 * <br/>
	 *    処理内容：表示名を保存
	 *    @param   pokemon
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void saveEditName(Pokemon pokemon) {
		// Persists the display name straight through PokemonDispDAO; subclasses may override it to
		// do more, such as refresh the view.
		getPokemonDispDAO().updateDispName(pokemon);
	}
	/**
	 * SetViewEditName
	 * <br/>
	 *    処理内容：
	 *    @param   pokemon
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public void setViewEditName(Pokemon pokemon) {
	}
	
	/**
	 * DAO（データベース操作）
	 * <br/>
	 *    処理内容：DAO（データベース操作）
	 *    @see      cn.quarazo.android.pokeraboXY.apis.AbstractPokeRabo
	 */
	public PokemonDAO getPokemonDAO() {
		// Each DAO is created on first use with this activity as its Context, then reused for the
		// rest of the activity's life; the getters below all follow this pattern.
		if(pokemonDAO == null) {
			pokemonDAO = new PokemonDAO(this);
		}
		return pokemonDAO;
	}
	public PokeInfoDAO getPokeInfoDAO() {
		if(pokeInfoDAO == null) {
			pokeInfoDAO = new PokeInfoDAO(this);
		}
		return pokeInfoDAO;
	}
	public PokewazaDAO getPokewazaDAO() {
		if(pokewazaDAO == null) {
			pokewazaDAO = new PokewazaDAO(this);
		}
		return pokewazaDAO;
	}
	public TokuseiDAO getTokuseiDAO() {
		if(tokuseiDAO == null) {
			tokuseiDAO = new TokuseiDAO(this);
		}
		return tokuseiDAO;
	}
	public WazaDAO getWazaDAO() {
		if(wazaDAO == null) {
			wazaDAO = new WazaDAO(this);
		}
		return wazaDAO;
	}
	public PokeEvDAO getPokeEvDAO() {
		if(pokeEvDAO == null) {
			pokeEvDAO = new PokeEvDAO(this);
		}
		return pokeEvDAO;
	}
	public PokemonDispDAO getPokemonDispDAO() {
		if(pokemonDispDAO == null) {
			pokemonDispDAO = new PokemonDispDAO(this);
		}
		return pokemonDispDAO;
	}
	public BattleboxDAO getBattleboxDAO() {
		if(battleboxDAO == null) {
			battleboxDAO = new BattleboxDAO(this);
		}
		return battleboxDAO;
	}
	public ItemDAO getItemDAO() {
		if(itemDAO == null) {
			itemDAO = new ItemDAO(this);
		}
		return itemDAO;
	}
}
