package tv.brivato.android.entities.oil.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Address of the running hotspot web server, sent across processes by IWebServer.isRunning().
 * The host address travels as "name" and the port as "state"; ServerStateCreator reads them back
 * in that order.
 */
public class ServerState implements Parcelable {

    /**
     * Android requires a public static CREATOR field to unmarshal this class; it must read the
     * fields in the order writeToParcel writes them.
     */
    public static final Creator<ServerState> CREATOR = new ServerStateCreator();

    // host address (IP) of the server
    String name;
    // port the server listens on
    int state;

    /**
     * Leaves name null and the port 0 until the setters run.
     */
    public ServerState() {
    }

    public void setIp(String ip) {
        this.name = ip;
    }

    public void setPort(int port) {
        this.state = port;
    }

    public String getHostAddress() {
        return name;
    }

    public int getHostPort() {
        return state;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Writes name and then state, the order ServerStateCreator reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(state);
    }

    @Override
    public String toString() {
        return "ServerState{" + name + ":" + state + "}";
    }
}
