/*
 * Logs a student in and wraps the resulting cookies in an OperateClient. Both credentials are
 * checked for blanks, then JsoupClient.educationSystemLogin runs with this factory's timeout, and
 * OperateClient's private constructor is reached by reflection.
 */
package com.github.renrerix.gdutday.login;

import com.github.renrerix.gdutday.OperateClient;
import com.github.renrerix.gdutday.exception.EducationSystemException;
import com.github.renrerix.gdutday.exception.LoginException;
import com.github.renrerix.gdutday.exception.ParameterIsNullException;
import com.github.renrerix.gdutday.exception.SystemVerificationException;
import com.github.renrerix.gdutday.utils.JsoupClient;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

/**
 * 私人用户登陆的实现方法
 *
 */
public class PersonalityLoginFactory implements AbstractLoginFactory<OperateClient> {
    /**
     * Timeout in milliseconds for the login requests only; the returned client keeps its own
     * separate 5000 ms default.
     */
    private int outTime = 5000;

    @Override
    public OperateClient getLogin(String schoolId, String password) throws ParameterIsNullException,
            EducationSystemException, LoginException, IOException, SystemVerificationException {
        // isBlank also rejects whitespace-only input, so "  " fails the same way as an empty id.
        if (schoolId.isBlank()) {
            throw new ParameterIsNullException("username");
        }
        if (password.isBlank()) {
            throw new ParameterIsNullException("password");
        }
        // A failed login surfaces as one of the declared exceptions, so no client is built.
        Map<String, String> cookies = JsoupClient.educationSystemLogin(schoolId, password, outTime);

        /*
         * 这里使用类加反射的方法，使构造函数为private
         */
        try {
            Class<OperateClient> clazz = OperateClient.class;
            //这里要记得加Class
            Constructor<OperateClient> clientConstructor = clazz.getDeclaredConstructor(Map.class);
            // Needed because the constructor is private; without it newInstance throws
            // IllegalAccessException.
            clientConstructor.setAccessible(true);
            return clientConstructor.newInstance(cookies);
        } catch (InstantiationException | InvocationTargetException | IllegalAccessException | NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Reached only when reflection fails, so the caller gets null even though the login
        // succeeded.
        return null;
    }

    /**
     * 设置超时时间的方法
     *
     * @param outTime 时间,单位ms
     * @return this
     */
    public PersonalityLoginFactory timeout(int outTime) {
        this.outTime = outTime;
        return this;
    }
}
