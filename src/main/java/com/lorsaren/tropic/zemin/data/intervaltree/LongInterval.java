package com.lorsaren.tropic.zemin.data.intervaltree;

import com.lodborg.intervaltree.Interval;

public class LongInterval extends Interval<Long> {
	
    public LongInterval() { 
    	super(); 
    } 

    public LongInterval(long start, long end, Bounded type) { 
    	super(Long.valueOf(start), Long.valueOf(end), type); 
    } 

    public LongInterval(long value, Unbounded type) { 
        super(Long.valueOf(value), type);
    } 
    
	@Override
	protected LongInterval create() {
		return new LongInterval();
	}	
	
	@Override
    public Long getMidpoint() { 
        if(this.isEmpty()) return null;
        // Unbounded ends fall back to the int range
        long start = this.getStart() == null ? Integer.MIN_VALUE : this.getStart();
        long end = this.getEnd() == null ? Integer.MAX_VALUE : this.getEnd();
        // Integer division truncates toward zero: 3 and 8 give 5, and -3 and 0 give -1.
        return ((start+end)/2); 
    }
	
	@Override
	public boolean isEmpty() {
		
		// An unbounded end makes the interval non-empty, whatever the other bound.
		if(this.getStart() == null || this.getEnd() == null) return false;
		
		// (n, n+1) with both ends open holds no whole number
		if(this.getStart()+1L == this.getEnd() && !this.isEndInclusive() && !this.isStartInclusive()) return true;
		
		return super.isEmpty();
	}

}
