/*
 * Fetches one semester's timetable as a JSON array string, or parses it into a typed list with
 * fastjson. The semester starts at GdutdayUtil.getSemester() and can be changed with the chained
 * setter before a call. getOperateList calls getOperate with String, so both send the same
 * request.
 */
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
 * 使用接口 IOperate 生成类，重写方法，获取课程信息
 * 实例对象就是保存semester默认为现在的semester
 *
 */
public class CurriculumOperate implements IOperate {
    /**
     * 课表获取URL
     */
    private static final String URL = "https://jxfw.gdut.edu.cn/xsgrkbcx!getDataList.action";
    /**
     * 学期
     */
    private String semester = GdutdayUtil.getSemester();

    /**
     * Get semester string.
     *
     * @return the string
     */
    public String getSemester() {
        return semester;
    }

    /**
     * Sets semester.
     *
     * @param semester the semester
     * @return this
     */
    public CurriculumOperate setSemester(String semester) {
        this.semester = semester;
        return this;
    }

    /**
     * 获取课表，返回JSONString 满足给先的class对象定义
     * @param outTime 获取网络的超时时间
     * @param cookies 所要的携带的登陆信息
     * @param clazz 转换对象的对应的class文件
     * @param <T> 返回的类型泛型
     * @return class的类型
     */
    @Override
    public <T> T getOperate(int outTime, Map<String, String> cookies, Class<T> clazz) {
        // Only String or a supertype is accepted, because the result is raw JSON text.
        if (!clazz.isAssignableFrom(String.class)) {
            System.out.println("这里只能传String");
            return null;
        }
        Map<String, String> dataMap = new HashMap<>(6);
        // The instance's semester is sent as xnxqdm; rows 1000 on page 1 asks for up to 1000
        // records in one page.
        dataMap.put("xnxqdm", this.semester);
        dataMap.put("zc", "");
        dataMap.put("page", "1");
        dataMap.put("rows", "1000");
        dataMap.put("sort", "kxh");
        dataMap.put("order", "asc");
        try {
            String res = JsoupClient.bodyPost(URL, outTime, cookies,
                    dataMap);
            // The array runs from the first '[' to the last ']', so {"rows":[{...}],"total":3}
            // yields [{...}]; a body with no '[' gives null.
            int start = res.indexOf("[");
            res = start < 0 ? null : res.substring(start, res.lastIndexOf("]") + 1);
            return (T) res;
        } catch (IOException e) {
            // A network failure returns null instead of throwing.
            return null;
        }
    }

    @Override
    public <T> List<T> getOperateList(int outTime, Map<String, String> cookies, Class<T> clazz) {
        String res = this.getOperate(outTime, cookies, String.class);
        // A null result from getOperate is passed to parseArray unchanged; otherwise each array
        // element is mapped onto clazz.
        return JSON.parseArray(res, clazz);
    }

}
