package app.flood.cam;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * listeners is copy-on-write, so it can be iterated while entries are added or removed.
 */
public final class ListenerHolder {
    public final CopyOnWriteArrayList listeners;
    public int kind;
    public Object target;
    public boolean enabled;
    public o1.f_2 handler;

    public ListenerHolder(boolean enabled) {
        this.enabled = enabled;
        this.listeners = new CopyOnWriteArrayList();
    }

    public ListenerHolder(g.i target, int kind) {
        this(true);
        this.kind = kind;
        this.target = target;
    }

    /**
     * Holders built from a source start disabled with kind 2. The g.i constructor starts enabled.
     */
    public ListenerHolder(Y.I_2 source) {
        this(false);
        this.kind = 2;
        this.target = source;
    }
}
