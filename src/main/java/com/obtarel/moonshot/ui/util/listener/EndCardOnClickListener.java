/*
 * Callback interface for reacting when a given EndCard is clicked.
 */
package com.obtarel.moonshot.ui.util.listener;

import com.obtarel.moonshot.model.EndCard;

public interface EndCardOnClickListener {
	public void onEndCardClicked(EndCard card);
}
