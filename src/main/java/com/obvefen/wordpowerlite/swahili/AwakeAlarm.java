/*
 * Broadcast receiver that starts the word service as soon as any broadcast arrives. It then books
 * a wakeup alarm to start the same service again a day later, at the top of the current hour.
 */
package com.obvefen.wordpowerlite.swahili;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.GregorianCalendar;

public class AwakeAlarm extends BroadcastReceiver
{
    private static final int PERIOD = 5000;

    @Override
    public void onReceive(Context ctxt, Intent receivedIntent)
    {
        System.out.println("called booted");
        Intent intent = new Intent("com.obvefen.wordpowerlite.swahili.NewWordService");
        // Setting the package limits the action-based intent to a service inside this app.
        intent.setPackage(ctxt.getPackageName());
        ctxt.startService(intent);
        
        AlarmManager mgr = (AlarmManager) ctxt
                .getSystemService(Context.ALARM_SERVICE);
        Intent it = new Intent(ctxt, NewWordService.class);
        PendingIntent pi = PendingIntent.getService(ctxt, 0, it, 0);
        // set the timer to the start of the current hour on the next day
        GregorianCalendar now = new GregorianCalendar();
        GregorianCalendar alarmTime = new GregorianCalendar();
        // The calendar is lenient, so an hour past 23 rolls into the next day: at 14:37,
        // getHours() gives 14, the hour is set to 38, and with minute and second zeroed the alarm
        // falls at 14:00:00 tomorrow.
        alarmTime.set(GregorianCalendar.HOUR_OF_DAY,
                (now.getTime().getHours() + 24));
        alarmTime.set(GregorianCalendar.MINUTE, 0);
        alarmTime.set(GregorianCalendar.SECOND, 0);
        mgr.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), pi);
    }
}
