/*
 * Callbacks that refresh a panel by index range, the word list from a Bundle, and panel details.
 */
package com.lanvetec.util;

import android.os.Bundle;

public interface WDFGInterface {
	public void refreshPanel(int lIndex, int uIndex);
	public void refreshWordList(Bundle bundle);
	public void refreshPanelDetails();
}
