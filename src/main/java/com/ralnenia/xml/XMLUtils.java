package com.ralnenia.xml;

public class XMLUtils {

    //API to make the xml parameter of GetAllNews1: the row index that the server answers from
    public static String createXMLNewsTags(int rowIndex) {
        return "<News><RowIndex>" + rowIndex + "</RowIndex></News>";
    }
}
