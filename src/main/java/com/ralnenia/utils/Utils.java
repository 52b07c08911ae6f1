/*
 * Turns the text of a JSON array into NewsItem objects, one per element and in the array's order,
 * reading eight named fields from each element.
 */
package com.ralnenia.utils;

import com.ralnenia.model.NewsItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    //API to read the news items of the server's "Data" array
    public static List<NewsItem> parseJsonArray(String data) throws JSONException {
        // The argument must be the array itself, that is the "Data" value, not the whole answer
        // object; any other text makes this constructor throw JSONException.
        JSONArray array = new JSONArray(data);
        List<NewsItem> lists = new ArrayList<>(array.length());

        for (int i = 0; i < array.length(); i++) {
            // A missing key makes getInt or getString throw, so one incomplete element fails the
            // whole call and no partial list is returned.
            JSONObject object = array.getJSONObject(i);
            NewsItem item = new NewsItem();
            item.setRowIndex(object.getInt("RowIndex"));
            item.setNewsId(object.getInt("NewsId"));
            item.setImagePath(object.getString("ImagePath"));
            item.setNewsHeader(object.getString("NewsHeader"));
            item.setNewsDescription(object.getString("NewsDescription"));
            item.setCategory(object.getInt("Category"));
            item.setCountry(object.getString("Country"));
            item.setScheduleDate(object.getString("ScheduleDate"));
            lists.add(item);
        }
        return lists;
    }
}
