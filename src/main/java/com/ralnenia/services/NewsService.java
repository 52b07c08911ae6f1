/*
 * Background service that fetches one page of news for a requested row index, stores new items and
 * reports the outcome by local broadcast. Each start request becomes a message on a private
 * handler thread, which calls getNews and then stops the service for that start id, so requests
 * run one at a time in arrival order. Results go out as a news_received intent carrying statusCode
 * 0 with the list, statusCode 1 alone, or Code 1 for empty, failing or exception responses.
 */
package com.ralnenia.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ralnenia.db.NewsDatabaseManager;
import com.ralnenia.model.NewsItem;
import com.ralnenia.utils.Utils;
import com.ralnenia.xml.XMLUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

public class NewsService extends Service {
    private static final String TAG = NewsService.class.getSimpleName();

    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;

    @Override
    public void onCreate() {
        // Start up the thread running the service.  Note that we create a
        // separate thread because the service normally runs in the process's
        // main thread, which we don't want to block.  We also make it
        // background priority so CPU-intensive work will not disrupt our UI.
        HandlerThread thread = new HandlerThread("ServiceStartArguments",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        // Get the HandlerThread's Looper and use it for our Handler
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            // A missing extra defaults to 0; the start id rides in arg1 so the handler can pass it
            // to stopSelf later.
            int rowIndex = intent.getIntExtra("ROW_INDEX", 0);

            Message msg = mServiceHandler.obtainMessage();
            msg.arg1 = startId;
            Bundle b = new Bundle();
            b.putInt("ROW_INDEX", rowIndex);
            msg.setData(b);
            mServiceHandler.sendMessage(msg);
        }
        // The default start mode lets the system restart the service with a null intent, which is
        // why a null intent queues nothing.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Ends the worker thread's message loop; messages still queued are discarded.
        mServiceLooper.quit();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns no interface.
        return null;
    }

    void getNews(int rowIndex) {

        String response = "";
        // The XML built for the row index becomes the query value; only spaces are then encoded,
        // as %20, and other characters are sent as built.
        String final_url = "http://news.example/API/NEWS/GetAllNews1?xml=" + XMLUtils.createXMLNewsTags(rowIndex);
        try {
            URL url = new URL(final_url.replaceAll(" ", "%20"));
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            // Allows up to 180000 ms, three minutes, to establish the connection.
            urlConnection.setConnectTimeout(180000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);

            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader bReader = new BufferedReader(new InputStreamReader(in));

            String temp;
            // Lines are joined without separators, so the line breaks of the body are dropped
            // before JSON parsing.
            while ((temp = bReader.readLine()) != null) {
                response += temp;
            }
            bReader.close();
            urlConnection.disconnect();
            // An empty body, or any body containing the text Exception, is reported with Code 1
            // instead of a statusCode extra.
            if (response.equals("") || response.contains("Exception")) {
                Intent sendIntent = new Intent("news_received");
                sendIntent.putExtra("Code", 1);
                LocalBroadcastManager.getInstance(this).sendBroadcast(sendIntent);
                return;
            }

            JSONObject jsonObject = new JSONObject(response);

            String statusCode = jsonObject.getString("Status");

            // Status 0 means success and Data holds the item array; the database is updated before
            // the broadcast, so a receiver that reloads from the table sees the new rows.
            if (statusCode.equals("0")) {
                List<NewsItem> lists = Utils.parseJsonArray(jsonObject.getString("Data"));

                Intent sendIntent = new Intent("news_received");
                sendIntent.putExtra("news_list", (Serializable) lists);
                sendIntent.putExtra("statusCode", 0);

                NewsDatabaseManager.saveNewsAll(this, lists);

                LocalBroadcastManager.getInstance(this).sendBroadcast(sendIntent);
                Log.d(TAG, "NewsItem inserted");
            } else if (statusCode.equals("1")) {
                Intent sendIntent = new Intent("news_received");
                sendIntent.putExtra("statusCode", 1);

                LocalBroadcastManager.getInstance(this).sendBroadcast(sendIntent);
            }

        } catch (Exception e) {
            // Network, parsing and database errors all end here and are reported the same way as
            // an empty response.
            Log.d(TAG, "Exception");
            Intent sendIntent = new Intent("news_received");
            sendIntent.putExtra("Code", 1);
            LocalBroadcastManager.getInstance(this).sendBroadcast(sendIntent);
        }
    }


    /**
     * Runs on the HandlerThread's looper, so getNews never blocks the main thread.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            try {
                int rowIndex = msg.getData().getInt("ROW_INDEX", 0);
                getNews(rowIndex);
            } catch (Exception e) {
                //do nothing
            }

            // stopSelf with this start id stops the service only if no newer start request has
            // arrived, so queued fetches still run; it is reached even when getNews throws.
            stopSelf(msg.arg1);
        }

    }


}
