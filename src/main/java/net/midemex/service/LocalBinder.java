/*
 * Binder holding one service object, which a bound client reads through getService.
 */
package net.midemex.service;

import android.os.Binder;

public class LocalBinder<S> extends Binder {
    private final S service;

    public LocalBinder(S service) {
        this.service = service;
    }

    public S getService() {
        return service;
    }
}
