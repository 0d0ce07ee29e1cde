/*
 * Result codes child screens return to MainActivity's onDramaResult.
 */
package com.teltetro.dialog;

public class ResultCode {
    //切换到提现页的结果码
    public static int RESULT_WITHDRAW = 1;

    //返回选中剧的信息
    public static int RESULT_DRAMA = 2;
}
