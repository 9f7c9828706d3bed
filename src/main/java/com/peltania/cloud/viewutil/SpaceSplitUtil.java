/*
 * Splits a name on single spaces and returns the first or second token, or an empty string for
 * empty input or a missing token. For example, "a  b" with two spaces splits to a, an empty token
 * and b, so getSecondPart returns "".
 */
package com.peltania.cloud.viewutil;

import com.peltania.utils.AbStrUtil;

public class SpaceSplitUtil {

    public static String getFirstPart(String name) {
        if (AbStrUtil.isEmpty(name))
            return "";

        String [] temp = name.split(" ");
        if(temp != null && temp.length > 0){
            return name.split(" ")[0];
        }else {
            return "";
        }
    }

    public static String getSecondPart(String name) {
        if (AbStrUtil.isEmpty(name))
            return "";

        String [] temp = name.split(" ");
        if(temp != null && temp.length > 1){
            return name.split(" ")[1];
        }else {
            return "";
        }
    }

}
