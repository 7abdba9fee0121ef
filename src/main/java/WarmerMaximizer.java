/*
 * Implements a stereo VST effect that shapes each block in three stages. First, a polynomial
 * "warmer" curve is blended with the dry input. Next, five cascaded passes of one high-pass biquad
 * run over the result. Last, a soft curve is blended in by the "maximizer" amount. Host parameter
 * calls write into the current row of programs, and update copies that row into the warmer and
 * maximizer fields that processReplacing reads and pushes it to a registered GUI. A sample-rate
 * change takes effect only at the next processed block, where the filter coefficients are
 * recomputed.
 */
import jvst.wrapper.VSTPluginAdapter;

public class WarmerMaximizer extends VSTPluginAdapter 
{
	public int WARMER = 0;
	public int MAXIMIZER = 1;
	public int NUM_PARAMS = 2;
	public int Mono = 0;

	public String[] PARAM_NAMES = { "Warmer", "Maximizer" };
	public String[] PARAM_LABELS = { "%", "%" };
	public float[] PARAM_PRINT_MUL = { 100, 100 };
	/**
	 * Four programs, each holding the warmer and maximizer amounts in 0..1 at the WARMER and
	 * MAXIMIZER indices; all start at 0.
	 */
	public float[][] programs = { { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 } };

	public double warmer = 0;
	public double maximizer = 0;

	private float sampleRate = 44100;
	private float sampleRateMem = 44100;
	
	public int currentProgram = 0;
	
	/**
	 * Scratch buffers shared by both processing loops and HighPassFiltering, so a block may hold
	 * at most 32768 frames.
	 */
	double[] tmpLeft = new double[32768];   //32k should be enough... ;-)
	double[] tmpRight = new double[32768];   
	
	/**
	 * Rows are cascade stages; the l arrays hold the left channel and the r arrays the right, and
	 * each stage keeps its history between blocks.
	 */
	double[][] xlR = new double[8][4];         //x[fNumber][2] ... current input signal, x[n]
	double[][] ylR = new double[8][4];         //y[fNumber][2] ... current output signal, y[n]
	double[][] xrR = new double[8][4];         //x[fNumber][1] ... x[n-1]
	double[][] yrR = new double[8][4];         //y[fNumber][1] ... y[n-1]
							    //x[fNumber][0] ... x[n-2]
							    //y[fNumber][0] ... y[n-2]
	double c1= 0;				    //filter coeffs
	double c2= 0;
	double c3= 0;
	double c4= 0;
	double c5= 0;
	
	WarmerMaximizerGUI gui = null;

	public WarmerMaximizer(long wrapper) 
	{
		super(wrapper);

		currentProgram = 0;
		// Loads program 0 before any GUI exists, so only the two amount fields are set; the
		// coefficients are computed for the default 44100 Hz.
		update();
		
		CalculateFilterParameter();
				
		setNumInputs(2); // stereo in
		setNumOutputs(2); // stereo out
		canProcessReplacing(true); // supports replacing output
		setUniqueID(1780697217);
		// set unique identifier showing up in host
		log("Constructor WarmerMaximizer() INVOKED!");
		// sent to JVstHost debug window
	}

	private void update() 
	{
		// Copies the current program's amounts into the fields the audio loop reads. When a
		// slider's value changes, its listener writes value/100 back into the fields and the
		// program, so a host value of 0.537 ends as 0.54.
		warmer = programs[currentProgram][WARMER];
		maximizer = programs[currentProgram][MAXIMIZER];

		if (gui != null)
		{
			if ((gui.WarmerSlider != null) && (gui.MaximizerSlider != null))
			{
				gui.WarmerSlider.setValue((int) Math.round(warmer * 100));
				gui.MaximizerSlider.setValue((int) Math.round(maximizer * 100));
			}
		}
	}

	public int canDo(String feature) 
	{
		int ret = -1;

		// Reports support (1) for these three features and -1 for any other.
		if (feature.equals("1in1out")) ret = 1;
		if (feature.equals("plugAsChannelInsert")) ret = 1;
		if (feature.equals("plugAsSend")) ret = 1;

		log("canDo: " + feature + " = " + ret);
		return ret;
	}

	public String getProductString() 
	{
		return "WarmerMaximizer";
	}

	public String getVendorString() 
	{
		return "http://www.tubeplugins.example";
	}

	public String getEffectName() 
	{
		return "Vintage Tube Warmer/Maximizer";
	}

