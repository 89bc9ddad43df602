package app.imagecache;

public final class FetchContinuation extends h1.c_2 {
    
    public final Engine engine;
	public Object input;
    public int stateBits;

	public E1.f_2 sizeKeyValue;
	public Object result;

	public FetchContinuation(Engine engine, h1.c_2 completion) {
        super(completion);
        this.engine = engine;
	}

   @Override
   public final Object j(Object input) {
       this.input = input;
       // Sets the top bit of stateBits before handing this continuation back to engine.a.
       this.stateBits |= Integer.MIN_VALUE;
       return engine.a(this);
   }
}
