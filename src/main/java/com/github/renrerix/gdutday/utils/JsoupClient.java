package com.github.renrerix.gdutday.utils;

import com.github.renrerix.gdutday.exception.EducationSystemException;
import com.github.renrerix.gdutday.exception.LoginException;
import com.github.renrerix.gdutday.exception.ParameterIsNullException;
import com.github.renrerix.gdutday.exception.SystemVerificationException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * 网络请求类，基于jsoup的服务
 *
 */
public class JsoupClient {
    /**
     * 统一登陆校验使用
     *
     * @param schoolId 学号
     * @param password 密码
     * @param outTime  超时毫秒
     * @return 登陆回调的参数Map
     * @throws EducationSystemException    对于教务系统的一些问题
     * @throws IOException                 针对网络上出现的问题
     * @throws ParameterIsNullException    ParameterIsNullException
     * @throws LoginException              LoginException
     * @throws SystemVerificationException SystemVerificationException
     */
    public static Map<String, String> educationSystemLogin(String schoolId, String password, int outTime)
            throws EducationSystemException, IOException, ParameterIsNullException, LoginException,
            SystemVerificationException {
        // The same URL serves both the GET that fetches the form and the POST that submits it.
        final String url =
                "https://authserver.gdut.edu.cn/authserver/login?service=http://jxfw.gdut.edu.cn/new/ssoLogin";
        //进行GET
        Connection.Response response = Jsoup.connect(url)
                .timeout(outTime)
                .execute();

        // Jsoup's execute throws HttpStatusException, an IOException, for non-2xx statuses by
        // default.
        if (response == null) {
            throw new EducationSystemException();
        }

        //构建登陆的数据表单
        Document doc = response.parse();
        // The hidden fields of the login page must go back with the POST. An empty map means none
        // were found.
        Map<String, String> dataMap = GdutdayUtil.loginFormBuild(doc);

        if (dataMap.isEmpty()) {
            throw new ParameterIsNullException("Hidden dataMap Not found");
        }

        // The credentials are added after the hidden fields, so they override any fields with the
        // same name. The cookies from the GET are sent with the POST so the form matches its
        // session.
        dataMap.put("username", schoolId);
        dataMap.put("password", password);

        //登陆的操作
        response = responsePost(url, outTime, response.cookies(), dataMap);
        if (response == null) {
            throw new EducationSystemException();
        }

        // Only the cookies of the POST response are returned, not those from the GET.
        Map<String, String> cookies = response.cookies();
        // 登陆不成功回抛出
        if (cookies.isEmpty()) {
            // No cookies at all is treated as wrong credentials.
            throw new LoginException("LoginFail...May be caused by your wrong password");
        }
        //当没有JSESSIONID参数 则系统有问题
        boolean flag = false;
        // Only the presence of JSESSIONID is checked, not its value.
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            if ("JSESSIONID".equals(entry.getKey())) {
                flag = true;
                break;
            }
        }
        if (!flag) {
            throw new SystemVerificationException();
        }
        return cookies;
    }

    /**
     * 用于发送POST请求的方法
     *
     * @param url     请求的URL
     * @param outTime 超时时间 毫秒
     * @param cookies Map 携带的cookies
     * @param data    Map 请求参数
     * @return Response 回调的相关数据
     * @throws IOException 链接相关错误
     */
    public static Connection.Response responsePost(String url, int outTime, Map<String, String> cookies,
                                                   Map<String, String> data) throws IOException {
        // Jsoup treats the timeout as milliseconds, and zero means no limit. Redirects are
        // followed by default.
        return Jsoup.connect(url)
                .timeout(outTime)
                .cookies(cookies)
                .data(data)
                .method(Connection.Method.POST)
                .execute();
    }

    /**
     * 因为我在STATIC 里面使用重载函数功能，多参数，返回Response
     *
     * @param url     POST访问的URL
     * @param outTime 超时时间 毫秒
     * @return Response 回调的相关数据
     * @throws IOException 链接相关错误
     */
    public static Connection.Response responsePost(String url, int outTime) throws IOException {
        // This sends no cookies and no form data.
        return responsePost(url, outTime, new HashMap<>(1), new HashMap<>(1));
    }

    /**
     * 发送Post的数据返回String类型
     *
     * @param url     POST访问的URL
     * @param outTime 超时时间 毫秒
     * @param cookies Map 保存的cookies
     * @param dataMap Map 要传的参数
     * @return String 返回身体部分的
     * @throws IOException 异常
     */

    public static String bodyPost(String url, int outTime, Map<String, String> cookies,
                                  Map<String, String> dataMap) throws IOException {
        // The raw body is returned. Callers extract the JSON array themselves.
        return responsePost(url, outTime, cookies, dataMap).body();
    }

    /**
     * 用于发送GET请求
     *
     * @param url     请求的URL
     * @param outTime 超时时间 毫秒
     * @return Response 回调的相关数据
     * @throws IOException 链接相关错误
     */
    public static Connection.Response responseGet(String url, int outTime, Map<String, String> cookies,
                                                  Map<String, String> dataMap) throws IOException {
        // For GET, Jsoup appends the data map to the query string.
        return Jsoup.connect(url)
                .timeout(outTime)
                .cookies(cookies)
                .data(dataMap)
                .method(Connection.Method.GET)
                .execute();
    }

    /**
     * 发送GET请求并返回body部分
     *
     * @param url     请求的URL地址
     * @param outTime 超时时间 毫秒
     * @return String 返回的body字符串
     * @throws IOException 链接相关错误
     */
    public static String bodyGet(String url, int outTime, Map<String, String> cookies,
                                 Map<String, String> dataMap) throws IOException {
        return responseGet(url, outTime, cookies, dataMap).body();
    }

    /**
     * 重载了GET
     *
     * @param url     请求的URL地址
     * @param outTime 超时时间 毫秒
     * @param cookies cookies
     * @return 返回的是一串字符串
     * @throws IOException IOException
     */
    public static String bodyGet(String url, int outTime, Map<String, String> cookies) throws IOException {
        // This sends no query parameters.
        return responseGet(url, outTime, cookies, new HashMap<>(1)).body();
    }

    /**
     * 返回文{@link org.jsoup.nodes.TextNode}
     *
     * @param url     请求的URL地址
     * @param outTime 超时时间 毫秒
     * @param cookies cookies
     * @return 返回文本内容
     * @throws IOException IOException
     */
    public static String textGet(String url, int outTime, Map<String, String> cookies) throws IOException {
        // text() drops the markup and collapses whitespace. That is why CampusOperate can search
        // for labels separated by single spaces.
        return Jsoup.parse(bodyGet(url, outTime, cookies)).text();
    }

}
