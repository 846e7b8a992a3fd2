package com.github.renrerix.gdutday.operate;

import com.alibaba.fastjson.JSON;
import com.github.renrerix.gdutday.IOperate;
import com.github.renrerix.gdutday.utils.JsoupClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用接口 IOperate 生成类，重写方法，获取成绩
 *
 */
public class GradeOperate implements IOperate {
    /**
     * 成绩获取URL
     */
    private static final String URL = "https://jxfw.gdut.edu.cn/xskccjxx!getDataList.action";

    /**
     * 获取成绩
     *
     * @param outTime 超时时间
     * @param cookies 要携带的cookies
     * @param clazz   提供的类，只能是String
     * @param <T>     T类型
     * @return class的返回T[] JSONString
     */
    @Override
    public <T> T getOperate(int outTime, Map<String, String> cookies, Class<T> clazz) {
        // Only String and its supertypes pass. getOperateList relies on passing String.class.
        if (!clazz.isAssignableFrom(String.class)) {
            System.out.println("这里只能传String");
            return null;
        }
        Map<String, String> dataMap = new HashMap<>(6);
        // This class keeps no semester, so xnxqdm is always sent empty.
        dataMap.put("xnxqdm", "");
        dataMap.put("jhlxdm", "");
        dataMap.put("page", "1");
        // Only one page of up to 1000 rows is requested.
        dataMap.put("rows", "1000");
        dataMap.put("order", "asc");
        dataMap.put("sort", "xnxqdm");
        try {
            String res = JsoupClient.bodyPost(URL, outTime, cookies,
                    dataMap);
            int start = res.indexOf("[");
            // This keeps the first '[' through the last ']', inclusive. If there is no '[', the
            // result is null.
            res = start < 0 ? null : res.substring(start, res.lastIndexOf("]") + 1);
            return (T) res;
        } catch (IOException e) {
            // An IOException is swallowed and turned into null.
            return null;
        }
    }

    /**
     * 获取成绩信息的列表集合
     *
     * @param outTime 超时时间
     * @param cookies 要携带的cookies
     * @param clazz   提供的类  Grade
     * @param <T>     T类型 List<Grade>
     * @return List<Grade>
     */
    @Override
    public <T> List<T> getOperateList(int outTime, Map<String, String> cookies, Class<T> clazz) {
        // Any failure above arrives at parseArray as null.
        String res = this.getOperate(outTime, cookies, String.class);
        return JSON.parseArray(res, clazz);
    }

}
