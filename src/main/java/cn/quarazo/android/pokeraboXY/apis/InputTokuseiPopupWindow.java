/*
 * Lists up to three spec strings of a Pokemon, from getSpec1, getSpec2 and getSpecPgl, as tappable
 * rows in a popup. A tap passes that string to the hosting activity's setSpec and closes the
 * popup. Rows whose string is null or empty are hidden. When the host is PokeRaboBattleboxEdit, a
 * long press loads the Tokusei for that string through the activity's DAO and opens a
 * TokuseiPopupWindow for it, stored on the activity.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quarazo.android.common.util.ViewAlign;
import cn.quarazo.android.pokeraboXY.apis.R;
import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.bean.Tokusei;

/**
 * 特性入力ポップアップウィンドウ
 */
public class InputTokuseiPopupWindow extends AbstractPopupWindow {

	private Pokemon pokemon;

	/**
	 * constructor
	 *
	 * @param activity
	 * @param parent
	 */
	public InputTokuseiPopupWindow( Activity activity, View parent, Pokemon pokemon ) {
		super(activity, parent);
		// Must be set before setupView runs, because setupView reads its spec strings.
		this.pokemon = pokemon;
		setupView();
	}

	@Override
	protected void setupView() {
		// Layout を inflate し、コンテンツとして設定する
		popUpContainer = mInflater.inflate( R.layout.input_tokusei_dialog, null );
		setContentView( popUpContainer );
		setWidth( ViewGroup.LayoutParams.MATCH_PARENT );
		setHeight( ViewGroup.LayoutParams.WRAP_CONTENT );
		setFocusable( true );
		setTouchable( true );
		setOutsideTouchable( false );

		final TextView txtSpec1 = ( TextView ) popUpContainer.findViewById( R.id.input_spec1 );
		LinearLayout rowSpec1 = ( LinearLayout ) popUpContainer.findViewById( R.id.row_spec1 );
		setSpecClickListener( rowSpec1, txtSpec1, pokemon.getSpec1()  );

		LinearLayout rowSpec2 = ( LinearLayout ) popUpContainer.findViewById( R.id.row_spec2 );
		TextView txtSpec2 = ( TextView ) popUpContainer.findViewById( R.id.input_spec2 );
		setSpecClickListener( rowSpec2, txtSpec2, pokemon.getSpec2() );

		LinearLayout rowSpecPgl = ( LinearLayout ) popUpContainer.findViewById( R.id.row_specPgl );
		TextView txtSpecPgl = ( TextView ) popUpContainer.findViewById( R.id.input_specPgl );
		setSpecClickListener( rowSpecPgl, txtSpecPgl, pokemon.getSpecPgl() );

	}

	public void setSpecClickListener( LinearLayout rowSpec, final TextView txtSpec, final String spec ) {
		// A null or empty spec hides the row, so only specs that are present can be picked.
		if ( null != spec && !"".equals( spec ) ) {
			txtSpec.setText( spec );
			rowSpec.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					setSpec( spec );
					dismiss();
				}
			} );
		} else {
			rowSpec.setVisibility( View.GONE );
		}

		// A long press is wired only when the host is the battle box editor. It passes this popup
		// to the new TokuseiPopupWindow.
		if (mActivity instanceof PokeRaboBattleboxEdit) {
			final PokeRaboBattleboxEdit activity = ( PokeRaboBattleboxEdit ) mActivity;
			rowSpec.setOnLongClickListener( new View.OnLongClickListener() {
				@Override
				public boolean onLongClick( View v ) {
							Tokusei tokusei = activity.getTokuseiDAO().select( spec );
							activity.tokuseiPopupWindow = new TokuseiPopupWindow(activity, mParent, tokusei, InputTokuseiPopupWindow.this);
							activity.tokuseiPopupWindow.showAtLocation(ViewAlign.centerTop(), 0, 0);
							return false;
						}
			} );
		}
	}

	public void setSpec( String spec ) {
		// Forwards the choice to whichever of the two activity types hosts the popup. Any other
		// host ignores it.
		if ( mActivity instanceof PokeRaboBattleCalc) {
			PokeRaboBattleCalc activity = ( PokeRaboBattleCalc ) mActivity;
			activity.setSpec( spec );
		} else if ( mActivity instanceof PokeRaboBattleboxEdit) {
			PokeRaboBattleboxEdit activity = ( PokeRaboBattleboxEdit ) mActivity;
			activity.setSpec( spec );
		}
	}
}
