package com.obvefen.wordpowerlite.swahili;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host part: startService with an implicit intent (AwakeAlarm's) as a device runs it. Android
 * refuses one only for an app that targets SDK 21 or later and only warns for this one, which
 * targets 10; Robolectric refuses it for every app.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ServiceIntentShadow extends ShadowContextImpl {

	@Override
	protected void validateServiceIntent(Intent service) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 21)
			super.validateServiceIntent(service);
	}
}
