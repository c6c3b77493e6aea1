/*
 * Concatenates the list's strings with no separator; a null list gives an empty string, and null
 * elements appear as "null".
 */
package com.pelratix.utils;

import java.util.List;

public class ListUtils {
    public static String getString(List<String> list){

        StringBuffer result=new StringBuffer();
        if (list != null){
            for (String s : list) {
                result.append(s);
            }
        }

        return result.toString();
    }
}
