/*
 * Checks that the editor and the plug-in stay in step both ways: setting a parameter moves its
 * slider, moving a slider sets the parameter, and switching program loads that program's stored
 * values into both sliders.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import jvst.wrapper.gui.VSTPluginGUIRunner;

// needs a display: run under Xvfb (xvfb-run)
public class WarmerMaximizerGUITest
{
	@Test
	public void slidersShowAndSetTheCurrentProgram() throws Exception
	{
		WarmerMaximizer plugin = new WarmerMaximizer(0);
		plugin.setParameter(plugin.WARMER, 0.29f);
		WarmerMaximizerGUI gui = new WarmerMaximizerGUI(new VSTPluginGUIRunner(), plugin);
		// Sliders run 0 to 100 while parameters run 0 to 1, so 0.29 shows as 29 and slider 60
		// becomes 0.6.
		assertEquals(29, gui.WarmerSlider.getValue());

		gui.MaximizerSlider.setValue(60);
		assertEquals(0.6f, plugin.getParameter(plugin.MAXIMIZER), 1e-6);
		assertEquals(0.6, plugin.maximizer, 1e-6);

		plugin.setParameter(plugin.WARMER, 0.57f);
		assertEquals(57, gui.WarmerSlider.getValue());
		assertEquals(0.57f, plugin.getParameter(plugin.WARMER), 1e-6);
		plugin.setProgram(2);
		// Program 2 was never touched, so both its sliders read 0.
		assertEquals(0, gui.WarmerSlider.getValue());
		assertEquals(0, gui.MaximizerSlider.getValue());
		plugin.setProgram(0);
		assertEquals(57, gui.WarmerSlider.getValue());
		assertEquals(60, gui.MaximizerSlider.getValue());
		gui.dispose();
	}
}
