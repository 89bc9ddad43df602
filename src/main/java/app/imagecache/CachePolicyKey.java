package app.imagecache;

import java.util.Objects;

import kotlinx.coroutines.sync.Semaphore;
import kotlinx.coroutines.sync.SemaphoreKt;

public final class CachePolicyKey {

    public final CachePolicy policy;
    public final int size;
    public final Semaphore semaphore;
    public CachePolicyKey(int size, CachePolicy policy) {
        this.policy = policy;
        this.size = size;
        this.semaphore = SemaphoreKt.Semaphore(size, 0);
    }

    // Two keys are equal when their size and policy are.
	@Override
	public final boolean equals(Object other) {
        return other instanceof CachePolicyKey && this.size == ((CachePolicyKey) other).size && this.policy == ((CachePolicyKey) other).policy;
    }

    @Override
    public final int hashCode() {
        // Built from the size and policy that equals compares, so equal keys hash alike.
        return Objects.hash(this.size, this.policy);
    }
}
