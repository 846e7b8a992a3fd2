/*
 * Checked exception with a fixed message for a failed education-system connection.
 */
package com.github.renrerix.gdutday.exception;

/**
 * 这是我所需要的对于教务系统码的问题的错误的信息
 * Education System Exception
 */
public class EducationSystemException extends Exception {
    public EducationSystemException() {
        super("Education System connect error");
    }
}
