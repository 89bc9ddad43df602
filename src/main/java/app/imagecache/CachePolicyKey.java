package app.imagecache;

import kotlinx.coroutines.sync.Semaphore;
import kotlinx.coroutines.sync.SemaphoreKt;

public final class CachePolicyKey {

    public final CachePolicy policy;
    public final Semaphore sizeKey;
    public CachePolicyKey(int size, CachePolicy policy) {
        this.policy = policy;
        this.sizeKey = SemaphoreKt.Semaphore(size, 0);
    }

    // Every instance counts as equal to every other.
	@Override
	public final boolean equals(Object other) {
        return other instanceof CachePolicyKey;
    }

    @Override
    public final int hashCode() {
        // A constant hash matches equals, which treats all instances as equal.
        return CachePolicyKey.class.hashCode();
    }
}
