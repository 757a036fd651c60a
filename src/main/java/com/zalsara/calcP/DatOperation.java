package com.zalsara.calcP;

import java.io.Serializable;

public class DatOperation implements Serializable
{   
	/* line:
	 * + 123.45 D 1250
	 *  TX Text
	 *  
	 */
	public String operation= ""; // '+' operation
	public String value= ""; 	 // '123.45' operand
	public String result= "";    // result of the operation
	public String resultType="";   // 'D' type shown before the result
	/**
	 * 0 means an operation row. TYPE_TEXT is set only by the one-argument constructor.
	 */
	public int type=0;
	
	static public final int TYPE_TEXT= 1;

	public DatOperation(String value)
    {
        this.value= value;
        this.type= TYPE_TEXT;
    }

	public DatOperation(String operation, String value, String result, String resultType)
    {
        this.operation= operation;
        this.result= result;
        this.value= value;
        this.resultType= resultType;
    }
}
