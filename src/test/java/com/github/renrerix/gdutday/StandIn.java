/*
 * Starts GdutServerStub on a free port once per JVM. It then points the JVM's HTTP and HTTPS proxy
 * properties and TLS trust store at it, so calls to the school hosts reach the local proxy.
 */
package com.github.renrerix.gdutday;

import stubs.GdutServerStub;

/**
 * 测试用：在本进程启动 stubs/ 里学校两台服务器的替身，并用系统属性让 JVM 经它访问
 */
final class StandIn {
    private static boolean started;

    static synchronized void start() throws Exception {
        // Later calls return at once, so every test class may call start().
        if (started) {
            return;
        }
        String port = String.valueOf(GdutServerStub.start(0));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", "stubs/gdut.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        started = true;
    }
}
