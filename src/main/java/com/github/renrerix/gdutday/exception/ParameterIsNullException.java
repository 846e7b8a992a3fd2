/*
 * Checked exception for a blank required parameter; its message ends with the parameter name.
 */
package com.github.renrerix.gdutday.exception;

/**
 * 请求的参数为空的情况
 * ParameterIsNullException
 *
 */
public class ParameterIsNullException extends Exception {
    public ParameterIsNullException(String paramName) {
        super("Required parameters are empty." + "The parameter is " + paramName);
    }
}
