package net.midemex.service;

import android.os.Binder;

/**
 * Binder for a service running in the app's own process: hands the service itself to the client.
 */
public class LocalBinder<S> extends Binder {
    private final S service;

    public LocalBinder(S service) {
        this.service = service;
    }

    public S getService() {
        return service;
    }
}
