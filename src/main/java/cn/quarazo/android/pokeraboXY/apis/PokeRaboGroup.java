package cn.quarazo.android.pokeraboXY.apis;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.quarazo.android.common.ads.AdsView;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;

import java.util.List;

/**
 * Group Pokemon List Screen
 *
 */
public class PokeRaboGroup extends AbstractPokeRabo {

	// /////////////////////////////////////////////////////////
	// Field
	// /////////////////////////////////////////////////////////

	/** Selected Sort Tab View */
	private View selectedSortTabView;

	// /////////////////////////////////////////////////////////
	// Lifecycle
	// /////////////////////////////////////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.maingroup);

		// Save Display Mode
		dispMode = DISP_MODE.GROUP;

		// Get Select Pokemon Detail
		group = (String) getIntent().getSerializableExtra("selectGroup");

		// Create Search Tab
		createSearchTabs();

		// Create Base Screen
		if (group != null) {
			createBaseView(nowView);
		}

		// Setting Keyboard Close Event
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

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

		// Initialization Group
		group = "";

		// Initialization Sort Condition
		sortKey = null;
		sortDESC = false;

	}

	/** Create Selected Detail Screen */
	@Override
	public boolean createBaseView(View view) {

		// Group Name
		TextView group_name = (TextView)findViewById( R.id.group );
		group_name.setText("【" + group + "】");

		// Create Detail Status List View
		createGroupPokeListView(view);

		return true;

	}

	// /////////////////////////////////////////////////////////
	// API Kind
	// /////////////////////////////////////////////////////////

	/** Create Search Tabs */
	public void createSearchTabs() {

		// Create Sort Tabs
		LinearLayout sortTabs = (LinearLayout)findViewById( R.id.sortTabs );
		// Existing tabs are cleared first so that a repeated call does not add a second set.
		sortTabs.removeAllViewsInLayout();

		// Create TabSpec(For Search Tab Display)
		View tabView = null;
		// The loop starts at 1, so SORT_KEYNAME[0] never gets a tab.
		for (int i = 1; i < CmnUtil.SORT_KEYNAME.length; i++) {

			// View Create
			tabView = getTabSortIndicator(CmnUtil.SORT_KEYNAME[i], 0, sortTabs);
			sortTabs.addView(tabView);

			// Screen First Selected
			if (i == 1) {

				// UnSelect Old View
				if (selectedSortTabView != null) {
					selectedSortTabView.setSelected(false);
				}

				// Save New View(No Update View)
				selectedSortTabView = tabView;
				selectedSortTabView.setSelected(true);
				sortDESC = false;
				setSortDesc(sortDESC);

			}

		}

	}

	/** Create Gourp Pokemon List View */
	public void createGroupPokeListView(View view) {

		// Get Selected View Test
		// While a sort tab is selected, sortKey is recomputed from its title on every rebuild. A
		// column tap unselects the tab, so the tapped column's sortKey is kept.
		if (selectedSortTabView.isSelected()) {
			TextView sortTextView = (TextView)selectedSortTabView.findViewById(R.id.TitleTextView);
			String sortItem = sortTextView.getText().toString();
			sortKey = CmnUtil.getSortKeyColumn(sortItem);
		}

    	// Set Sort DESC
    	setSortDesc(sortDESC);

		// Create Data Bean
		Pokemon serachBean = new Pokemon();
		// Only Pokemon whose group1 equals the current group are listed.
		serachBean.setGroup1(group);

		// Create Pokemon List(List View Adapter : for All Pokemon Detail Status Common)
		List<Pokemon> beanList = getPokemonDAO().selectList(serachBean, sortKey, sortDESC);

		// Create Title
		ListView headerView = (ListView)findViewById( R.id.basePokelistHeader );
		// The header list gets an adapter with a null list, separate from the data list below.
		headerView.setAdapter(new PokeListAdapter(this, null));

		// Case of Result data 0 or more, Set Next View
		ListView listView = (ListView)findViewById( R.id.basePokelist );
		listView.setAdapter(new PokeListAdapter(this, beanList, sortKey));

		// Set ItemClickListener
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Get Select ROW Pokemon
				ListView listView = (ListView)parent;
				Pokemon rowPokemon = (Pokemon)listView.getItemAtPosition(position);

				// Intent PokeRabo Screen Start
				intentPokeRabo(rowPokemon);

			}
		});

	}

	/** Click Event Function : No */
	public void onClickNo(View view) {
		onClickStatus(view, null);
	}

	/** Click Event Function : Name */
	public void onClickName(View view) {
		onClickStatus(view, "kana_sort");
	}

	/** Click Event Function : HP */
	public void onClickHP(View view) {
		onClickStatus(view, "hp");
	}

	/** Click Event Function : Atk */
	public void onClickAtk(View view) {
		onClickStatus(view, "atk");
	}

	/** Click Event Function : Def */
	public void onClickDef(View view) {
		onClickStatus(view, "def");
	}

	/** Click Event Function : Tat */
	public void onClickTat(View view) {
		onClickStatus(view, "tat");
	}

	/** Click Event Function : Tdf */
	public void onClickTdf(View view) {
		onClickStatus(view, "tdf");
	}

	/** Click Event Function : Spd */
	public void onClickSpd(View view) {
		onClickStatus(view, "spd");
	}

	/** Click Event Function : Each Status */
	public void onClickStatus(View view, String selectStatus) {

		// Clicking the current column again flips the order, including No, which has a null key.
		// Switching to No or Name sorts ascending. Switching to any other status sorts descending.
		if (selectStatus != null && selectStatus.equals(sortKey)) {

			// Different DESC
			sortDESC = !sortDESC;

		} else if (selectStatus == null && sortKey == null) {

			// Different DESC
			sortDESC = !sortDESC;

		} else if (selectStatus == null && sortKey != null) {

			// Change No -> Name(selectStatus : Name, sortKey : No)
			sortDESC = false;

		} else if ("kana_sort".equals(selectStatus)) {

			// Change Status -> Name(selectStatus : Name, sortKey : HP etc...)
			sortDESC = false;

		} else {

			// Change Name -> Status(selectStatus : HP etc..., sortKey : Name)
			sortDESC = true;

		}
		// This is assigned only after the comparisons, because they need the previous sortKey.
		sortKey = selectStatus;
		selectedSortTabView.setSelected(false);

		// Create List View
		createGroupPokeListView(view);

	}

    /** Get Tab Sort Indicator */
    private View getTabSortIndicator(CharSequence titleResource, int iconResourceId, ViewGroup viewGroup) {

    	// Inflate Common Tab Status XML
        View view = getLayoutInflater().inflate(R.layout.tab_indicator, viewGroup, false);

        // Set Tab Title
        if (titleResource != null) {
            ((TextView) view.findViewById(R.id.TitleTextView)).setText(titleResource);
        } else {
            ((TextView) view.findViewById(R.id.TitleTextView)).setVisibility(View.GONE);
        }

        // Set Title Icon(Removable)
        if (iconResourceId > 0) {
            ((ImageView) view.findViewById(R.id.IconImageView)).setImageResource(iconResourceId);
            ((TextView) view.findViewById(R.id.TitleTextView)).setVisibility(View.GONE);
        }

        // Create View
        view.setClickable(true);

        // Registration Click Event
        view.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {

        		// After Popup Display no correspondence
        		if (!dismissPopupWindow()) {

        			// Select Old View -> New View Check
        			boolean searchFlg = false;
        			// Clicking the tab that is already selected only refreshes the sort label and
        			// skips the search, unless a column tap has unselected it.
        			if (v != selectedSortTabView || !v.isSelected()) {
        				searchFlg = true;
        			}

        			// UnSelect Old View
        			if (selectedSortTabView != null) {
        				selectedSortTabView.setSelected(false);
        			}

        			// Save New View
        			v.setSelected(true);
        			selectedSortTabView = v;

					// Get Tab(Title Text View)
					TextView sortTextView = (TextView)selectedSortTabView.findViewById(R.id.TitleTextView);
		        	String sortItem = sortTextView.getText().toString();
		        	sortKey = CmnUtil.getSortKeyColumn(sortItem);

		        	// Set Sort DESC
		        	setSortDesc(sortDESC);

        			// List Data Search Process and List
        			if (searchFlg) {
        				// Here view is this tab's own view. createGroupPokeListView does not read
        				// its argument.
        				createGroupPokeListView(view);
        			}

				}

        	}

        });

		return view;

    }

    /** Change SearchEd DESC */
    public void onClickDetailSearch(View view) {

		// The flag is flipped before the rebuild so the list is queried with the new order.
		sortDESC = !sortDESC;
		createGroupPokeListView(view);
		setSortDesc(sortDESC);

    }

    /** Setting List Sort Des Button Value */
    public void setSortDesc(boolean sortDESC) {
    	Button btnDetailSearch = (Button)findViewById( R.id.btnDetailSearch );
    	// The label is built from the shared sortKey field together with the flag passed in.
    	btnDetailSearch.setText(CmnUtil.getSortName(sortKey, sortDESC));
    }

    /** Toggle Search Tab Area Display */
    public void onClickDetailOpen(View view) {

    	LinearLayout searchTabArea = (LinearLayout)findViewById( R.id.searchTabArea );
    	if (searchTabArea.getVisibility() != View.GONE) {
    		((Button)view).setText(R.string.btn_wide_close);
    		searchTabArea.setVisibility(View.GONE);
    	} else {
    		((Button)view).setText(R.string.btn_wide_open);
    		searchTabArea.setVisibility(View.VISIBLE);
    	}

    }

    /** Show Version Update Dialog Close Action */
    @Override
    public void showVersionDialogClose() {
		// This is the same null-group guard as in onCreate, so no screen is built without a group.
		if (group != null) {
			createBaseView(nowView);
		}
    }

}
