package com.github.renrerix.gdutday.operate;

import com.alibaba.fastjson.JSON;
import com.github.renrerix.gdutday.IOperate;
import com.github.renrerix.gdutday.utils.GdutdayUtil;
import com.github.renrerix.gdutday.utils.JsoupClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用接口 IOperate 生成类，重写方法，获取考试信息
 * 实例对象就是保存semester 默认为现在的semester
 *
 */
public class ExamOperate implements IOperate {
    /**
     * 获取考试的URL
     */
    private static final String URL = "https://jxfw.gdut.edu.cn/xsksap!getDataList.action";
    /**
     * 学期semester
     */
    private String semester = GdutdayUtil.getSemester();

    /**
     * Get semester string.
     *
     * @return the string
     */
    public String getSemester() {
        // The default is taken once, when the instance is created, from GdutdayUtil.getSemester().
        return semester;
    }

    /**
     * Sets semester.
     *
     * @param semester the semester
     * @return this
     */
    public ExamOperate setSemester(String semester) {
        // This returns this for chaining. Later calls on this instance send it as xnxqdm.
        this.semester = semester;
        return this;
    }

    /**
     * 获取考试安排
     * @param outTime 超时时间
     * @param cookies 要携带的cookies
     * @param clazz 提供的类，只能是String
     * @param <T> T类型
     * @return class的返回T[] JSONString
     */
    @Override
    public <T> T getOperate(int outTime, Map<String, String> cookies, Class<T> clazz) {
        // Only String and its supertypes pass. Anything else prints a notice and returns null.
        if (!clazz.isAssignableFrom(String.class)) {
            System.out.println("这里只能传String");
            return null;
        }
        Map<String, String> dataMap = new HashMap<>(6);
        dataMap.put("xnxqdm", this.semester);
        dataMap.put("ksaplxdm", "");
        dataMap.put("page", "1");
        // Only one page of up to 1000 rows is requested. Further entries are not fetched.
        dataMap.put("rows", "1000");
        dataMap.put("order", "asc");
        dataMap.put("sort", "zc,xq,jcdm2");
        try {
            String res = JsoupClient.bodyPost(URL, outTime, cookies,
                    dataMap);
            int start = res.indexOf("[");
            // This cuts from the first '[' to the last ']', inclusive. For example,
            // {"total":2,"rows":[{..},{..}]} becomes [{..},{..}]. If there is no '[', it gives
            // null.
            res = start < 0 ? null : res.substring(start, res.lastIndexOf("]") + 1);
            return (T) res;
        } catch (IOException e) {
            // Network errors give null silently, and getOperateList then parses null.
            return null;
        }
    }

    /**
     * 获取考试信息的列表集合
     * @param outTime 超时时间
     * @param cookies 要携带的cookies
     * @param clazz 提供的类  Exam
     * @param <T> T类型 List<Exam>
     * @return List<Exam>
     */
    @Override
    public <T> List<T> getOperateList(int outTime, Map<String, String> cookies, Class<T> clazz) {
        // The JSON array text from getOperate is parsed into the caller's element class.
        String res = this.getOperate(outTime, cookies, String.class);
        return JSON.parseArray(res, clazz);
    }

}
