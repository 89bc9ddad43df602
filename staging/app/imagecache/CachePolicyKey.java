package app.imagecache;

public final class CachePolicyKey {

    public final CachePolicy policy;
    public final E1.f_2 sizeKey;
    public CachePolicyKey(int size, CachePolicy policy) {
        this.policy = policy;
        int initValue = E1.g_2.a;
        this.sizeKey = new E1.f_2(size, 0);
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
