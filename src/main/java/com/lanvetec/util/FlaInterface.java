/*
 * Exposes a WDLanguage and an Android Handler from one implementer.
 */
package com.lanvetec.util;

import android.os.Handler;

import com.lanvetec.pojo.WDLanguage;

public interface FlaInterface
{	
	public WDLanguage getLanguage();
	public Handler getLngHandler();
}
