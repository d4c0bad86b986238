// Stand-in for Zendesk Chat's ConnectionStatus.
package zendesk.chat;

public enum ConnectionStatus {
    CONNECTING, RECONNECTING, CONNECTED, DISCONNECTED, FAILED, UNREACHABLE
}
