package com.tellario.authorization.net.base;

/**
 * A key-value cache that can also hold raw bytes under a key.
 */
public interface Cache<K, V> {

    void put(K key, V value);

    void put(K key, byte[] value);

    V get(K key);

    byte[] getBinaryData(K key);

    boolean contain(K key);

    void remove(K key);
}
