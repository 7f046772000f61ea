/*
 * Keeps persisted objects in memory, in a Hashtable keyed by string, behind the
 * com.ibm.micro.client.mqttv3.c methods.
 */
package com.ibm.micro.client.mqttv3.a;

import java.util.Enumeration;
import java.util.Hashtable;

public class k implements com.ibm.micro.client.mqttv3.c {

    private Hashtable a;

    @Override
    public com.ibm.micro.client.mqttv3.g a(String key) {
        return (com.ibm.micro.client.mqttv3.g)a.get(key);
    }

    @Override
    public void a() {
        a.clear();
    }

    @Override
    public void a(String key, com.ibm.micro.client.mqttv3.g persistable) {
        a.put(key, persistable);
    }

    /**
     * Creates a fresh, empty table and drops any earlier content. Every other method uses that
     * table, so calling any of them before this throws NullPointerException.
     */
    @Override
    public void a(String clientId, String serverUri) {
        this.a = new Hashtable();
    }

    @Override
    public Enumeration b() {
        return a.keys();
    }

    @Override
    public void b(String key) {
        a.remove(key);
    }

    @Override
    public void c() {
        a.clear();
    }

    @Override
    public boolean c(String key) {
        return a.containsKey(key);
    }
}
