/*
 * Holds a static least common multiple helper for long values.
 */
package com.lorsaren.tropic.zemin.math;

public class MathUtil 
{
    // Least common multiple by repeated division; the given array is modified in place
    public static long lcm(long... number) 
    { 
        // lcm collects each factor that divides at least one number, and common_factor stays put
        // while it still divides some.
        long lcm = 1, common_factor=2; 
        int number_index=0, divisor_count=0; 
        boolean divisible = false; 
      
        while(true) 
        { 
        	number_index=0; 
            divisible=false; 
            divisor_count=0; 
	        for(; number_index<number.length; number_index++)  
	        { 
	        	if(number[number_index] == 0) 
	        		return 0; 
	            else 
	            { 
	            	if(number[number_index] < 0) 
	            		number[number_index] *= -1;
	            	// Ones are counted before this pass divides, so a number that just reached 1
	            	// counts only on the next pass.
	            	if(number[number_index] == 1) 
	            		divisor_count++; 
	            
	            	if(number[number_index]%common_factor == 0) 
	            	{ 
	            		divisible=true; 
	            		number[number_index] /= common_factor; 
                    } 
                } 
            } 
        	if(divisible) 
        		lcm *= common_factor; 
        	else 
        		common_factor++; 
        	// Ends once every number is 1: for 4 and 6 the factors 2, 2 and 3 give 12, and an
        	// empty array returns 1.
        	if(divisor_count==number.length) 
        		break; 
        } 
          
        return lcm; 
    }
}
