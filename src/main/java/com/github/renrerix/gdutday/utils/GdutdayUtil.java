/*
 * Derives the current semester code from today's date, and gathers a login page's hidden inputs
 * into a name-to-value map. The two static methods share no state.
 */
package com.github.renrerix.gdutday.utils;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * 工具类，学期的计算和登陆表单的构建
 *
 */
public class GdutdayUtil {
    /**
     * 获取现在的学期，学年开始的年份加上01(秋季学期)或02(春季学期)
     *
     * @return String 例如 202601
     */
    public static String getSemester() {
        LocalDate now = LocalDate.now();
        int month = now.getMonthValue();
        // August through December belong to the school year that starts this year, so August 2026
        // gives "202601".
        if (month >= 8) {
            return now.getYear() + "01";
        }
        // January 2026 gives 2025 + "01" = "202501", and March 2026 gives "202502".
        return (now.getYear() - 1) + (month == 1 ? "01" : "02");
    }

    /**
     * 构建登陆的数据表单，取出登陆页面所有隐藏的input
     *
     * @param doc 登陆页面的Document
     * @return Map 隐藏input的name和value
     */
    public static Map<String, String> loginFormBuild(Document doc) {
        Map<String, String> dataMap = new HashMap<>(8);
        // Inputs without a name are skipped, a missing value gives "" in jsoup, and a repeated
        // name keeps its last value.
        for (Element input : doc.select("input[type=hidden][name]")) {
            dataMap.put(input.attr("name"), input.attr("value"));
        }
        return dataMap;
    }
}
