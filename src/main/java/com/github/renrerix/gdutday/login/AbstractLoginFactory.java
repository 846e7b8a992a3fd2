package com.github.renrerix.gdutday.login;

import com.github.renrerix.gdutday.exception.EducationSystemException;
import com.github.renrerix.gdutday.exception.LoginException;
import com.github.renrerix.gdutday.exception.ParameterIsNullException;
import com.github.renrerix.gdutday.exception.SystemVerificationException;

import java.io.IOException;

/**
 * 登陆的Factory类实现这个接口
 *
 */
public interface AbstractLoginFactory<T> {
    /**
     * 使用AbstractLoginFactory的例子
     * <pre>
     *   public static void main(String[] args) {
     *         AbstractLoginFactory<OperateClient> factory = new PersonalityLoginFactory();
     *         try{
     *             OperateClient client = factory.getLogin("schoolId","password");
     *         }catch(){
     *
     *         }
     *         ...
     *   }
     * </pre>
     *
     * @param schoolId 学号
     * @param password 密码
     * @return the login result
     * @throws EducationSystemException    EducationSystemException
     * @throws LoginException              LoginException
     * @throws ParameterIsNullException    ParameterIsNullException
     * @throws IOException                 IOException
     * @throws SystemVerificationException SystemVerificationException
     */
    T getLogin(String schoolId, String password) throws EducationSystemException, LoginException, ParameterIsNullException,
            IOException, SystemVerificationException;

}
