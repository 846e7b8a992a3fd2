package com.github.renrerix.gdutday.exception;

/**
 * 这是当反射实现后的类没有实现接口将报出的一个错误
 * Interface Is No Norm Exception
 */
public class InterfaceIsNoNormException extends Exception {
    /**
     * The message is fixed and does not name the offending class.
     */
    public InterfaceIsNoNormException() {
        super("this Class is not implements IOperate");
    }
}
