// Stand-in for jVSTwRapper's class of this name (jVSTwRapper is served by no registry here):
// the base class of a plug-in, with only the members that WarmerMaximizer and the host stand-in call.
package jvst.wrapper;

public abstract class VSTPluginAdapter
{
	public static final int PLUG_CATEG_EFFECT = 1;

	private int numInputs = 0;
	private int numOutputs = 0;
	private boolean processReplacing = false;
	private int uniqueID = 0;

	/**
	 * This stub ignores the wrapper handle, whereas jVSTwRapper keeps it for its native calls.
	 */
	public VSTPluginAdapter(long wrapper)
	{
	}

	public void setNumInputs(int num)
	{
		numInputs = num;
	}

	public int getNumInputs()
	{
		return numInputs;
	}

	public void setNumOutputs(int num)
	{
		numOutputs = num;
	}

	public int getNumOutputs()
	{
		return numOutputs;
	}

	public void canProcessReplacing(boolean state)
	{
		processReplacing = state;
	}

	public boolean getProcessReplacing()
	{
		return processReplacing;
	}

	public void setUniqueID(int id)
	{
		uniqueID = id;
	}

	public int getUniqueID()
	{
		return uniqueID;
	}

	// the wrapper's debug log
	public static void log(String line)
	{
		System.out.println(line);
	}

	// what the host calls of the plug-in
	public abstract String getEffectName();

	public abstract String getProductString();

	public abstract String getVendorString();

	public abstract int getPlugCategory();

	public abstract int canDo(String feature);

	public abstract void setProgram(int programNr);

	public abstract String getProgramName();

	public abstract int getNumParams();

	public abstract boolean string2Parameter(int index, String valueStr);

	public abstract String getParameterName(int index);

	public abstract String getParameterDisplay(int index);

	public abstract String getParameterLabel(int index);

	public abstract void setSampleRate(float sRate);

	public abstract void processReplacing(float[][] inputs, float[][] outputs, int sampleFrames);
}
