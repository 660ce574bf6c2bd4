/*
 * Implements the shared intent table. Each method builds a new explicit intent from the stored
 * context to one of this package's top-level screens, so shared code can open them without
 * referring to these classes.
 */
package com.obvefen.wordpowerlite.swahili;

import android.content.Context;
import android.content.Intent;

import com.lanvetec.common.IWDIntents;

public class IntentInfo implements IWDIntents{

    private Context context;
    public IntentInfo(Context cxt){
        // ClientInfo hands in the application context, so these intents are not tied to any single
        // activity.
        context = cxt;
    }
    
    @Override
    public Intent getHomeIntent() {
        // A new intent is made on each call, so callers can add extras or flags without affecting
        // later calls.
        return  (new Intent(context, HomeActivity.class));
    }

    @Override
    public Intent getCourseIntent() {
        return (new Intent(context, CourseActivity.class));
    }

    @Override
    public Intent getSettingsIntent() {
        return  (new Intent(context, SettingsActivity.class));
    }

    @Override
    public Intent getFCardListIntent() {
        return  (new Intent(context, FCardListActivity.class));
    }

    @Override
    public Intent getWordBankIntent() {
        return  (new Intent(context, WordBankActivity.class));
    }

    @Override
    public Intent getWDSearchIntent() {
        return  (new Intent(context, WDSearchActivity.class));
    }

    @Override
    public Intent getAboutIntent() {
        return  (new Intent(context, AboutActivity.class));
    }

}
