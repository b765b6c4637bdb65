/*
 * Dismisses the offer wall when the web view's back-to-game action fires.
 */
package com.ralnevan.android.ad;

import com.ralnevan.android.ad.webclient.DashboardView.BackToGameCallback;

final class WallCloseListener implements BackToGameCallback {

	final AdWall wall;

	WallCloseListener(AdWall wall) {
		this.wall = wall;
	}

	@Override
	public final void onBackToGame() {
		this.wall.dismiss();
	}

}
