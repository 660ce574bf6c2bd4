/*
 * Gives the shared activity an explicit intent for opening this package's free-lesson screen.
 */
package com.obvefen.wordpowerlite.swahili;

import android.content.Intent;

public class FlaActivity extends com.lanvetec.common.activity.FlaActivity
{

    @Override
    public Intent getFreeLessonIntent()
    {
        return new Intent(getContext(), FreeLessonActivity.class);
    }

}
