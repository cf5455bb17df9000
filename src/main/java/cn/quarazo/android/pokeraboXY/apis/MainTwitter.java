/*
 * Screen that only sets its layout between the base class's two creation steps, and whose base
 * hooks do no work.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.os.Bundle;
import android.view.View;

/**
 * Twitter Screen (the Twitter sign-in service is not part of this app: the screen shows its layout only)
 *
 */
public class MainTwitter extends AbstractPokeRabo {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_twitter);
		// Runs after setContentView, so the layout exists when the base class continues.
		super.onCreateAfter(savedInstanceState);
	}

	@Override
	public boolean createBaseView(View view) {
		return true;
	}

	@Override
	public void showVersionDialogClose() {
	}
}