	/**
	 * Only stores the rate; processReplacing notices the difference from sampleRateMem and
	 * recomputes the filter.
	 */
	public void setSampleRate(float sRate) 
	{
		sampleRate = sRate;
	}

	public boolean setBypass(boolean enable) 
	{
		// Returning false tells the host the plugin does not handle bypass itself.
		return false;
	}

	//------------------------------------------------------------------------
	// PROGRAMS

	public int getNumParams() 
	{
		return NUM_PARAMS;
	}

	public int getNumPrograms() 
	{
		return programs.length;
	}

	public float getParameter(int index) 
	{
		// Indexes past the parameter count read as 0.
		if (index < programs[currentProgram].length)
			return programs[currentProgram][index];
		else
			return 0.0f;
	}

	public void setParameter(int index, float value) 
	{
		// Writes into the current program, then update refreshes the audio fields and the sliders.
		programs[currentProgram][index] = value;
		update();
	}

	public boolean string2Parameter(int index, String valueStr) 
	{
		try 
		{
			// Text is in percent, so "50" becomes 0.5. A null string changes nothing yet reports
			// success; a parse failure or bad index returns false.
			if (valueStr != null)
				setParameter(index, Float.parseFloat(valueStr) / PARAM_PRINT_MUL[index]);
			return true;
		} 
		catch (Exception e) 
		{
			return false;
		}
	}

	public String getParameterDisplay(int index) 
	{
		// Shows the percent truncated to two decimals: 0.12345 gives 1234.5, cast to 1234, then
		// divided to 12.34.
		if (index < programs[currentProgram].length)
			return "" + (int) (100 * PARAM_PRINT_MUL[index] * programs[currentProgram][index]) / 100d;
		else
			return "0.0";
	}

	public String getParameterLabel(int index) 
	{
		if (index < PARAM_LABELS.length)
			return PARAM_LABELS[index];
		else
			return "";
	}

	public String getParameterName(int index) 
	{
		if (index < PARAM_NAMES.length)
			return PARAM_NAMES[index];
		else
			return "param: " + index;
	}

	public int getProgram() 
	{
		return currentProgram;
	}

	public void setProgram(int programNr) 
	{
		// No range check here; update then reads the chosen row.
		currentProgram = programNr;
		update();
	}

	public String getProgramName() 
	{
		return "program " + currentProgram;
	}

	public void setProgramName(String name) 
	{
		// nop
	}

	public String getProgramNameIndexed(int category, int index) 
	{
		return "Program:" + category + ", " + index;
	}

    public int getPlugCategory() 
   {
        log("getPlugCategory");
        return VSTPluginAdapter.PLUG_CATEG_EFFECT;
    }
    
    public void CalculateFilterParameter() 
    {
    	double b0=0;
    	double b1=0;
    	double b2=0;
    	double a0=0;
    	double a1=0;
    	double a2=0;
    	double w0=0;         //normalized frequency
    	double alpha=0;
    	double f0=1;
    	
    	// High-pass biquad with corner f0 = 1 Hz and alpha = sin(w0)/1.414, a Q near 0.707. Since
    	// b0 + b1 + b2 = 0, the gain at DC is zero, which removes the constant offset the warmer
    	// curve adds.
    	w0 = (2.0*Math.PI) * f0/sampleRate;
    	alpha = Math.sin(w0) / 1.414;

    	b0 =  (1.0 + Math.cos(w0))/2.0;
    	b1 = -(1.0 + Math.cos(w0));
    	b2 =  (1.0 + Math.cos(w0))/2.0;
    	a0 =   1.0 + alpha;
    	a1 =  -2.0*Math.cos(w0);
    	a2 =   1.0 - alpha;
    	
    	// Normalizing by a0 leaves the difference equation with no division per sample.
    	c1 = b0/a0;
    	c2 = b1/a0;
    	c3 = b2/a0;
    	c4 = a1/a0;
    	c5 = a2/a0;
    	
    	
	}
    
