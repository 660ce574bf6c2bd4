/*
 * Binds the shared word service to this package's splash activity, and to an explicit intent for
 * starting the service itself again.
 */
package com.obvefen.wordpowerlite.swahili;

import android.content.Intent;

public class NewWordService extends com.lanvetec.common.NewWordService
{

    @Override
    public Intent getSplashIntent()
    {
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        // setFlags replaces any flags already on the intent instead of adding to them, so it
        // carries only this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    public Intent getServiceIntent()
    {
        return new Intent(this, NewWordService.class);
    }

    
    
}
