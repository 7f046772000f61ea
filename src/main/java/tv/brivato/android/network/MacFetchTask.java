/*
 * Executor job that reads the device's fid from deviceInfo and saves it under the key MAC_FID in
 * the owner's settingsStore.
 */
package tv.brivato.android.network;

class MacFetchTask implements Runnable {

    final NetworkStateReceiver owner;

    MacFetchTask(NetworkStateReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String fid = owner.deviceInfo.getFid();
        owner.settingsStore.putString("MAC_FID", fid);
    }
}
