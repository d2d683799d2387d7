/*
 * Callback contract extending IInterface: status codes, results, pings, close, volume changes and
 * raw payloads.
 */
package unnamed;

import android.os.IInterface;

public interface ClientCallback extends IInterface {

    void notifyStatus(int status);

    void sendResult(ClientInfo clientInfo, String message);

    void ping();

    void close();

    void setVolume(int volume);

    void sendPayload(byte[] payload);
}
