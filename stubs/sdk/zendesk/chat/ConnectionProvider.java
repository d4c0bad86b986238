// Stand-in for Zendesk Chat's ConnectionProvider: a connection attempt goes CONNECTING, then UNREACHABLE (no Zendesk servers); observers hear it on the main thread.
package zendesk.chat;

import android.os.Handler;
import android.os.Looper;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConnectionProvider {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Observer<ConnectionStatus>, ObservationScope> observers = new LinkedHashMap<>();

    ConnectionProvider() {}

    public void observeConnectionStatus(ObservationScope scope, Observer<ConnectionStatus> observer) {
        observers.put(observer, scope);
    }

    public void connect() {
        publish(ConnectionStatus.CONNECTING);
        publish(ConnectionStatus.UNREACHABLE);
    }

    public void disconnect() { publish(ConnectionStatus.DISCONNECTED); }

    private void publish(ConnectionStatus status) {
        main.post(() -> {
            observers.values().removeIf(ObservationScope::isCancelled);
            for (Observer<ConnectionStatus> observer : new LinkedHashMap<>(observers).keySet()) observer.update(status);
        });
    }
}
