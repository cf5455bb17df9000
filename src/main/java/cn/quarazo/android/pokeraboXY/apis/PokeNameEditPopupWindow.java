package cn.quarazo.android.pokeraboXY.apis;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * PopupWindow Pokemon's Name edit
 *
 */
public class PokeNameEditPopupWindow extends AbstractPopupWindow {

	/** Parent Activity */
	protected AbstractPokeRabo parentActivity;

	/** Create PopupWindow for Target Pokemon */
	public PokeNameEditPopupWindow(Activity activity, View parent, Pokemon pokemon) {
		super(activity, parent);
		// The target must be stored before setupView runs, because setupView and setPokeEdit read
		// pokemon.
		this.pokemon = pokemon;
		setupView();
	}

	// /////////////////////////////////////////////////////////
	// Field
	// /////////////////////////////////////////////////////////

	/** Target Image View */
	protected ImageView targetImageView;

	/** Target TextView */
	protected TextView targetEntryno;

	/** Edit TextView */
	protected TextView editEntryno;

	/** Max Button Count */
	protected final int maxButtonCnt = 4;

	/** Target Pokemon Info */
	protected Pokemon pokemon;

	/** Create View Data */
	protected void setupView() {

		// Inflate PopUp Window Layout XML
		popUpContainer = mInflater.inflate(R.layout.edit_pokename_dialog, null);
		setContentView(popUpContainer);

		// Display Size Specification
	    setWidth(WindowManager.LayoutParams.MATCH_PARENT);
	    // The popup takes the parent's height as it is at construction time, and does not follow
	    // later size changes.
	    setHeight(mParent.getHeight());

	    // Reaction Touch Event Specification
	    setFocusable(true);
	    setTouchable(true);
	    setOutsideTouchable(false);

		// Set TextView(Target Pokemon)
		targetImageView = (ImageView)popUpContainer.findViewById( R.id.targetImage );
		targetEntryno = (TextView)popUpContainer.findViewById( R.id.targetEntryno );
		targetEntryno.setText(pokemon.toStringShort());

		// Set TextView(Edit)
		editEntryno = (TextView)popUpContainer.findViewById( R.id.editEntryno );
		editEntryno.setText(CmnUtil.ConvDispName(pokemon.getEntryNameBase()) + "?");

		// Registration PopUp Close
		Button btnClose = (Button) popUpContainer.findViewById(R.id.btn_cancel);
		btnClose.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		// Set Edit Button
		setPokeEdit();

	}

	/** Set Pokemon Edit */
	public void setPokeEdit() {

		// Create Edit String Array
		String[] aryEditString = createEditString(pokemon.getEntryNameBase());

		// Create Edit Button
		for (int i = 0; i < maxButtonCnt; i++) {
			// createEditString always returns exactly maxButtonCnt entries, but createEditButton
			// only maps indexes 0 to 3 to button ids, so maxButtonCnt and those four ids must
			// change together.
			createEditButton(i, aryEditString[i]);
		}

	}

	/** Create Edit String Array */
	public String[] createEditString(String value) {

		Random rnd = new Random();
		// indexOK is 0 to maxButtonCnt-1, so the correct string lands on a random button each time
		// the popup opens.
		int indexOK = rnd.nextInt(maxButtonCnt);

		// Save Edit String Array
		List<String> strList = new ArrayList<String>();

		String strOK = CmnUtil.ConvDispEditOK(pokemon.getEntryNameBase());

		// Create Edit String
		for (int i = 0; i < maxButtonCnt; i++) {

			String strEdit = null;
			if (i == indexOK) {
				strEdit = strOK;
			} else {
				// ConvDispEditNG receives the entries chosen so far and the correct string.
				strEdit = CmnUtil.ConvDispEditNG(strList, strOK);
			}
			strList.add(strEdit);

		}

		return strList.toArray(new String[0]);

	}

	/** Create Edit Button */
	public void createEditButton(int index, String strEdit) {

		// Value initialization
		int id = -1;

		// Index Specification
		if (index == 0) {
			id = R.id.btn_item1;
		} else if (index == 1) {
			id = R.id.btn_item2;
		} else if (index == 2) {
			id = R.id.btn_item3;
		} else if (index == 3) {
			id = R.id.btn_item4;
		}

		// Set Button Text
		Button button = (Button)popUpContainer.findViewById( id );
		button.setText(strEdit);

		// Attach Click Event
		button.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {

				// Save Select Button
				selectedButton = (Button)v;

				// Save Pokemon Entry Data
				savePokeName();

				dismiss();

			}
		});

	}

	// /////////////////////////////////////////////////////////
	// Getter&Setter
	// /////////////////////////////////////////////////////////

	// Parent Acitvity
	public void setParentActivity(AbstractPokeRabo parentActivity) {
		this.parentActivity = parentActivity;
	}

	public AbstractPokeRabo getParentActivity() {
		return parentActivity;
	}

	/** Selected Button */
	protected Button selectedButton;

	/** Save Pokemon Entry Data */
	public void savePokeName() {

		// Change Replaced Kana
		String dispName = pokemon.getEntryNameBase();
		// This keeps character 0, replaces character 1 with the whole button text, and keeps the
		// rest from index 2. For example, "ABCD" with "X" gives "AXCD". A base name shorter than 2
		// characters throws StringIndexOutOfBoundsException.
		dispName = dispName.substring(0, 1) + selectedButton.getText() + dispName.substring(2);
		pokemon.setDispName(dispName);

		// Update Pokemon
		getParentActivity().saveEditName(pokemon);

		// Display Change Comment
		getParentActivity().setViewEditName(pokemon);

	}

}
