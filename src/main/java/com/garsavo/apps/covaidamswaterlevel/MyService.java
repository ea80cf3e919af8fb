/*
 * Checks a remote dam list in the background and, when the number of dams changes, notifies the
 * user and saves the new list. Each intent is handled on the worker thread. onHandleIntent calls
 * webserviceCall, which does a blocking Retrofit request and fills the dams_array field only on
 * HTTP 200. If the list size differs from the size saved in the "lastData" preferences, it stores
 * the new size, posts a notification through sendNotification, saves the list as Gson JSON and
 * sets the "session" flag.
 */
package com.garsavo.apps.covaidamswaterlevel;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.garsavo.apps.covaidamswaterlevel.model.Dam;
import com.garsavo.apps.covaidamswaterlevel.model.DamsArray;
import com.garsavo.apps.covaidamswaterlevel.rest.ApiClient;
import com.garsavo.apps.covaidamswaterlevel.rest.ApiInterface;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyService extends IntentService {
    /**
     * Set by webserviceCall only on a 200 response; onHandleIntent reads it only after that call
     * returns true.
     */
    List<Dam> dams_array;
    /**
     * Static, so it is shared by all instances; it holds the size read back from preferences,
     * which defaults to 0.
     */
    static int last_length;
    NotificationManager manager;
    Notification myNotication;
    ApiInterface apiInterface;

    public MyService() {
        super("MyServiceName");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("MyService", "About to execute MyTask");

        SharedPreferences prev_data_size_sp = getApplicationContext().getSharedPreferences("lastData", Context.MODE_PRIVATE);

        // The blocking call is allowed here because onHandleIntent runs off the main thread.
        Boolean isSuccess = webserviceCall();
        if(isSuccess) {

            last_length = prev_data_size_sp.getInt("size", 0);

            // Only the count is compared. Stored 0 and 3 dams fetched posts a notification; an
            // empty list matches the default 0 and posts nothing. Changed values with the same
            // count also post nothing.
            if (last_length != dams_array.size()) {

                SharedPreferences.Editor editor = prev_data_size_sp.edit();
                editor.putInt("size", dams_array.size());
                // commit writes synchronously, so the new size is on disk before the notification
                // and the cache writes.
                editor.commit();
                sendNotification(getApplicationContext());

                SharedPreferences MyData = getApplicationContext().getSharedPreferences("responseJSONData", Context.MODE_PRIVATE);
                SharedPreferences.Editor Ndata = MyData.edit();
                // The whole list is serialized to one string, which replaces the previous value
                // under "responseFromService".
                String data_store = new Gson().toJson(dams_array);
                Ndata.putString("responseFromService", data_store);
                Ndata.commit();


                SharedPreferences MyData1 = getApplicationContext().getSharedPreferences("session", Context.MODE_PRIVATE);
                SharedPreferences.Editor Ndata1 = MyData1.edit();
                // The flag is set to true only on this changed-size path.
                Ndata1.putBoolean("session", true);
                Ndata1.commit();

            }
        }
    }

    private Boolean webserviceCall() {
        Boolean success = false;
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<DamsArray> call = apiInterface.doGetListResources();
        try {
            // execute runs the request synchronously on the calling thread.
            Response<DamsArray> response = call.execute();
            int statusCode = response.code();
            // Only exactly 200 counts as success; any other code, including other 2xx codes,
            // returns false and leaves dams_array as it was.
            if (statusCode == 200) {
                dams_array = response.body().getDams();
                success = true;
            } else {
                success = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception ignored) {

        }
        return success;
    }

    private void sendNotification(Context context) {
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Tapping the notification opens MainActivity, with request code 1 and no flags.
        PendingIntent pending = PendingIntent.getActivity(context, 1, new Intent(getApplicationContext(), MainActivity.class), 0);

        // On API level 15 and below nothing is posted, although the size and cache have already
        // been saved.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            Notification.Builder builder = new Notification.Builder(context);
            Notification.BigTextStyle style = new Notification.BigTextStyle(builder);
            style.bigText("\u0b95\u0bc7\u0bbe\u0bb5\u0bc8 \u0b85\u0ba3\u0bc8\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0ba8\u0bc0\u0bb0\u0bcd \u0b85\u0bb3\u0bb5\u0bc8 \u0b85\u0bb1\u0bbf\u0ba8\u0bcd\u0ba4\u0bc1 \u0b95\u0bc6\u0bbe\u0bb3\u0bcd\u0bb3 \u0b87\u0b99\u0bcd\u0b95\u0bc7 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bb5\u0bc1\u0bae\u0bcd").build();

            builder.setAutoCancel(true);
            builder.setTicker("New notification from Covai dams app");
            builder.setContentTitle("\u0b95\u0bc7\u0bbe\u0bb5\u0bc8 \u0b85\u0ba3\u0bc8");
            builder.setContentText("\u0b95\u0bc7\u0bbe\u0bb5\u0bc8 \u0b85\u0ba3\u0bc8\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0ba8\u0bc0\u0bb0\u0bcd \u0b85\u0bb3\u0bb5\u0bc8 \u0b85\u0bb1\u0bbf\u0ba8\u0bcd\u0ba4\u0bc1 \u0b95\u0bc6\u0bbe\u0bb3\u0bcd\u0bb3 \u0b87\u0b99\u0bcd\u0b95\u0bc7 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bb5\u0bc1\u0bae\u0bcd");
            builder.setSmallIcon(R.drawable.ic_notifications_black_24dp);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            builder.setContentIntent(pending);
            builder.setOngoing(false);
            builder.setNumber(100);

            builder.build();

            myNotication = builder.getNotification();
            // The fixed id 11 makes each new notification replace the previous one instead of
            // stacking.
            manager.notify(11, myNotication);

        }
    }
}
