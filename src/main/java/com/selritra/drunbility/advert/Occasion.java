/*
 * Holds ad-placement settings: how many ads to load first, the slot count, how many items come
 * between ads, and whether to insert first. check() passes only when the flag given to validity()
 * is true and both limit and offset are positive.
 */
package com.selritra.drunbility.advert;

public class Occasion {
    /**
     * The default 2 only survives the no-arg constructor, which leaves limit and offset at 0, so
     * checkLoad() fails.
     */
    private int firstLoadCount = 2; // 首次加载数量
    private int limit; // 槽位数
    private int offset; // 间隔数量(多少数据后插入广告)
    private boolean firstInsert; // 是否首插
    private boolean mValidity = false;

    public Occasion(){

    }

    public Occasion(int firstLoadCount, int limit, int offset, boolean firstInsert) {
        this.firstLoadCount = firstLoadCount;
        this.limit = limit;
        this.offset = offset;
        this.firstInsert = firstInsert;
    }

    public boolean check(){
        return mValidity && checkLoad();
    }

    public boolean checkLoad(){
        return limit > 0 && offset > 0;
    }

    /**
     * Stores the flag and returns the combined check: limit 3, offset 5 and true gives true, while
     * offset 0 gives false.
     */
    public boolean validity(boolean validity){
        this.mValidity = validity;
        return check();
    }

    public int getFirstLoadCount() {
        return firstLoadCount;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public boolean isFirstInsert() {
        return firstInsert;
    }
}
