package com.wellefen.app.Managers;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
	private static final String TAG = MemoryCache.class.getSimpleName();
    private Map<String, Void> cache = Collections.synchronizedMap(new LinkedHashMap<String, Void>(10, 1.5f, true));//Last argument true for LRU ordering
    private long size = 0;//current allocated size
    private long limit = 10 * 1024 * 1024;//max memory in bytes

    public MemoryCache(){
        //use 25% of available heap size
        setLimit(Runtime.getRuntime().maxMemory()/4);
    }

    public void setLimit(long new_limit){
        limit = new_limit;
    }
    
    /**
     * Checks presence only. Values are always null, so the map records which ids were put and
     * nothing else.
     */
    public boolean doesImageExist(String id){
        return cache.containsKey(id);
    }

    /**
     * Putting an id that is already present keeps one entry and, with access ordering, moves it to
     * the most recent end.
     */
    public void put(String id) {
        cache.put(id, null);
    }
}
