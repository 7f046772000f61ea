package tv.brivato.android.modules.hotspot.manager;

/**
 * One client of the phone's hotspot, read from the ARP table: its IP and MAC address, the
 * interface it is on and whether it answered a reachability probe.
 */
public class ClientScanResult {

    private final String ipAddr;
    private final String hwAddr;
    private final String device;
    /**
     * Probe result only: a client can stay in the ARP table after it has left.
     */
    private final boolean reachable;

    public ClientScanResult(String ipAddr, String hwAddr, String device, boolean reachable) {
        this.ipAddr = ipAddr;
        this.hwAddr = hwAddr;
        this.device = device;
        this.reachable = reachable;
    }

    @Override
    public String toString() {
        return "ClientScanResult{ip=" + ipAddr + ", mac=" + hwAddr + ", device=" + device
                + ", reachable=" + reachable + "}";
    }
}
