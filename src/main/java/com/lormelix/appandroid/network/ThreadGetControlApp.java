/*
 * Fetches the control settings off the main thread. One HTTP GET is parsed by Gson into a
 * ControlAppParse and stored on MessApplication, where getControlApp can read it. Failures fall
 * through to the same final callback as success, so a caller can wait on that one call.
 */
package com.lormelix.appandroid.network;

import android.content.Context;

import com.google.gson.Gson;
import com.lormelix.appandroid.MessApplication;
import com.lormelix.appandroid.model.ControlAppParse;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

import messenger.social.app.R;

/**
 * Fetches the control settings from the URL of R.string.control_app_url and keeps them on the
 * application; on any failure it keeps none. Either way it then calls success().
 */
public class ThreadGetControlApp extends Thread {

    public interface CallbackGetControl {
        void success();
    }

    private final Context context;
    private final CallbackGetControl callback;

    public ThreadGetControlApp(Context context, CallbackGetControl callback) {
        // The application context is kept because the cast to MessApplication below needs it, and
        // so the thread holds no activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    context.getString(R.string.control_app_url)).openConnection();
            // Each timeout is 10 s, so a server that does not answer fails rather than hanging the
            // thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                // Gson gives null for an empty body; then any settings already stored stay in
                // place.
                ControlAppParse controlApp = new Gson().fromJson(reader, ControlAppParse.class);
                if (controlApp != null) {
                    ((MessApplication) context).setControlApp(controlApp);
                }
            } finally {
                // The connection is released whether parsing worked or threw.
                connection.disconnect();
            }
        } catch (Exception e) {
        }
        // Once the thread is started, this runs on the worker thread, so a callback that touches
        // views must move that work to the main thread itself.
        callback.success();
    }
}
