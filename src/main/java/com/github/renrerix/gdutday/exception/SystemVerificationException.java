/*
 * Checked exception with a fixed message, thrown when login cookies lack JSESSIONID.
 */
package com.github.renrerix.gdutday.exception;

/**
 * 系统校验出现了问题，导致不能登陆上系统
 * System Verification Exception
 *
 */
public class SystemVerificationException extends Exception {
    public SystemVerificationException() {
        super("Education System Verification error");
    }
}
