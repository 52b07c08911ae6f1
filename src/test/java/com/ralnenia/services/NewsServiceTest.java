/*
 * Runs NewsService under Robolectric against a local NewsServer and checks what the service
 * broadcasts and stores. A receiver registered before each test collects every "news_received"
 * intent. fetch starts the service with a ROW_INDEX extra, routes its HTTP through the server as a
 * proxy, and polls until a broadcast arrives. The tests cover a first fetch, fetches from later
 * row indexes, an answer holding an exception text, and the service thread ending on destroy.
 */
package com.ralnenia.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.ralnenia.db.NewsDatabaseManager;
import com.ralnenia.model.NewsItem;
import com.ralnenia.stubs.NewsServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class NewsServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the receiver and emptied by fetch, which takes the oldest intent, so each fetch
     * call consumes one broadcast.
     */
    private final List<Intent> received = new ArrayList<>();

    @Before
    public void listen() {
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("news_received"));
    }

    // Starts NewsService as its host does, against the stand-in serving newsFile, and waits for its broadcast
    private Intent fetch(String newsFile, int rowIndex) throws Exception {
        try (NewsServer server = new NewsServer(newsFile)) {
            // These properties send the service's plain HTTP requests to the local server whatever
            // host the service names. They stay set in this JVM after the call returns.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            Intent intent = new Intent(context, NewsService.class).putExtra("ROW_INDEX", rowIndex);
            Robolectric.buildService(NewsService.class, intent).create().startCommand(0, 1);
            // Polls up to 200 times with 50 ms sleeps, about 10 seconds, and idles the main looper
            // each time so that broadcasts posted from the service's thread reach the receiver. If
            // none arrives, received.remove(0) throws IndexOutOfBoundsException.
            for (int i = 0; i < 200 && received.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        return received.remove(0);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void fetchesAndStoresTheNewsAfterTheRowIndex() throws Exception {
        // Row index 0 asks for every item: the test expects statusCode 0, the three items of
        // stubs/news.json in file order, and three stored rows.
        Intent first = fetch("stubs/news.json", 0);
        assertEquals(0, first.getIntExtra("statusCode", -1));
        List<NewsItem> all = (List<NewsItem>) first.getSerializableExtra("news_list");
        assertEquals(3, all.size());
        assertEquals("Snow in the north", all.get(1).getNewsHeader());
        assertEquals(3, NewsDatabaseManager.getCount(context));

        // Row index 2 leaves only the item whose RowIndex is greater than 2, which has newsId 103.
        List<NewsItem> later = (List<NewsItem>) fetch("stubs/news.json", 2).getSerializableExtra("news_list");
        assertEquals(1, later.size());
        assertEquals(103, later.get(0).getNewsId());

        // Row index 3 is past the last item, so the server answers Status "1". The service must
        // then send statusCode 1 with no news_list and leave the three stored rows untouched.
        Intent past = fetch("stubs/news.json", 3);
        assertEquals(1, past.getIntExtra("statusCode", -1));
        assertFalse(past.hasExtra("news_list"));
        assertEquals(3, NewsDatabaseManager.getCount(context));
    }

    @Test
    public void answerHoldingExceptionSendsCodeOneAndStoresNothing() throws Exception {
        File file = File.createTempFile("news", ".json");
        // The single item's NewsDescription is the text "java.lang.Exception". The test expects
        // the service to treat that answer as a failure, broadcasting 1 under the key "Code"
        // rather than "statusCode" and storing nothing.
        Files.write(file.toPath(), ("[{\"RowIndex\": 1, \"NewsId\": 1, \"ImagePath\": \"\", \"NewsHeader\": \"\","
                + " \"NewsDescription\": \"java.lang.Exception\", \"Category\": 0, \"Country\": \"\","
                + " \"ScheduleDate\": \"\"}]").getBytes("UTF-8"));
        Intent answer = fetch(file.getPath(), 0);
        assertEquals(1, answer.getIntExtra("Code", -1));
        assertEquals(0, NewsDatabaseManager.getCount(context));
    }

    @Test
    public void destroyEndsTheServiceThread() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ServiceController<NewsService> service = Robolectric.buildService(NewsService.class).create();
        // Picks the service's worker thread by the name "ServiceStartArguments", taking only a
        // thread that did not exist before create. destroy must let it end within 5 seconds; get()
        // throws if no such thread was started.
        Thread thread = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().equals("ServiceStartArguments")).findFirst().get();
        service.destroy();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }
}
