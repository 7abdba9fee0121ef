/*
 * Tests the plug-in with no host or display: what it reports to a host, how its two parameters are
 * set by number and by text and kept apart per program, and, by feeding generated cosine blocks
 * through processReplacing, what it does to sound. JUnit creates a new instance for each test
 * method, so every test starts from a fresh plugin field.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jvst.wrapper.VSTPluginAdapter;

public class WarmerMaximizerTest
{
	WarmerMaximizer plugin = new WarmerMaximizer(0);

	@Test
	public void announcesItselfToTheHost()
	{
		assertEquals(2, plugin.getNumInputs());
		assertEquals(2, plugin.getNumOutputs());
		assertTrue(plugin.getProcessReplacing());
		assertEquals(1780697217, plugin.getUniqueID());
		assertEquals(VSTPluginAdapter.PLUG_CATEG_EFFECT, plugin.getPlugCategory());
		assertEquals(1, plugin.canDo("plugAsChannelInsert"));
		assertEquals(-1, plugin.canDo("receiveVstMidiEvent"));
	}

	@Test
	public void setsParametersByValueAndByText()
	{
		plugin.setParameter(plugin.WARMER, 0.5f);
		assertEquals(0.5f, plugin.getParameter(plugin.WARMER), 0);
		assertEquals("50.0", plugin.getParameterDisplay(plugin.WARMER));
		assertEquals("Warmer", plugin.getParameterName(plugin.WARMER));
		assertEquals("%", plugin.getParameterLabel(plugin.WARMER));

		// Text is read as percent: "25" becomes 0.25.
		assertTrue(plugin.string2Parameter(plugin.MAXIMIZER, "25"));
		assertEquals(0.25, plugin.maximizer, 0);
		// Text that is not a number returns false and leaves the 0.25 set just before.
		assertFalse(plugin.string2Parameter(plugin.MAXIMIZER, "loud"));
		assertEquals(0.25f, plugin.getParameter(plugin.MAXIMIZER), 0);
	}

	@Test
	public void answersForAnIndexPastTheParameters()
	{
		// An index past the two parameters still gets answers (zero, a generic name, an empty
		// label) rather than an exception.
		assertEquals(0f, plugin.getParameter(2), 0);
		assertEquals("0.0", plugin.getParameterDisplay(2));
		assertEquals("param: 2", plugin.getParameterName(2));
		assertEquals("", plugin.getParameterLabel(2));
	}

	@Test
	public void keepsValuesPerProgram()
	{
		assertEquals(4, plugin.getNumPrograms());
		plugin.setProgram(1);
		plugin.setParameter(plugin.MAXIMIZER, 0.75f);
		plugin.setProgram(3);
		// Program 3 keeps its own zero, so the 0.75 set in program 1 does not leak into it.
		assertEquals(0f, plugin.getParameter(plugin.MAXIMIZER), 0);
		assertEquals(0, plugin.maximizer, 0);
		plugin.setProgram(1);
		assertEquals("program 1", plugin.getProgramName());
		assertEquals(0.75, plugin.maximizer, 0);
	}

	// runs seconds of a stereo signal through in blocks of 512 frames; returns the last block
	float[][] process(WarmerMaximizer plugin, double seconds, double left, double right, double frequency)
	{
		float[][] inputs = new float[2][512];
		float[][] outputs = new float[2][512];
		// Whole blocks only: 0.01 s is 441 frames, which still runs one full block of 512.
		for (int start = 0; start < seconds * 44100; start += 512)
		{
			for (int i = 0; i < 512; i++)
			{
				// Frequency 0 makes wave constant 1, so left and right become DC levels.
				double wave = Math.cos(2 * Math.PI * frequency * (start + i) / 44100);
				inputs[0][i] = (float) (left * wave);
				inputs[1][i] = (float) (right * wave);
			}
			plugin.processReplacing(inputs, outputs, 512);
		}
		// The output arrays are reused, so only the last block is returned.
		return outputs;
	}

	@Test
	public void blocksDirectCurrent()
	{
		float[][] out = process(plugin, 10, 0.5, -0.5, 0);
		for (int i = 0; i < 512; i++)
		{
			// After 10 s of constant +0.5 and -0.5, both channels must have settled to within
			// 0.001 of zero.
			assertEquals(0, out[0][i], 1e-3);
			assertEquals(0, out[1][i], 1e-3);
		}
	}

	@Test
	public void maximizerRaisesAQuietSineAndWarmerBendsIt()
	{
		plugin.setParameter(plugin.MAXIMIZER, 1);
		// At 441 Hz a period is 100 samples, so a 512-frame block holds more than five peaks for
		// max and min to catch.
		float[][] out = process(plugin, 1, 0.1, 0, 441);
		assertEquals(0.19, max(out[0]), 0.01);
		assertEquals(0.19, -min(out[0]), 0.01);
		// The right input is silent, so its output must be flat.
		assertEquals(0, max(out[1]) - min(out[1]), 1e-6);

		WarmerMaximizer warm = new WarmerMaximizer(0);
		warm.setParameter(warm.WARMER, 1);
		out = process(warm, 8, 0.5, 0, 441);
		// Full warmer bends the 0.5 sine unevenly, to about 0.474 on top and -0.526 below.
		assertEquals(0.474, max(out[0]), 0.01);
		assertEquals(-0.526, min(out[0]), 0.01);
	}

	@Test
	public void recalculatesTheFilterWhenTheSampleRateChanges()
	{
		WarmerMaximizer resampled = new WarmerMaximizer(0);
		resampled.setSampleRate(100);
		float[][] out = process(plugin, 0.01, 1, 1, 0);
		float[][] outResampled = process(resampled, 0.01, 1, 1, 0);
		// Both run the same DC of 1 for one block and differ only in sample rate, so their last
		// samples must be more than 0.01 apart.
		assertNotEquals(out[0][511], outResampled[0][511], 0.01);
	}

	static float max(float[] samples)
	{
		float max = -1;
		for (float sample : samples)
			max = Math.max(max, sample);
		return max;
	}

	static float min(float[] samples)
	{
		float min = 1;
		for (float sample : samples)
			min = Math.min(min, sample);
		return min;
	}
}
