/*
 * List payload holding a count and the data items. ApiResponse.isResList checks for this type.
 */
package com.selritra.drunbility.api;

import java.util.List;

public class ResponseList<T> {

    public int count;           //数组大小
    public List<T> datas; //数据数组

}