    /**
     * Runs the same biquad five times in series, each stage reading the previous stage's output
     * back from tmpLeft/tmpRight in place; the cascade steepens the roll-off below the corner.
     */
    public void HighPassFiltering(int samples) 
    {
    	int s=0;                  //sample 
    	int fNumber=0;            //filter number
    	
    	//Implement the filters in transfer function form
    	for (fNumber=0; fNumber<5; fNumber++)
    	{
    		//Process all samples using the current filter
    		for (s=0; s<samples; s++)
    		{
    			// Shifting the histories before storing the new sample keeps each stage's state
    			// continuous across blocks.
    			xlR[fNumber][0] = xlR[fNumber][1];  //x[n-2]
    			xlR[fNumber][1] = xlR[fNumber][2];
    			
    			xrR[fNumber][0] = xrR[fNumber][1];  //x[n-2]
    			xrR[fNumber][1] = xrR[fNumber][2];
    			
    			xlR[fNumber][2] = tmpLeft[s];       //x[n]
    			xrR[fNumber][2] = tmpRight[s];       //x[n]
    			
    			ylR[fNumber][0] = ylR[fNumber][1];  //y[n-2]
    			ylR[fNumber][1] = ylR[fNumber][2];
    			
    			yrR[fNumber][0] = yrR[fNumber][1];  //y[n-2]
    			yrR[fNumber][1] = yrR[fNumber][2];
    			
    			// Direct form I: y[n] = c1 x[n] + c2 x[n-1] + c3 x[n-2] - c4 y[n-1] - c5 y[n-2].
    			ylR[fNumber][2] = c1 * xlR[fNumber][2] + c2 * xlR[fNumber][1] + c3 * xlR[fNumber][0] - c4 * ylR[fNumber][1] - c5 * ylR[fNumber][0];         //y[n]
    			yrR[fNumber][2] = c1 * xrR[fNumber][2] + c2 * xrR[fNumber][1] + c3 * xrR[fNumber][0] - c4 * yrR[fNumber][1] - c5 * yrR[fNumber][0];         //y[n]
    			
    			tmpLeft[s] = ylR[fNumber][2];
    			tmpRight[s] = yrR[fNumber][2];
    		}  //next sample
    	}   //next filter

    } //HighPassFiltering()
    
	public void processReplacing(float[][] inputs, float[][] outputs, int sampleFrames) 
	{
		int i = 0;
		double left = 0;
		double right = 0;
		double left0 = 0;
		double right0 = 0;
		double left1 = 0;
		double right1 = 0;
		double dryWet = 0;
		double dryWet2 = 0;

		float[] inBuffer1 = inputs[0];
		float[] inBuffer2 = inputs[1];
		float[] outBuffer1 = outputs[0];
		float[] outBuffer2 = outputs[1];
		
		// Coefficients are refreshed here rather than in setSampleRate, so the change lands on a
		// block boundary.
		if (sampleRateMem != sampleRate)
		{
			sampleRateMem = sampleRate;
			CalculateFilterParameter();
		}
		
		// Amounts are read once per block, so a GUI or host change made mid-block waits for the
		// next one.
		dryWet = warmer;
		dryWet2 = maximizer;
		
		for (i = 0; i < sampleFrames; i++) 
		{
			// With u = x/2+0.5 the curve is u + (u² - u)², which keeps 0 and 1 fixed and lifts
			// values between. At x = 0, u = 0.5 gives 0.5625, mapped back to 0.125: a DC offset at
			// full warmer that the high-pass then removes.
			left0 = inBuffer1[i]/2.0+0.5; 
            right0 = inBuffer2[i]/2.0+0.5;   //rescaling to 0...1
            
            left1 = left0 *left0;
            right1 = right0 *right0;
            
            left = left1-left0;
            right = right1-right0;
            
            left *= left;
            right *= right;
            
            left += left0;
            right += right0;
            
			tmpLeft[i] = (1 - dryWet) * inBuffer1[i] + dryWet * (left - 0.5)*2;
			tmpRight[i] = (1 - dryWet) * inBuffer2[i] + dryWet * (right - 0.5)*2;
		}
	
		HighPassFiltering(sampleFrames);
		
		for (i = 0; i < sampleFrames; i++) 
		{
			// Curve sign(x)(2|x| - x²): |x| = 0.5 becomes 0.75 and |x| = 1 stays 1, raising quiet
			// samples toward full scale; above 1 in magnitude the output falls again.
			left = Math.signum(tmpLeft[i])*(2*Math.abs(tmpLeft[i]) - Math.pow(Math.abs(tmpLeft[i]),2));
			right = Math.signum(tmpRight[i])*(2*Math.abs(tmpRight[i]) - Math.pow(Math.abs(tmpRight[i]),2));
			
			// The maximizer amount blends the filtered signal with its curved version.
			outBuffer1[i] = (float) ((1 - dryWet2) * tmpLeft[i] + dryWet2 * left) ;
			outBuffer2[i] = (float) ((1 - dryWet2) * tmpRight[i] + dryWet2 * right) ;
		}
	}
}
