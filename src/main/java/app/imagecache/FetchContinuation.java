/*
 * Holds the suspended state of a decode call on a BitmapFactoryDecoder (the resume input, state
 * bits, a semaphore and a result slot) and re-enters decode with itself when resumed.
 */
package app.imagecache;

import coil.decode.BitmapFactoryDecoder;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Semaphore;

public final class FetchContinuation extends ContinuationImpl {
    
    public final BitmapFactoryDecoder decoder;
	public Object input;
    /**
     * Bit flags shared with decode; invokeSuspend sets the top one before each re-entry.
     */
    public int stateBits;

	public Semaphore semaphore;
	public Object result;

	/**
	 * The completion is the continuation that ContinuationImpl resumes once this one finishes.
	 */
	public FetchContinuation(BitmapFactoryDecoder decoder, ContinuationImpl completion) {
        super(completion);
        this.decoder = decoder;
	}

   @Override
   public final Object invokeSuspend(Object input) {
       this.input = input;
       // Sets the top bit of stateBits before handing this continuation back to decoder.decode.
       this.stateBits |= Integer.MIN_VALUE;
       return decoder.decode(this);
   }
}
