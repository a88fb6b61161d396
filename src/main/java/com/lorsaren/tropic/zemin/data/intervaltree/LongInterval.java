package com.lorsaren.tropic.zemin.data.intervaltree;

import com.lodborg.intervaltree.Interval;

import java.math.BigInteger;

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
        // Unbounded ends fall back to the long range
        long start = this.getStart() == null ? Long.MIN_VALUE : this.getStart();
        long end = this.getEnd() == null ? Long.MAX_VALUE : this.getEnd();
        // The sum is taken without overflow, and the division truncates toward zero: 3 and 8 give
        // 5, and -3 and 0 give -1.
        return BigInteger.valueOf(start).add(BigInteger.valueOf(end)).divide(BigInteger.valueOf(2)).longValue(); 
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
