/*
 * Reads the student's campus name from a profile page as plain text, cutting it out between a
 * campus label and a status label. List results are not supported.
 */
package com.github.renrerix.gdutday.operate;

import com.github.renrerix.gdutday.IOperate;
import com.github.renrerix.gdutday.utils.JsoupClient;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 获取所在校区
 *
 */
public class CampusOperate implements IOperate {
    /**
     * 获授权URL 携带cookies
     */
    private static final String URL = "https://jxfw.gdut.edu.cn/xjkpxx!xjkpxx.action";

    @Override
    public <T> T getOperate(int outTime, Map<String, String> cookies, Class<T> clazz) {
        // Passes for String or a supertype such as Object; anything else prints a note and returns
        // null.
        if (!clazz.isAssignableFrom(String.class)) {
            System.out.println("这里只能传String");
            return null;
        }
        String campus = null;
        try {
            String res = JsoupClient.textGet(URL, outTime, cookies);
            // A page without the label leaves campus null.
            int start = res.indexOf("校区： ");
            if (start >= 0) {
                // Adding 4 skips the label's three characters plus its trailing space; a label at
                // index 10 gives a name starting at 14.
                campus = res.substring(start + 4, res.indexOf(" 学生状态： "));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return (T) campus;
    }

    @Override
    public <T> List<T> getOperateList(int outTime, Map<String, String> cookies, Class<T> clazz) {
        return null;
    }
}
