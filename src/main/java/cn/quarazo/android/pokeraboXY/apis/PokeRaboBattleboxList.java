package cn.quarazo.android.pokeraboXY.apis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.quarazo.android.common.ads.AdsView;
import cn.quarazo.android.pokeraboXY.bean.BattleboxEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Battlebox List Screen
 *
 */
public class PokeRaboBattleboxList extends AbstractPokeRabo {

	// /////////////////////////////////////////////////////////
	// Field
	// /////////////////////////////////////////////////////////

	/** Battlebox List Adapter */
	private BattleboxListAdapter battleboxListAdapter;

	/** Battlebox List View */
	private ListView listView;

	/** Layout Pattern (1 to 3) */
	public Integer layoutPtn = 1;

	/** Select Position Saving */
	private int selectPosition = 0;

	// /////////////////////////////////////////////////////////
	// Lifecycle
	// /////////////////////////////////////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before createBaseView, since every view here comes from
		// findViewById.
		setContentView(R.layout.mainbattleboxlist);

		// Save Display Mode
		dispMode = DISP_MODE.BATTLEBOXLIST;

		// Create basicity View
		createBaseView(nowView);

		// Other Function Branch
		AdsView.setAds(this);
		super.onCreateAfter(savedInstanceState);

	}

	// /////////////////////////////////////////////////////////
	// View
	// /////////////////////////////////////////////////////////

	/** Case of Search Initialization */
	@Override
	public void initSearch(View view) {
		// Non
	}

	/** Create Selected Box List View */
	@Override
	public boolean createBaseView(View view) {

		// Registration Search Click Event
		Button btnSearch = (Button)findViewById( R.id.btnSearch );
		btnSearch.setOnClickListener(new android.view.View.OnClickListener(){
			public void onClick(View view) {

				// Save Scroll Position
				listView = (ListView) findViewById(R.id.battleboxlist);
				// The first visible row is read before the list is rebuilt, so that
				// createBoxListView can restore it with setSelection.
				selectPosition = listView.getFirstVisiblePosition();

				// Set Layout Size
				if (layoutPtn == 1) {
					layoutPtn = 2;
				} else if (layoutPtn == 2) {
					layoutPtn = 3;
				} else {
					layoutPtn = 1;
				}

				createBoxListView(nowView);

			}
		});

		// Registration Add Click Event
		Button btnAdd = (Button)findViewById( R.id.btnAdd );
		btnAdd.setOnClickListener(new android.view.View.OnClickListener(){
			public void onClick(View view) {
				intentBattleboxEdit(new BattleboxEx());
			}
		});

		return createBoxListView(view);

	}

	/** Create Selected Box List View */
	public boolean createBoxListView(View view) {

		// Create Serach BattleboxEx Bean
		BattleboxEx serachBean = new BattleboxEx();

		// Set Sort Condition
		List<String> sortKeyList = new ArrayList<String>();
		// sortKey and sortDESC are shared fields. Every rebuild overwrites them with sort_no
		// descending.
		sortKey = "sort_no";
		sortKeyList.add(sortKey);
		sortDESC = true;

		// Create BattleboxEx List
		List<BattleboxEx> beanList = getBattleboxDAO().selectList(serachBean, sortKeyList, sortDESC);

		// Case of Result data 0 or more, Set Next View
		listView = (ListView)findViewById( R.id.battleboxlist );

		// Set Adapter
		listView.setClickable(true);
		battleboxListAdapter = new BattleboxListAdapter(this, beanList, layoutPtn, sortKeyList);
		listView.setAdapter(battleboxListAdapter);

		// Set ItemClickListener
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// After Popup Display no correspondence
				if (!dismissPopupWindow()) {

					// Get Select ROW Battlebox
					ListView listView = (ListView)parent;
					BattleboxEx battlebox = (BattleboxEx)listView.getItemAtPosition(position);

					// Intent BattleboxEdit Screen Start
					intentBattleboxEdit(battlebox);

				}

			}
		});

		// Restore Scroll Position
		listView.setSelection(selectPosition);

		return true;

	}

	// /////////////////////////////////////////////////////////
	// Common
	// /////////////////////////////////////////////////////////

	/** Intent BattleboxEdit Screen Start */
	public void intentBattleboxEdit(Object obj) {

		// Set Intent
		Intent intent = new Intent();

		// Any argument that is not a BattleboxEx, including null, falls back to the current
		// selectBattlebox field.
		if (obj instanceof BattleboxEx) {
			intent.putExtra("selectBattlebox", (BattleboxEx)obj);
		} else {
			intent.putExtra("selectBattlebox", selectBattlebox);
		}

		intent.putExtra("dispMode", DISP_MODE.BATTLEBOXEDIT);

		// Screen Change
		intent.setClass(this, PokeRaboBattleboxEdit.class);
		// REQUEST_CODE_BATTLEBOXLIST must match the check in onActivityResult, or the returned result is
		// ignored.
		startActivityForResult(intent, REQUEST_CODE_BATTLEBOXLIST);

	}

	/** Intent Return Value Process */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(requestCode == REQUEST_CODE_BATTLEBOXLIST && resultCode == Activity.RESULT_OK){

			String updateMode = (String)intent.getSerializableExtra("updateMode");

			Object obj = intent.getSerializableExtra("selectBattlebox");
			// With no updateMode, the whole list is reloaded from the DAO.
			if (updateMode == null) {
				createBoxListView(nowView);
			} else if (obj instanceof BattleboxEx) {

				// Get Return data
				selectBattlebox = (BattleboxEx)obj;

				// Add or Update List Data
				if (updateMode.equals("create")) {

					// Case of List Add, Data Set Up View
					selectPosition = 0;
					if (battleboxListAdapter != null) {
						battleboxListAdapter.addItem(selectBattlebox);
					}
					createBoxListView(nowView);

				}

				if (updateMode.equals("update")) {

					// Case of List Update, Data Set Up View
					if (battleboxListAdapter != null) {
						// An update changes the row in place and keeps the current adapter. A full
						// reload happens only when no adapter exists yet.
						battleboxListAdapter.setItem(selectBattlebox);
					} else {
						createBoxListView(nowView);
					}

				}

			}

		}
		// Speech results and the return from other screens are handled by the base class.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void showVersionDialogClose() {
		// Non
	}
}
