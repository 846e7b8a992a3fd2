/*
 * Checked exception for a failed login, carrying a caller-supplied message.
 */
package com.github.renrerix.gdutday.exception;

/**
 * 无法登陆,学号or密码错位
 * Login Exception
 *
 */
public class LoginException extends Exception {
    public LoginException(String msg) {
        super(msg);
    }
}
