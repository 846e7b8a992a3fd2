package com.github.renrerix.gdutday;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

/**
 * 自从OperateClient 构造函数private 后 获得他的权限只有
 * {@link com.github.renrerix.gdutday.login.AbstractLoginFactory}
 * 和反射获得
 */
public class OperateClient {
    /**
     * 默认超时时间 5秒
     */
    private int outTime = 5 * 1000;

    /**
     * 保存的登陆信息Map
     */
    private final Map<String, String> cookies;

    /**
     * 私有构造函数，由登陆工厂通过反射创建
     *
     * @param cookies 保存的登陆信息Map
     */
    private OperateClient(Map<String, String> cookies) {
        this.cookies = cookies;
    }

    /**
     * 传递一个Class类型，且类型继承实现IOperate接口
     *
     * @param clazz  类的class .class
     * @param tClass 要转换成的Class .class
     * @return 一个T对象
     */
    public <T> T getOperate(Class<?> clazz, Class<T> tClass)  {
        try {
            // A new instance is built on every call through its no-argument constructor, so
            // settings made on an earlier instance, such as a semester, are not carried over.
            IOperate op = (IOperate) clazz.getDeclaredConstructor().newInstance();
            return op.getOperate(outTime, cookies, tClass);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            // Reflection failures are only printed, and the caller receives null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 传递一个Class类型，且类型继承实现IOperate接口
     *
     * @param clazz  类的class .class
     * @param tClass 要转换成的Class .class
     * @return 一个T泛型对象
     */
    public <T> List<T> getOperateList(Class<?> clazz, Class<T> tClass) {
        try {
            // The same rule applies here: a fresh instance per call, and null if it cannot be
            // built.
            IOperate op = (IOperate) clazz.getDeclaredConstructor().newInstance();
            return op.getOperateList(outTime, cookies, tClass);
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 直接传递一个继承IOPerate接口的新对象
     *
     * @param op     IOperate类
     * @param tClass Class对象
     * @param <T>    返回泛型对象
     * @return T 泛型对象
     */
    public <T> T getOperate(IOperate op, Class<T> tClass) {
        // The given instance is used as it is, so its configured state, such as a semester,
        // applies.
        return op.getOperate(outTime, cookies, tClass);
    }

    /**
     * 直接传递一个继承IOPerate接口的新对象
     *
     * @param op     IOperate类
     * @param tClass Class对象
     * @param <T>    泛型类
     * @return 一个泛型类的List
     */

    public <T> List<T> getOperateList(IOperate op, Class<T> tClass) {
        return op.getOperateList(outTime, cookies, tClass);
    }

    /**
     * 自定义的超时时间
     *
     * @param outTime 超时时间单位毫秒ms
     * @return this
     */
    public OperateClient timeout(int outTime) {
        // This takes effect for every later call on this client, in milliseconds.
        this.outTime = outTime;
        return this;
    }

    /**
     * 获得private 修饰的cookies的Map值
     *
     * @return Map cookies之间的对应关系
     */
    public Map<String, String> getCookies() {
        // This is the map the client holds, not a copy, so changes to it reach later requests.
        return cookies;
    }
}
