/*
 * Stand-in for the news server, which can't be had here. It serves the news items of a JSON file on this machine:
 * GET .../API/NEWS/GetAllNews1?xml=<the xml of XMLUtils> answers {"Status":"0","Data":[the items whose RowIndex
 * is greater than the xml's]} or {"Status":"1"} when none is. NewsService reaches it as its HTTP proxy.
 */
package com.ralnenia.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsServer implements Runnable, Closeable {
    private static final Pattern REQUEST = Pattern.compile("^GET \\S*/API/NEWS/GetAllNews1\\?xml=(\\S*) ");
    private static final Pattern ROW_INDEX = Pattern.compile("<RowIndex>(\\d+)</RowIndex>");

    private final JSONArray news;
    private final ServerSocket serverSocket;

    public NewsServer(String newsFile) throws IOException, JSONException {
        news = new JSONArray(new String(Files.readAllBytes(Paths.get(newsFile)), StandardCharsets.UTF_8));
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "NewsServer");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                Matcher request = REQUEST.matcher(String.valueOf(in.readLine()));
                String line;
                while ((line = in.readLine()) != null && !line.isEmpty()) {
                    // headers: not needed
                }
                Matcher rowIndex = ROW_INDEX.matcher(request.find()
                        ? URLDecoder.decode(request.group(1), StandardCharsets.UTF_8.name()) : "");
                byte[] body = rowIndex.find() ? answer(Integer.parseInt(rowIndex.group(1))) : new byte[0];
                OutputStream out = socket.getOutputStream();
                out.write(((body.length > 0 ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found")
                        + "\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(body);
            } catch (IOException | JSONException e) {
                // a closed server ends the loop; a broken exchange ends only itself
            }
        }
    }

    private byte[] answer(int rowIndex) throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = 0; i < news.length(); i++) {
            if (news.getJSONObject(i).getInt("RowIndex") > rowIndex) {
                data.put(news.getJSONObject(i));
            }
        }
        JSONObject answer = new JSONObject().put("Status", data.length() > 0 ? "0" : "1");
        if (data.length() > 0) {
            answer.put("Data", data);
        }
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }
}
