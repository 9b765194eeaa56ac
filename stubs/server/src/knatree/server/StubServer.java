// Stand-in for the servers the app talks to, none of which can be had here: the PHP backend
// (index.php?r=api_2_7_/<route>, see Backend), Firebase's Realtime Database (see Database), FCM's
// HTTP API (see Fcm), and the files they serve. It keeps everything in memory, seeded from
// seed.json, and listens on 127.0.0.1 only.
//
// Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=knatree.server.StubServer [-Dexec.arguments=PORT]
package knatree.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class StubServer {
    private final HttpServer http;
    public final Database database;
    public final Fcm fcm;
    public final Backend backend;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        database = new Database(this);
        fcm = new Fcm(this);
        backend = new Backend(this);
        database.mount(http);
        fcm.mount(http);
        backend.mount(http);
    }

    /** Starts a server on the port; 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    /** The address the app's knatree.server setting takes, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + server.url() + " (run the app with -Dknatree.server=" + server.url() + ")");
    }
}
