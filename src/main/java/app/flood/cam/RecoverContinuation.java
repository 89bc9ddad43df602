/*
 * Resumes a suspended PhotoGridController.decodeBitmap: invokeSuspend stores the delivered result,
 * flags label, and re-enters decodeBitmap with null and this continuation.
 */
package app.flood.cam;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecoverContinuation extends ContinuationImpl {
    public final PhotoGridController owner;
    public Object result;
    public int label;

    public RecoverContinuation(PhotoGridController owner, ContinuationImpl completion){
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result){
        this.result = result;
        // Marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.owner.decodeBitmap(null, this);
    }
}
