/*
 * One process-wide static flag that any code may read or set; it starts false.
 */
package com.welretia.account;

/**
 * 登录中断标记：切换账号时置为 true，延迟中的登录不再继续
 */
public class MTag {
    public static Boolean Interrupt = false;
}
