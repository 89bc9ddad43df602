package app.imagecache;

import coil.decode.BitmapFactoryDecoder;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Semaphore;

public final class FetchContinuation extends ContinuationImpl {
    
    public final BitmapFactoryDecoder engine;
	public Object input;
    public int stateBits;

	public Semaphore sizeKeyValue;
	public Object result;

	public FetchContinuation(BitmapFactoryDecoder engine, ContinuationImpl completion) {
        super(completion);
        this.engine = engine;
	}

   @Override
   public final Object invokeSuspend(Object input) {
       this.input = input;
       // Sets the top bit of stateBits before handing this continuation back to engine.decode.
       this.stateBits |= Integer.MIN_VALUE;
       return engine.decode(this);
   }
}
